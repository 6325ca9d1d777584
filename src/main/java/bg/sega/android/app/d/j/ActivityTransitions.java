/*
 * Static hooks that take a Context or Activity and change no state; checkEnabled only reads the
 * shared ScreenGate.enabled flag before returning.
 */
package bg.sega.android.app.d.j;

import android.app.Activity;
import android.content.Context;

// Activity lifecycle hooks; they currently do nothing.
public class ActivityTransitions {

    public static void checkEnabled(Context context) {
        if (ScreenGate.enabled)
            return;
    }

    public static void onResumeTransition(Activity activity) {
    }

    public static void onPauseTransition(Activity activity) {
    }

    public static void onDestroyTransition(Activity activity) {
    }
}
