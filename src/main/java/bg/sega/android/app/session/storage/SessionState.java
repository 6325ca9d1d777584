/*
 * Holds the in-memory copy of the session that SessionManager reads before falling back to
 * preferences, where a null field means not yet loaded.
 */
package bg.sega.android.app.session.storage;

import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.model.HomeResponse;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.utils.notifications.Alarm;

import java.util.ArrayList;

class SessionState {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static SessionState instance;

    /**
     * Holds the plain password once loaded or set; PreferenceStore keeps only the encrypted form.
     */
    private String password;
    private String login;
    private LoginData user;

    /**
     * A null list here counts as unloaded, so the SessionManager getters try preferences again.
     */
    private ArrayList<Category> categories;
    private ArrayList<Alarm> alarms;

    private ExclusiveNews exclusiveNews;
    private HomeResponse homeResponse;

    private SessionState() {
    }

    static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    /**
     * Only the login fields are reset; categories, alarms, exclusive news and home data stay
     * cached, matching what PreferenceStore.clearPrefs keeps.
     */
    void clear() {
        login = null;
        user = null;
        password = null;
    }

    void setLogin(String login) {
        this.login = login;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    ExclusiveNews getExclusiveNews() {
        return exclusiveNews;
    }

    HomeResponse getHomeResponse() {
        return homeResponse;
    }

    public String getPassword() {
        return password;
    }

    String getLogin() {
        return login;
    }

    public LoginData getUser() {
        return user;
    }


    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public ArrayList<Alarm> getAlarms() {
        return alarms;
    }

    void setHomeResponse(HomeResponse homeResponse) {
        this.homeResponse = homeResponse;
    }

    void setExclusiveNews(ExclusiveNews exclusiveNews) {
        this.exclusiveNews = exclusiveNews;
    }

    public void setUser(LoginData user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAlarms(ArrayList<Alarm> alarms) {
        this.alarms = alarms;
    }
}
