/*
 * Callbacks that request code uses to report loading, progress, errors and lost network.
 * BaseViewModel implements them by writing to the LiveData that LoadingHelper observes, and
 * removeTask drops a finished request from the model's task set.
 */
package bg.sega.android.app.presentation;

import android.content.DialogInterface;

import bg.sega.android.app.network.core.ErrorInfo;
import bg.sega.android.app.network.core.RequestCallback;

public interface ProgressView {
    void hideLoading();
    void removeTask(RequestCallback task);
    void showProgress(String message, DialogInterface.OnCancelListener listener);
    void showError(String message, ErrorInfo errorInfo);
    void showLoading();
    void clearDialog();
    void showNoNetwork();
}
