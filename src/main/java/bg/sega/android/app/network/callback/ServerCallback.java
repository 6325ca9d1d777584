/*
 * Handles the server's reply to a login-style request and reports the parsed user to a
 * ResultListener. It extends RequestCallback, so each hook first runs the base progress and view
 * handling. On a response it parses the body into LoginData and stores it and the password through
 * SessionManager. On error it clears the stored login and builds a message from the server's
 * notices. The listener gets the user after a normal finish, and null after an error or when there
 * is no network.
 */
package bg.sega.android.app.network.callback;

import bg.sega.android.R;
import bg.sega.android.app.MyApplication;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.model.ServerResponse;
import bg.sega.android.app.network.core.ErrorInfo;
import bg.sega.android.app.network.core.RequestCallback;
import bg.sega.android.app.session.storage.JsonConverter;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.presentation.ProgressView;

public class ServerCallback extends RequestCallback
{
    private String password;
    private ResultListener listener;

    public interface ResultListener
    {
        void onResult(LoginData user);
    }

    public ServerCallback(ProgressView view, int mode, ResultListener listener)
    {
        super(view, mode);
        this.listener = listener;
    }

    /**
     * Stores a new ErrorInfo built from null and 1 as the login response and hands null to
     * SessionManager.setLogin, the value NetworkManager reads as its auth token.
     */
    private void clearLogin()
    {
        SessionManager.storeLoginResponse(new ErrorInfo(null, 1));
        SessionManager.setLogin(null);
    }

    @Override
    public void onResponse(ErrorInfo info)
    {
        super.onResponse(info);

        try {
            LoginData user = JsonConverter.parseUser(info.responseBody);
            info.parsedData = user;
            SessionManager.storeLoginResponse(info);
            // password is null when the three-argument constructor was used, so the stored password is
            // then set to null.
            SessionManager.setPassword(password);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while parsing or storing only sets code 511; onPostExecute still runs
            // and passes whatever info.parsedData holds to the listener.
            info.code = 511;
        }
    }

    /**
     * parsedData is the LoginData set in onResponse, or whatever it held before if parsing threw
     * first.
     */
    @Override
    public void onPostExecute(ErrorInfo info)
    {
        super.onPostExecute(info);

        if (listener != null) {
            listener.onResult((LoginData) info.parsedData);
        }
    }

    /**
     * Runs when NetworkManager finds no network; the base class shows the no-network view, then
     * the listener gets null.
     */
    @Override
    public void onCancelled()
    {
        super.onCancelled();

        if (listener != null) {
            listener.onResult(null);
        }
    }

    public ServerCallback(ProgressView view, int mode, ResultListener listener, String password)
    {
        super(view, mode);
        this.listener = listener;
        this.password = password;
    }

    /**
     * If resp is null, the message is returned unchanged. If the body has no notices, the message
     * is replaced by the generic server error string. Otherwise each notice is added after the
     * message with a trailing space, for example "Login: " with notices A and B gives "Login: A B
     * ".
     */
    public static String buildNotice(String message, ErrorInfo resp)
    {
        if (resp != null) {
            ServerResponse r = JsonConverter.parseServerResponse(resp.responseBody);
            if (r == null || r.getNotices() == null || r.getNotices().size() <= 0) {
                message = MyApplication.getInstance().getString(R.string.msg_main_server_error);
            } else {
                StringBuilder sb;
                if (message == null) {
                    sb = new StringBuilder();
                } else {
                    sb = new StringBuilder(message);
                }
                for (String notice : r.getNotices()) {
                    sb.append(notice);
                    sb.append(" ");
                }
                message = sb.toString();
            }
        }
        return message;
    }

    /**
     * The login is cleared before the base class logs and shows the error, so a failed request
     * also logs the user out in SessionManager.
     */
    @Override
    public void onError(String message, ErrorInfo resp)
    {
        clearLogin();
        message = buildNotice(message, resp);
        super.onError(message, resp);

        if (listener != null) {
            listener.onResult(null);
        }
    }
}
