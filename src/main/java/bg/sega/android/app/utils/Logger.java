/*
 * Routes app log messages to the crash reporter and, when enabled, to Logcat. Debug and warning
 * text is sent to CrashLogger as labeled logs. Errors reach it only when an exception is supplied.
 * isLoggingEnabled returns false, so as written only the remote path runs. All remote sends are
 * skipped when UiUtils detects a unit-test run.
 */
package bg.sega.android.app.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;

import bg.sega.android.app.d.k.CrashLogger;

import java.io.StringWriter;

public class Logger {

    public static void logDebug(String msg) {
        if (isLoggingEnabled()) {
            Log.d("AppLog ", formatJson(msg));
        }

        // The one-argument form labels the remote log with "AppLog ", while the two-argument form
        // uses the caller's tag.
        sendRemote(msg, "AppLog ");
    }

    public static void logError(String tag, String msg) {
        // Without an exception nothing is sent remotely, so a plain error message produces no
        // remote report.
        logError(tag, msg, null);
    }

    public static void logException(String tag, String msg) {
        // The new Exception's message is the tag and text joined as "tag :\nmsg". Its stack trace
        // starts in this method.
        logError(tag, msg, new Exception(tag + " :\n" + msg));
    }

    private static void sendRemote(String msg, String tag) {
        if (!UiUtils.isUnitTestRun()) {
            CrashLogger.logLabeled(tag, msg);
        }
    }

    private static boolean isLoggingEnabled() {
        return false;
    }


    public static void logError(String tag, String msg, Exception e) {

        if (isLoggingEnabled()) {
            Log.e("AppLog " + tag, formatJson(msg));
        }

        if (e != null && !UiUtils.isUnitTestRun()) {
            CrashLogger.logException(e);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (isLoggingEnabled()) {
            Log.w("AppLog " + tag, formatJson(msg));
        }
        sendRemote(msg, tag);
    }


    public static String formatJson(String json) {
        // Null or empty input is rendered as the literal text "null".
        if (json == null || json.isEmpty())
            return "null";

        try {

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setPrettyPrinting();
            Gson gson = gsonBuilder.create();

            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            // Indentation is two no-break spaces per level.
            jsonWriter.setIndent("\u00a0\u00a0");

            // Input that fails to parse throws JsonParseException and falls through to be returned
            // unchanged.
            gson.toJson(new JsonParser().parse(json), jsonWriter);
            return stringWriter.toString();
        } catch (JsonParseException e) {
            //maybe not json
        }
        return json;
    }

    public static void logDebug(String tag, String msg) {
        if (isLoggingEnabled()) {
            Log.d("AppLog " + tag, formatJson(msg));
        }

        sendRemote(msg, tag);
    }
}
