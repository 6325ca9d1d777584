/*
 * Base view model that publishes loading, progress, error and no-network state as LiveData and
 * lets background requests report through a ProgressView. Each LiveData is created lazily by its
 * getter, while the ProgressView methods write straight to the fields. LoadingHelper.observe calls
 * every getter, so it must run before any callback fires. Pending requests are kept in tasks and
 * cancelled when the model is cleared.
 */
package bg.sega.android.app.presentation;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bg.sega.android.app.model.message.LoadingState;
import bg.sega.android.app.model.message.UiMessage;
import bg.sega.android.app.network.core.ErrorInfo;
import bg.sega.android.app.network.core.RequestCallback;
import bg.sega.android.app.utils.Logger;

import java.util.HashSet;

public abstract class BaseViewModel extends ViewModel {

    private MutableLiveData<LoadingState> progressLiveData;
    private MutableLiveData<Boolean> loadingLiveData;
    private MutableLiveData<Boolean> noNetworkLiveData;
    private MutableLiveData<ErrorInfo> errorLiveData;
    private MutableLiveData<UiMessage> messageLiveData;
    private MutableLiveData<ErrorInfo> alertLiveData;
    /**
     * Requests still running. removeTask drops one when it ends, and onCleared cancels whatever
     * remains.
     */
    public HashSet<RequestCallback> tasks = new HashSet<RequestCallback>();
    /**
     * Handed to request code through getCallbacks. Each method writes one LiveData that
     * LoadingHelper observes.
     */
    private ProgressView callbacks = new ProgressView() {

        @Override
        public void removeTask(RequestCallback task) {
            tasks.remove(task);
        }

        @Override
        public void showLoading() {
            // setValue must run on the main thread. clearDialog may be called from any thread.
            loadingLiveData.setValue(true);
        }

        @Override
        public void clearDialog() {
            // On the main thread the dialog closes at once, so a later progress state is not
            // closed by a null posted before it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                progressLiveData.setValue(null);
            } else {
                progressLiveData.postValue(null);
            }
        }

        @Override
        public void showNoNetwork() {
            noNetworkLiveData.setValue(true);
        }

        @Override
        public void hideLoading() {
            loadingLiveData.setValue(false);
        }

        @Override
        public void showProgress(String message, DialogInterface.OnCancelListener canceller) {
            // A non-null state makes LoadingHelper open a dialog; the null from clearDialog closes
            // it.
            progressLiveData.setValue(new LoadingState(message, canceller));
        }

        @Override
        public void showError(String message, ErrorInfo errorInfo) {
            // The given message is shown when the info has no text of its own.
            if (errorInfo == null) {
                // Example: showError("Timeout", null) builds new ErrorInfo(null, 0) and sets its
                // message to "Timeout". LoadingHelper then shows that text unless the info carries
                // a nonzero messageResId.
                errorInfo = new ErrorInfo(null, 0);
            }
            // This writes into the caller's ErrorInfo object rather than a copy.
            if (errorInfo.message == null) {
                errorInfo.message = message;
            }
            errorLiveData.setValue(errorInfo);
        }
    };

    protected abstract void load();

    /**
     * These package-private getters are what LoadingHelper.observe subscribes to.
     */
    LiveData<Boolean> getNoNetwork() {
        if (noNetworkLiveData == null) {
            noNetworkLiveData = new MutableLiveData<>();
        }
        return noNetworkLiveData;
    }

    LiveData<Boolean> getLoading(){
        if (loadingLiveData == null) {
            loadingLiveData = new MutableLiveData<>();
        }
        return loadingLiveData;
    }

    LiveData<LoadingState> getProgress() {
        if (progressLiveData == null) {
            progressLiveData = new MutableLiveData<>();
        }
        return progressLiveData;
    }

    LiveData<ErrorInfo> getAlert() {
        if (alertLiveData == null) {
            alertLiveData = new MutableLiveData<>();
        }
        return alertLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        for (RequestCallback c : tasks) {
            if (c != null) {
                // Each non-null callback is cancelled with false before the set is emptied; null
                // entries are skipped.
                c.cancelTask(false);
                Logger.logDebug(getClass().getSimpleName(), "cancelBackgroundOperation");
            }
        }
        tasks.clear();
    }

    public ProgressView getCallbacks() {
        return callbacks;
    }

    LiveData<ErrorInfo> getError() {
        if (errorLiveData == null) {
             errorLiveData = new MutableLiveData<>();
        }
        return errorLiveData;
    }

    LiveData<UiMessage> getMessage() {
        if (messageLiveData == null) {
            messageLiveData = new MutableLiveData<>();
        }
        return messageLiveData;
    }

}
