/*
 * Base class for Robolectric tests that drive the real start path. Each test gets a fresh
 * NewsServer, which the app's requests reach through the server.url property that RequestTask
 * reads, and an empty session. Helpers start LoadingActivity, hand the intent it starts next to
 * MainActivity, and wait for the home screen. Waiting runs the paused main looper in slices, so
 * AsyncTask results posted from background threads get delivered. visibleTexts lets a test check
 * what the user would read.
 */
package bg.sega.android.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bg.sega.android.R;
import bg.sega.android.app.network.core.ErrorInfo;
import bg.sega.android.app.session.storage.JsonConverter;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.ui.login.LoadingActivity;
import bg.sega.android.app.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.NewsServer;

/** Starts the stand-in server and the app as its launcher does; waits on the paused main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected NewsServer server;
    protected ActivityController<LoadingActivity> loading;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        // the device's key store, as the platform installs it (this sandbox's own class)
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
        server = NewsServer.start(0);
        // Every RequestTask built after this line sends to this server instead of the default
        // base.
        System.setProperty("server.url", server.url());
        // Cleared so a session stored by an earlier test does not log this one in.
        SessionManager.clearSession();
    }

    @After
    public void stopServer() {
        // a snackbar still up runs out here: one left mid-show would hold later tests' snackbars back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds, 20 s of real time at most. */
    protected void waitUntil(BooleanSupplier condition) {
        // The limit is in real time, not on the looper clock, which idleFor moves forward 100 ms
        // each round.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short real sleep gives background request threads time to finish and post
                // their results before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked, so an interrupt ends the test instead of being swallowed.
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** LoadingActivity as the launcher starts it; returns the intent it starts next. */
    protected Intent startLoading() {
        loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent: getNextStartedActivity removes it
        // from the shadow's queue, so a second call would return null.
        waitUntil(() -> (next[0] = shadowOf(loading.get()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A user who logged in by e-mail before: the next start logs in again with the stored password. */
    protected static void storeEmailUser() {
        ErrorInfo stored = new ErrorInfo("{\"id\":\"1\",\"email\":\"georgi@example.com\",\"userName\":\"Георги Иванов\","
                + "\"loginType\":\"EMAIL\",\"sessionId\":\"old-session\"}", 200);
        // parsedData is filled before the call, so storeLoginResponse receives both the raw reply
        // and the parsed user.
        stored.parsedData = JsonConverter.parseUser(stored.responseBody);
        SessionManager.storeLoginResponse(stored);
        SessionManager.setPassword("parola123");
    }

    /** The whole start: loading screen, then MainActivity on the home screen. */
    protected MainActivity startApp() {
        Intent intent = startLoading();
        // MainActivity gets the exact intent that LoadingActivity started, extras included.
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = mainController.get();
        // Both are checked because a fragment can sit in the container before its view has been
        // created.
        waitUntil(() -> shown(main) != null && shown(main).getView() != null);
        return main;
    }

    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The texts of every shown TextView under the view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so a hidden group's whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews add nothing; a non-empty one is listed before its own children, in
        // depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
