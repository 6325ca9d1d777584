// Stand-in for the Facebook SDK's login activity (sign-in service): finishes at once with
// RESULT_OK and a new access token in EXTRA_TOKEN. A result may instead carry EXTRA_ERROR, or be
// RESULT_CANCELED.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No login dialog, unlike the SDK's activity: it always succeeds with a random token.
        String token = "fb-" + UUID.randomUUID();
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, token));
        finish();
    }
}
