// Stand-in for play-services-auth's GoogleSignIn (sign-in service): reads the stand-in
// SignInHubActivity's result and remembers the signed-in account until signOut().
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public final class GoogleSignIn {
    /** Status code of a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The options are ignored, unlike the SDK, which fills the account with what they request;
        // here email and names stay null.
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Only in memory and the context is ignored, unlike the SDK, which keeps the last account
        // across restarts.
        return account;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR)));
        }
        String idToken = data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(new Status(data.getIntExtra(SignInHubActivity.EXTRA_STATUS_CODE, SIGN_IN_CANCELLED))));
        }
        // zab is the served class's own factory (id, idToken, email, display/given/family name,
        // photo, expiry in seconds, obfuscated id, granted scopes).
        account = GoogleSignInAccount.zab(idToken, idToken, null, null, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, idToken, new HashSet<Scope>());
        return Tasks.forResult(account);
    }
}
