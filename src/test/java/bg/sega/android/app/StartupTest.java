/*
 * Exercises LoadingActivity's startup against the inherited server. The cases are a normal start
 * that stores home data and logs the saved user in again, a config fetch that fails while the
 * screen is stopped, an offline start, and the two version dialogs. Each test sets server config,
 * system properties or network state before building LoadingActivity, because the activity reads
 * them as it starts. Each build replaces the inherited loading controller. versionDialog resets
 * ShadowAlertDialog, so the latest dialog is always the new screen's.
 */
package bg.sega.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import bg.sega.android.R;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.ui.login.LoadingActivity;
import bg.sega.android.app.ui.main.MainActivity;
import bg.sega.android.app.ui.main.home.CategoryPagerFragment;
import bg.sega.android.app.utils.notifications.Alarm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;

public class StartupTest extends ScreenTestBase {

    @Test
    public void startStoresHomeDataAndLogsTheStoredUserInAgain() {
        // Stored lists are emptied first, so the counts below can only come from this start.
        SessionManager.setCategories(new ArrayList<>());
        SessionManager.setExclusiveNews(null);
        SessionManager.setAlarms(new ArrayList<>());
        // A saved e-mail user whose old session the assertions below expect to be replaced.
        storeEmailUser();

        MainActivity main = startApp();

        assertEquals("v2.0.6", ((TextView) loading.get().findViewById(R.id.tvVersion)).getText().toString());
        // The loading screen finishes itself once it has handed off to the main screen.
        assertTrue(loading.get().isFinishing());
        assertTrue(shown(main) instanceof CategoryPagerFragment);
        // Waits until the first category page shows a known heading, which means the home data has
        // arrived.
        waitUntil(() -> textView(page(main, 0), "Колумнисти") != null);
        assertEquals(7, SessionManager.getCategories().size());
        assertEquals("113", SessionManager.getExclusiveNews().getIdNews());
        ArrayList<Alarm> alarms = SessionManager.getAlarms();
        assertEquals(2, alarms.size());
        assertEquals(123, alarms.get(0).getId());
        assertEquals(124, alarms.get(1).getId());
        AlarmManager alarmManager = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // One scheduled system alarm for each stored Alarm.
        assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());
        // a new server session for the stored e-mail user, password kept
        assertNotNull(SessionManager.getLogin());
        assertNotEquals("old-session", SessionManager.getLogin());
        assertEquals("parola123", SessionManager.getPassword());
        assertEquals("Георги Иванов", SessionManager.getUser().getUserName());
        // the menu shows the user from its start
        assertEquals("Георги Иванов", ((TextView) main.findViewById(R.id.tvLoginText)).getText().toString());
        assertEquals(main.getString(R.string.toolbar_logout), ((TextView) main.findViewById(R.id.tvLoginIcon)).getText().toString());
    }

    @Test
    public void configAnsweredWhileTheUserIsAwayStillLeadsToMainOnReturn() throws Exception {
        // A loopback socket with backlog 1 that accepts the connection but never answers, so the
        // config fetch hangs until the socket is closed.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // server.url points at the silent socket only while this screen is built; later
            // requests go back to the working server.
            System.setProperty("server.url", "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/");
            loading = Robolectric.buildActivity(LoadingActivity.class).setup();
            Socket fetch = silent.accept(); // the remote-config fetch waits on it
            // Stopping before the fetch fails models a user who leaves the app while config is
            // pending.
            loading.pause().stop();
            // Restored before the close, so any retry after the failure reaches the working
            // server.
            System.setProperty("server.url", server.url());
            fetch.close(); // the fetch fails while the loading screen is stopped
        }
        // Lets main-thread work delayed by the failure run through one simulated second while the
        // screen is still stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Coming back to the screen must still lead to MainActivity.
        loading.start().resume();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(loading.get()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsTheMessageAndStaysOnLoading() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network info makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        String message = loading.get().getString(R.string.msg_no_network);
        waitUntil(() -> textView(loading.get().getWindow().getDecorView(), message) != null);
        // Four simulated seconds pass with nothing started, showing the screen does not move on by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(loading.get()).getNextStartedActivity());
    }

    @Test
    public void unsupportedVersionCanOnlyUpdateOrExit() {
        // With this config the blocking dialog appears. Both buttons must finish the screen, and
        // only the positive one opens the store.
        server.setConfig("android_versions", "{\"currentVersion\":16,\"minimumVersion\":15,"
                + "\"currentVersionName\":\"1.6\",\"whatIsNew\":\"x\"}");
        // Each pass builds a fresh loading screen through versionDialog, so the two buttons are
        // tested independently.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            AlertDialog dialog = versionDialog(R.string.title_dialog_new_version,
                    app().getString(R.string.msg_dialog_new_version, "2.0.6"), R.string.btn_exit_dialog_new_version_update);
            dialog.getButton(button).performClick();
            waitUntil(() -> loading.get().isFinishing());
            Intent store = shadowOf(loading.get()).getNextStartedActivity();
            if (button == AlertDialog.BUTTON_POSITIVE) {
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                // The store link ends with the app's package id.
                assertTrue(store.getDataString().endsWith("id=bg.sega.android"));
            } else {
                assertEquals(null, store);
            }
        }
    }

    @Test
    public void newerVersionNotNowOrBackFromTheStoreContinuesToMain() {
        // An optional update: the dialog message appends whatIsNew after a blank line, and its
        // negative button lets the user go on.
        server.setConfig("android_versions", "{\"currentVersion\":15,\"minimumVersion\":14,"
                + "\"currentVersionName\":\"1.5\",\"whatIsNew\":\"Нови коментари.\"}");
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            AlertDialog dialog = versionDialog(R.string.title_dialog_new_version_update,
                    app().getString(R.string.msg_dialog_new_version_update, "1.5") + "\n\nНови коментари.",
                    R.string.btn_not_now_dialog_new_version_update);
            dialog.getButton(button).performClick();
            Intent[] next = new Intent[1];
            waitUntil(() -> (next[0] = shadowOf(loading.get()).getNextStartedActivity()) != null);
            if (button == AlertDialog.BUTTON_POSITIVE) {
                assertEquals(Intent.ACTION_VIEW, next[0].getAction());
                // Opening the store leaves the loading screen alive, so it can continue when the
                // user returns.
                assertFalse(loading.get().isFinishing());
                // Pause then resume simulates coming back from the store; that resume must start
                // MainActivity.
                loading.pause().resume(); // back from the store
                waitUntil(() -> (next[0] = shadowOf(loading.get()).getNextStartedActivity()) != null);
            }
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        }
    }

    private static MyApplication app() {
        return MyApplication.getInstance();
    }

    /** A new loading screen's version dialog, checked for its title, message and negative button. */
    private AlertDialog versionDialog(int title, String message, int negative) {
        // Clears dialogs from earlier passes, so getLatestAlertDialog can only return the new
        // screen's.
        ShadowAlertDialog.reset();
        loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        // The dialog appears only after the config answer, so it is polled for.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(title), shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertEquals(app().getString(negative), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        return dialog;
    }
}
