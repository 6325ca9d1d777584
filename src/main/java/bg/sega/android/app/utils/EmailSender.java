/*
 * Builds intents and hands them to the system. send fills a mail addressed to the newsroom and
 * opens a chooser; openPlayStore opens an app's store listing and falls back to the web page.
 */
package bg.sega.android.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the user's mail app with a message to the newsroom, and the app's store page.
 */
public class EmailSender {
    private static final String NEWSROOM_EMAIL = "redakcia@newsportal.example";

    /**
     * attachment is an optional photo; null sends the text alone.
     */
    public static void send(Activity activity, String message, Uri attachment) {
        if (activity == null)
            return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(attachment == null ? "message/rfc822" : "image/*");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { NEWSROOM_EMAIL });
        intent.putExtra(Intent.EXTRA_TEXT, message);
        if (attachment != null) {
            intent.putExtra(Intent.EXTRA_STREAM, attachment);
            // The grant lets the chosen app read the content Uri returned by the picker, which it
            // could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void openPlayStore(Activity activity, String packageName) {
        // The market scheme is handled by the store app; when none is installed,
        // ActivityNotFoundException sends the same listing to a browser.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
