/*
 * Covers the signal form end to end. An empty send must flag both required fields and start
 * nothing. A photo is then picked through a granted storage permission and a simulated gallery
 * result. Finally, a filled send must start an e-mail intent carrying the typed fields and the
 * picked photo. The steps run in this order because the photo state set early is read by the final
 * send.
 */
package bg.sega.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import bg.sega.android.R;
import bg.sega.android.app.ui.main.SignalFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Job 18: the signal form, its photo and the e-mail it sends. */
public class SignalTest extends NewsScreenTestBase {

    @Test
    public void signalNeedsNameAndCommentAndSendsAnEmailWithThePhoto() {
        main = startApp();
        menu(R.id.llSignal);
        View form = waitForScreen(SignalFragment.class);
        // Sending with empty fields should only put errors on the inputs.
        tap(form, R.id.tvSendSignal);
        String required = main.getString(R.string.err_empty);
        assertEquals(required, ((TextInputLayout) form.findViewById(R.id.inputName)).getError());
        assertEquals(required, ((TextInputLayout) form.findViewById(R.id.inputComment)).getError());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Granted before the tap, so the photo button goes straight to the picker and skips the
        // permission request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(form, R.id.ivAddPhoto);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Feeds a result back to the picker's request as if the gallery had returned this content
        // URI.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(main.getString(R.string.added_photo), text(form, R.id.tvAddPhoto));

        type(form, R.id.etEmail, "ivan@example.com");
        type(form, R.id.etName, "Иван Колев");
        type(form, R.id.etComment, "Дупка на ул. Шипка");
        // Drops earlier starts, the picker included, so nextStarted sees only the e-mail.
        shadowOf(main).clearNextStartedActivities();
        tap(form, R.id.tvSendSignal);
        Intent mail = nextStarted(Intent.ACTION_SEND);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is passed as the assertion message, so a failure shows what was actually sent.
        assertTrue(body, body.contains("Иван Колев") && body.contains("ivan@example.com") && body.contains("Дупка на ул. Шипка"));
        assertEquals(photo, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        // Exactly one recipient address.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
    }
}
