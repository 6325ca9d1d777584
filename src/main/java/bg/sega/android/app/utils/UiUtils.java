/*
 * Helpers for the soft keyboard, screen size, unit-test detection and HTML-to-Spanned conversion.
 * Logger uses isUnitTestRun to skip remote sends. FormValidator uses showKeyboard after focusing a
 * field that failed validation.
 */
package bg.sega.android.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class UiUtils {

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            // The flags value 0 means no special hide behavior. The result is logged through
            // Logger.logDebug, which sends it remotely outside tests.
            boolean success = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            Logger.logDebug("hideKeyboard : " + success);
        }
    }

    public static void showKeyboard(Activity activity) {
        // A null activity is ignored here, unlike in the hideKeyboard overloads.
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput toggles the keyboard, so it shows it only when it is currently
            // hidden.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        // When nothing has focus, the content view stands in, since any view in the window
        // supplies the same window token.
        View view = (activity.getCurrentFocus() == null) ? activity.findViewById(android.R.id.content) : activity.getCurrentFocus();
        hideKeyboard(activity, view);

    }

    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point screenSize = new Point();
        // The size is reported in pixels.
        display.getSize(screenSize);
        return screenSize;
    }

    /**
     * Null means the check has not run yet. After the first call, the cached answer is reused for
     * the whole process.
     */
    private static Boolean testEnvironmentFlag = null;

    // detects a unit test run by the presence of the test class on the classpath
    public synchronized static boolean isUnitTestRun() {
        // The method is synchronized so that concurrent first calls cannot race on setting the
        // flag.
        if (testEnvironmentFlag == null) {
            try {
                Class.forName("bg.sega.android.ExampleUnitTest");

                testEnvironmentFlag = true;
            } catch (ClassNotFoundException ignore) {
                testEnvironmentFlag = false;
            }
        }

        return testEnvironmentFlag;
    }

    public static synchronized Spanned toSpanned(String html, PicassoImageGetter imageGetter) {
        // From API 24 on, the flagged overload is used, in the legacy parsing mode.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            return Html.fromHtml(html,imageGetter, null);

        return Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
    }
}
