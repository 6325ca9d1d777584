/*
 * Coordinates Google and Facebook sign-in for a listener that supplies the activity and receives
 * LoginData. The constructor builds the Google client and the Facebook helper only when the
 * listener has an activity. It then tries to restore the login stored by the session manager,
 * reusing a valid account of that network or else starting an interactive login. login picks a
 * network by name, and each flow signs that network out first. Results arrive through
 * onActivityResult, which the activity must forward: Google results are matched by request code,
 * and all results are offered to the Facebook helper.
 */
package bg.sega.android.app.ui.main.header;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.utils.Logger;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class LoginHelper {
    private LoginListener listener;
    private GoogleSignInClient googleClient;
    private FacebookLogin facebookLogin;

    public LoginHelper(LoginListener listener) {
        this.listener = listener;
        initGoogleClient();
        // Without an activity, facebookLogin stays null and every Facebook path does nothing.
        if(listener != null && listener.getActivity() != null) {
            facebookLogin = new FacebookLogin(listener);
        }
        // This runs last because handleLogin may use both the Google client and the Facebook
        // helper.
        handleLogin(SessionManager.getUser());
    }

    public interface LoginListener {
        void onLogin(LoginData data);

        Activity getActivity();
    }


    private LoginData currentFacebookUser() {
        return facebookLogin != null ? facebookLogin.currentUser() : null;
    }

    private void initGoogleClient() {
        if (listener == null || listener.getActivity() == null) {
            return;
        }
        GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Requesting an ID token is what lets account.getIdToken() return the token that
        // toSocialLogin passes on.
        gso.requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        gso.requestEmail();
        GoogleSignInOptions mGoogleSignInOptions = gso.build();
        googleClient = GoogleSignIn.getClient(listener.getActivity(), mGoogleSignInOptions);
    }

    //FACEBOOK
    private void loginWithFacebook() {
        // Signing out first drops the SDK's current token before a new login starts.
        signOutFacebook();
        if (facebookLogin != null) {
            facebookLogin.signIn();
        }
    }

    /*
    * Google
    * */
    private void loginWithGoogle() {
        if (listener == null || listener.getActivity() == null) {
            return;
        }
        // The sign-out Task runs asynchronously, and the sign-in intent is launched without
        // waiting for it to finish.
        signOutGoogle();
        Intent signInIntent = googleClient.getSignInIntent();
        // 567 is the request code that onActivityResult checks; the two values must stay equal.
        listener.getActivity().startActivityForResult(signInIntent, 567);
    }

    private void signOutFacebook() {
        if (facebookLogin != null) {
            facebookLogin.signOut();
        }
    }

    private void signOutGoogle() {
        // No client is made for a listener without an activity.
        if (googleClient == null) {
            return;
        }
        googleClient.signOut()
                .addOnCompleteListener(listener.getActivity(), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> voidTask) {
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (facebookLogin != null) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        }
        // Every result goes to Facebook first; a Google result is recognized only by request code
        // 567.
        if (requestCode == 567) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    public void logout() {
        signOutFacebook();
        signOutGoogle();
        // Clearing the stored login leaves nothing for the next constructor's handleLogin to
        // restore.
        SessionManager.setLogin(null);
    }


    public void login(String socialNet) {
        // Names other than "GOOGLE" and "FACEBOOK" are ignored, and a null name throws
        // NullPointerException from the string switch.
        switch (socialNet) {
            case "GOOGLE":
                loginWithGoogle();
                break;
            case "FACEBOOK":
                loginWithFacebook();
                break;

        }
    }

    private void handleLogin(LoginData loginData) {
        // Email logins and a missing listener need no social restore. For example, a stored type
        // "GOOGLE" with a last signed-in account calls onLogin at once; with no such account, it
        // opens the Google sign-in screen.
        if (loginData == null || loginData.getLoginType().equals("EMAIL") || listener == null) {
            return;
        }
        switch (loginData.getLoginType()) {
            case "GOOGLE":
                LoginData user = currentGoogleUser(listener.getActivity());
                if (user != null) {
                    listener.onLogin(user);
                } else {
                    loginWithGoogle();
                }

                break;
            case "FACEBOOK":
                LoginData facebookUser = currentFacebookUser();
                if (facebookUser != null) {
                    listener.onLogin(facebookUser);
                } else {
                    loginWithFacebook();
                }
                break;
        }
    }


    @Nullable
    public LoginData currentGoogleUser(@NonNull Context context) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return toSocialLogin(account);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        if (listener == null || listener.getActivity() == null) {
            return;
        }
        GoogleSignInAccount account;
        try {
            // getResult rethrows the stored ApiException when sign-in failed.
            account = completedTask.getResult(ApiException.class);
            // Signed in successfully, show authenticated UI.
            listener.onLogin(toSocialLogin(account));
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Logger.logWarning("handleSignInResult", "signInResult:failed code=" + e.getStatusCode());
            Toast.makeText(listener.getActivity(), "signInResult:failed code=" + e.getStatusCode(), Toast.LENGTH_SHORT).show();
            // On failure the listener is still called, with null, because toSocialLogin(null)
            // returns null.
            listener.onLogin(toSocialLogin(null));
        }
    }

    private LoginData toSocialLogin(GoogleSignInAccount account) {
        if (account == null) {
            return null;
        }
        return new LoginData("GOOGLE", account.getIdToken());
    }

}
