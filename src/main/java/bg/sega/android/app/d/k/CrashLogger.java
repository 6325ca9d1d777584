/*
 * Static wrappers that forward exceptions, breadcrumb lines, custom keys and the user id to one
 * FirebaseCrashlytics instance fetched when the class loads.
 */
package bg.sega.android.app.d.k;

import bg.sega.android.app.utils.Logger;
import bg.sega.android.app.model.LoginData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashLogger {

    private static FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    public static void logException(Exception exception) {
        if (exception != null) {
            crashlytics.recordException(exception);
        }
    }

    public static void logKeyValue(String key, String value) {
        String formatted = Logger.formatJson(value);
        // A null result from Logger.formatJson becomes an empty string, so setCustomKey is never
        // handed null from this method.
        String result = formatted == null ? "" : formatted;

        crashlytics.setCustomKey(key, result);
    }

    public static void logLabeled(String message, String value) {
        crashlytics.log(message + " : " + value);
    }

    public static void logScreen(String screen) {
        crashlytics.log("screen - " + screen);
    }

    public static void logUser(LoginData user) {
        if (user != null) {
            crashlytics.setUserId(user.getId());
        } else {
            // With no user, the id is reset to an empty string.
            crashlytics.setUserId("");
        }
    }

}
