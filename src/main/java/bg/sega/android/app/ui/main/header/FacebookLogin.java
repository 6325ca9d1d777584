/*
 * Runs Facebook sign-in through the SDK's login manager and turns a valid access token into
 * LoginData tagged "FACEBOOK". signIn registers result callbacks and then starts a login that asks
 * for the profile and email permissions. Results only reach those callbacks when the hosting
 * activity forwards its results to onActivityResult, which passes them to the same callback
 * manager. currentUser reads the SDK's current token and returns null when there is none or it has
 * expired.
 */
package bg.sega.android.app.ui.main.header;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bg.sega.android.R;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.utils.Logger;
import bg.sega.android.app.utils.MessageUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookLogin {
    private CallbackManager callbackManager;
    private LoginHelper.LoginListener listener;
    private LoginManager loginManager;

    public FacebookLogin(LoginHelper.LoginListener loginListener) {
        this.listener = loginListener;
        // One callback manager per instance; the same one is registered in signIn and fed in
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();
    }

    public void signIn() {
        // Callback registration
        loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                // A cancel is only logged; the listener is not told.
                Logger.logError("FacebookException", "onCancel");
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // A missing listener, result or token, or an expired token, ends the flow without
                // calling onLogin.
                if (listener == null || loginResult == null || loginResult.getAccessToken() == null || loginResult.getAccessToken().isExpired()) {
                    return;
                }
                listener.onLogin(new LoginData("FACEBOOK", loginResult.getAccessToken().getToken()));
            }

            @Override
            public void onError(FacebookException exception) {
                Logger.logError("FacebookException", exception.getMessage());
                // Besides logging, the user sees the SDK's message inside the login error text.
                showError(exception.getMessage());
            }
        });
        loginManager.logInWithReadPermissions(listener.getActivity(), Arrays.asList("public_profile",
                "email"));
    }

    public void signOut() {
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    public LoginData currentUser() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken == null || accessToken.isExpired()) {
            return null;
        }
        return new LoginData("FACEBOOK", accessToken.getToken());
    }

    private void showError(@NonNull String error) {
        MessageUtils.showSnackbar(listener.getActivity(), listener.getActivity().getString(R.string.err_login, error));
    }
}
