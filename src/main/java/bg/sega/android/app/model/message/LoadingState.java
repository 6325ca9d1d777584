/*
 * Holds the two values a progress dialog needs, both fixed at construction: the text to show and
 * the cancel listener, which the dialog's owner reads back through the getters.
 */
package bg.sega.android.app.model.message;

import android.content.DialogInterface;

/**
 * What the progress dialog shows: its message and who hears a cancel (null: not cancelable).
 */
public class LoadingState {
    private String loadingMsg;
    private DialogInterface.OnCancelListener onCancelListener;

    public LoadingState(String loadingMsg, DialogInterface.OnCancelListener onCancelListener) {
        this.loadingMsg = loadingMsg;
        this.onCancelListener = onCancelListener;
    }

    public String getLoadingMsg() {
        return loadingMsg;
    }

    public DialogInterface.OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }
}
