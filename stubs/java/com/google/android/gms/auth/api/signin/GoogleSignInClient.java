// Stand-in for play-services-auth's GoogleSignInClient (sign-in service): its sign-in intent opens
// the stand-in SignInHubActivity.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class);
    }

    public Task<Void> signOut() {
        // Clears at once and returns a completed task, unlike the SDK's asynchronous sign-out.
        GoogleSignIn.account = null;
        return Tasks.forResult(null);
    }
}
