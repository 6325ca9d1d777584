package bg.sega.android.app.model;

/**
 * Login request and response fields. It is neither Parcelable nor annotated, so any JSON mapping
 * uses the field names as written.
 */
public class LoginData {

    /**
     * Allowed loginType values. They are passed as these exact strings, so changing the text
     * changes what is sent.
     */
    public static final String LOGIN_TYPE_FACEBOOK = "FACEBOOK";
    public static final String LOGIN_TYPE_GOOGLE = "GOOGLE";
    public static final String LOGIN_TYPE_EMAIL = "EMAIL";


    /**
     * id, status and sessionId are set by no constructor. They are filled only through setters or
     * deserialization.
     */
    private String id;
    private String status;
    private String sessionId;
    private String email;
    private String password;
    private String idPublicProfile;
    private String loginType;
    private String authToken;
    private String userName;

    public LoginData() {

    }

    /**
     * Email-style login. authToken stays null here.
     */
    public LoginData(String userName, String email, String password, String idPublicProfile, String loginType) {
        this.userName = userName;
        this.email = email;
        this.password = password;
        this.idPublicProfile = idPublicProfile;
        this.loginType = loginType;
    }

    /**
     * Token-based login. userName, email, password and idPublicProfile stay null.
     */
    public LoginData(String loginType, String authToken) {
        this.loginType = loginType;
        this.authToken = authToken;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return The sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId The sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * @return The loginType
     */
    public String getLoginType() {
        return loginType;
    }

    /**
     * @param loginType The loginType
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * @return The authToken
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * @param authToken The authToken
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password The password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return The idPublicProfile
     */
    public String getIdPublicProfile() {
        return idPublicProfile;
    }

    /**
     * @param idPublicProfile The idPublicProfile
     */
    public void setIdPublicProfile(String idPublicProfile) {
        this.idPublicProfile = idPublicProfile;
    }

    /**
     * @return The userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName The userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
