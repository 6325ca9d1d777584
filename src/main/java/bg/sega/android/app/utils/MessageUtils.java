/*
 * Shows messages to the user as Snackbars, alert dialogs and toasts. The short Snackbar helpers
 * forward to one of two showSnackbarFull overloads, one anchored on a given view and one on the
 * activity's content view. They pass a short duration, white text and the default background. Both
 * full overloads create the bar as LENGTH_LONG, then override the duration and colors only for
 * nonzero values, and add an "OK" action. The dialog helpers build AlertDialogs that cannot be
 * cancelled, whose buttons dismiss by default.
 */
package bg.sega.android.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import bg.sega.android.R;

import com.google.android.material.snackbar.Snackbar;

public class MessageUtils {

    /**
     * Does nothing for a null view.
     */
    public static void showSnackbar(View view, String message) {
        if (view != null) {
            showSnackbarFull(view, message, 0, Snackbar.LENGTH_SHORT, Color.WHITE, 0, null);
        }
    }

    public static void showSnackbarFromRes(View view, int messageRes) {
        if (view != null) {
            // Unlike the activity overload, this one does not reject a messageRes of 0. It passes
            // a null message so that the resource is used.
            showSnackbarFull(view, null, messageRes, Snackbar.LENGTH_SHORT, Color.WHITE, 0, null);
        }
    }

    public static void showSnackbar(Activity activity, String message) {
        if(activity != null) {
            // A null message reaches the full overload with resource 0, which rejects it, so
            // nothing is shown.
            showSnackbarFull(activity, 0, message, Snackbar.LENGTH_SHORT, Color.WHITE, 0,null);
        }
    }

    public static void showSnackbarFromRes(Activity activity, int messageRes) {
        if(activity != null && messageRes != 0) {
            showSnackbarFull(activity, messageRes, null, Snackbar.LENGTH_SHORT, Color.WHITE, 0,null);
        }
    }

    /**
     * A non-null message wins over messageRes. A duration of 0 keeps LENGTH_LONG, and a color of 0
     * keeps the default.
     */
    public static void showSnackbarFull(View anchorView, String message, int messageRes, int duration, int messageColor, int bgColor, View.OnClickListener onClickListener) {
        if(anchorView != null) {
            // The bar is always created with LENGTH_LONG. The duration parameter then replaces it
            // only when nonzero.
            Snackbar snackbar = (message != null) ? Snackbar.make(anchorView, message, Snackbar.LENGTH_LONG) : Snackbar.make(anchorView, messageRes, Snackbar.LENGTH_LONG);

            if (duration != 0)
                snackbar.setDuration(duration);

            View snackbarLayout = snackbar.getView();

            if(messageColor != 0)
                ((TextView)snackbarLayout.findViewById(R.id.snackbar_text)).setTextColor(messageColor);

            if(bgColor != 0)
                snackbarLayout.setBackgroundColor(bgColor);


            // The no-op listener still gives the bar an "OK" button that the user can tap to
            // dismiss it.
            if (onClickListener == null) {
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };
            }
            snackbar.setAction("OK", onClickListener);

            snackbar.show();
        }
    }

    public static void showSnackbarFull(Activity activity, int messageRes, String message, int duration, int messageColor, int bgColor, View.OnClickListener onClickListener) {
        // At least one of messageRes and message is required. The parameter order is the reverse
        // of the view overload, with messageRes before message.
        if(activity != null && (messageRes != 0 || message != null)) {
            // Anchoring on android.R.id.content attaches the bar to the activity's root content
            // view.
            Snackbar snackbar = (message != null) ? Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG) : Snackbar.make(activity.findViewById(android.R.id.content), messageRes, Snackbar.LENGTH_LONG);

            if (duration != 0)
                snackbar.setDuration(duration);

            View snackbarLayout = snackbar.getView();

            if(messageColor != 0)
                ((TextView)snackbarLayout.findViewById(R.id.snackbar_text)).setTextColor(messageColor);

            if(bgColor != 0)
                snackbarLayout.setBackgroundColor(bgColor);


            if (onClickListener == null) {
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };
            }
            snackbar.setAction("OK", onClickListener);

            snackbar.show();
        }
    }

    public static void showAlert(Context context, int messageRes, DialogInterface.OnClickListener onConfirmListener) {
        // -1 is the sentinel for no title here, whereas the Snackbar methods use 0 as their
        // sentinel.
        showAlertDialog(context, -1, messageRes, null, onConfirmListener);
    }

    public static void showAlert(Context context, String message, DialogInterface.OnClickListener onConfirmListener) {
        // A message resource of -1 makes showAlertDialog use the string message instead.
        showAlertDialog(context, -1, -1, message, onConfirmListener);
    }

    private static void showAlertDialog(Context context, int titleRes, int messageRes, String message, DialogInterface.OnClickListener onConfirmListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With cancelling off, Back and touches outside the dialog do nothing, so only the button
        // closes it.
        builder.setCancelable(false);

        if(titleRes != -1)
            builder.setTitle(titleRes);

        if(messageRes != -1)
            builder.setMessage(messageRes);
        else
            builder.setMessage(message);

        if(onConfirmListener == null) {
            onConfirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        // The single button's label comes from R.string.btn_ok.
        builder.setPositiveButton(R.string.btn_ok, onConfirmListener);
        builder.show();
    }


    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener onConfirmListener, DialogInterface.OnClickListener onCancelListener, String confirmText, String cancelText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);

        // A null title gives an untitled dialog. The message is set even when it is null.
        if(title != null)
            builder.setTitle(title);
        builder.setMessage(message);


        if(onConfirmListener == null) {
            onConfirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        builder.setPositiveButton(confirmText, onConfirmListener);


        // Cancel gets the same default as confirm, so both buttons close the dialog when no
        // listener is given.
        if(onCancelListener == null) {
            onCancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        builder.setNegativeButton(cancelText, onCancelListener);

        builder.show();
    }

    public static void showConfirmDialog(Context context, int titleRes, int messageRes, DialogInterface.OnClickListener onConfirmListener, DialogInterface.OnClickListener onCancelListener, int confirmRes, int cancelRes) {
       // Each resource id above 0 is resolved to a string, and 0 or negative ids become null. For
       // example, titleRes 0 gives an untitled dialog.
       showConfirmDialog(context, (titleRes > 0) ? context.getString(titleRes) : null, ((messageRes > 0) ? context.getString(messageRes) : null ), onConfirmListener, onCancelListener, ((confirmRes > 0) ? context.getString(confirmRes) : null ), ((cancelRes > 0) ? context.getString(cancelRes) : null ));
    }

    public static Toast makeToast(Context context, int textRes) {
       // The Toast is returned without being shown, so the caller must call show().
       return Toast.makeText(context, textRes, Toast.LENGTH_SHORT);
    }
}
