/*
 * Builds its content once in the constructor and keeps the message view, so setLoadingMessage can
 * change the text of a dialog that is already showing.
 */
package bg.sega.android.app.views.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import bg.sega.android.R;

/**
 * A plain dialog with a spinner and a message (layout dialog_progress).
 */
public class ProgressDialog extends Dialog {
    private TextView messageView;

    public ProgressDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        messageView = findViewById(R.id.tvLoadingMessage);
    }

    public void setLoadingMessage(String message) {
        messageView.setText(message);
    }
}
