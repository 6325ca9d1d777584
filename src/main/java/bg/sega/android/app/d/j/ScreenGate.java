/*
 * Gates a callback on the static enabled flag, which ActivityTransitions also reads: dispatch
 * hands the callback to invokeCallback only while the flag is true, and the constructor and
 * disable store nothing.
 */
package bg.sega.android.app.d.j;

import android.app.Activity;

public class ScreenGate {
    public static boolean enabled = true;

    public interface Callback {
        void onDone();
    }

    public ScreenGate(final Activity activity, String origin) {
        if (!enabled)
            return;
    }

    /**
     * A null callback is skipped, so dispatch may be passed null.
     */
    private void invokeCallback(Callback callback) {
        if (callback != null) {
            callback.onDone();
        }
    }

    // Runs the callback right away when enabled; always reports false.
    public boolean dispatch(final Callback close) {
        if (!enabled)
            return false;

        invokeCallback(close);
        return false;
    }

    public void disable() {
    }

}
