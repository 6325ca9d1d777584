// Stand-in for Google's sign-in activity (sign-in service): finishes at once with RESULT_OK and a
// new id token in EXTRA_ID_TOKEN.
// A result may instead carry EXTRA_STATUS_CODE (an error), or be RESULT_CANCELED.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_STATUS_CODE = "statusCode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No account picker, unlike Google's activity: it always succeeds with a random id token.
        String token = "google-" + UUID.randomUUID();
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID_TOKEN, token));
        finish();
    }
}
