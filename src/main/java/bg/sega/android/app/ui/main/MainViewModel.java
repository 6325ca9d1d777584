/*
 * Wraps each request from the main screen in a callback that carries getCallbacks() for progress
 * and error display. A successful result is published in one of three LiveData fields, which
 * MainActivity observes and clears. Parsing happens in the background hook, and setValue is called
 * only in onPostExecute, on the main thread.
 */
package bg.sega.android.app.ui.main;

import androidx.lifecycle.MutableLiveData;

import bg.sega.android.app.model.Comment;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.network.callback.ServerCallback;
import bg.sega.android.app.network.core.ErrorInfo;
import bg.sega.android.app.network.core.NetworkManager;
import bg.sega.android.app.network.core.RequestCallback;
import bg.sega.android.app.presentation.BaseViewModel;
import bg.sega.android.app.session.storage.JsonConverter;

import java.util.ArrayList;

/**
 * The main screen's requests: login, registration, forgotten password and comments. Results reach
 * the activity through LiveData; progress and errors through getCallbacks().
 */
public class MainViewModel extends BaseViewModel {

    /**
     * Package-private so MainActivity can observe them and reset them to null after handling each
     * value.
     */
    final MutableLiveData<LoginData> user = new MutableLiveData<>();
    final MutableLiveData<ArrayList<Comment>> comments = new MutableLiveData<>();
    final MutableLiveData<String> notice = new MutableLiveData<>();

    /**
     * Shared by login and registration: either success publishes the user it was handed.
     */
    private final ServerCallback.ResultListener userListener = new ServerCallback.ResultListener() {
        @Override
        public void onResult(LoginData loginData) {
            user.setValue(loginData);
        }
    };

    @Override
    protected void load() {

    }

    void login(String login, String password, String loginType) {
        NetworkManager.login(new ServerCallback(getCallbacks(), 273, userListener, password), login, password, loginType, false);
    }

    void register(LoginData data) {
        NetworkManager.register(new ServerCallback(getCallbacks(), 273, userListener), data);
    }

    void sendForgot(String email) {
        NetworkManager.sendForgot(new RequestCallback(getCallbacks(), 273) {
            @Override
            public void onPostExecute(ErrorInfo info) {
                super.onPostExecute(info);
                // The notice is built from the reply itself, in the same way RequestTask builds
                // the message for a failed reply.
                notice.setValue(ServerCallback.buildNotice(null, info));
            }
        }, email);
    }

    void sendComment(Comment comment) {
        NetworkManager.sendComment(new RequestCallback(getCallbacks(), 272) {
            @Override
            public void onResponse(ErrorInfo info) {
                super.onResponse(info);
                // Parsed on the background thread in onResponse; parsedData then rides on the same
                // ErrorInfo to onPostExecute on the main thread.
                info.parsedData = JsonConverter.parseComments(info.responseBody);
            }

            @Override
            public void onPostExecute(ErrorInfo info) {
                super.onPostExecute(info);
                // The unchecked cast holds because onResponse stored parseComments' result; an
                // error reply goes to onError and never reaches this method.
                comments.setValue((ArrayList<Comment>) info.parsedData);
            }
        }, comment);
    }
}
