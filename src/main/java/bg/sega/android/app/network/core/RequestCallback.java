/*
 * Base callback that ties a request to an optional ProgressView and keeps that view in step with
 * the request's state. The view is held through a WeakReference and checked before each use, so an
 * outdated screen is simply skipped. The mode decides what is shown: on start a loading state or
 * progress dialog appears, and after a result, error, cancel or no-network case it is removed and
 * the callback unregisters itself from the view. NetworkManager stores the running AsyncTask here
 * through setTask, which makes cancelTask work.
 */
package bg.sega.android.app.network.core;

import android.content.DialogInterface;
import android.os.AsyncTask;

import bg.sega.android.app.presentation.ProgressView;
import bg.sega.android.app.utils.Logger;

import java.lang.ref.WeakReference;

public class RequestCallback implements ResponseListener
{
    private boolean     cancelable    = false;
    private String      message;
    // 271: no progress, 272: transparent loading, 273: progress dialog
    private int         mode;
    private AsyncTask   task;
    /**
     * Equality and hashCode use only this id, so two callbacks with the same id count as the same,
     * and it starts at 0 unless set.
     */
    public int          requestId;

    public WeakReference<ProgressView> viewRef;

    private boolean loading;
    private boolean showDialog;

    public static void logError(String message, ErrorInfo resp)
    {
        if (resp != null) {
            Logger.logException("Error", "url : " + resp.url + "\nmessage : " + message + "\nresponse : " + resp.code + '\n' + resp.responseBody + '\n' + resp.details);
        } else {
            Logger.logException("Error", "message : " + message);
        }
    }

    /**
     * The reference can be cleared at any time, so each use goes through this check and the later
     * get() calls are assumed to return non-null.
     */
    private boolean hasView()
    {
        return viewRef.get() != null;
    }

    public RequestCallback(ProgressView view, int mode)
    {
        this(view, mode, false, null);
    }

    /**
     * Mode 272 only hides loading, 273 also clears the dialog, and any other mode does nothing.
     */
    private void dismissProgress()
    {
        if (hasView()) {
            switch (mode) {
                case 272:
                    //noinspection ConstantConditions
                    viewRef.get().hideLoading();
                    break;

                case 273:
                    viewRef.get().clearDialog();
                    //noinspection ConstantConditions
                    viewRef.get().hideLoading();
                    break;

            }
        }
    }

    private void detachView()
    {
        if (hasView())
            viewRef.get().removeTask(this);
    }

    /**
     * In mode 273, a cancelable callback gets a dialog whose cancel stops the task without
     * interrupting its thread.
     */
    private void showProgress()
    {
        if (hasView()) {
            switch (mode) {
                case 272:
                    viewRef.get().showLoading();
                    break;

                case 273:
                    if (cancelable) {
                        viewRef.get().showProgress(message, new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                RequestCallback.this.cancelTask(false);
                            }
                        });
                    } else {
                        viewRef.get().showProgress(message, null);
                    }
                    break;
            }
        }
    }

    /**
     * Returns false when no task was set, for example after an offline dispatch, or when
     * AsyncTask.cancel refuses.
     */
    public boolean cancelTask(boolean interrupt)
    {
        return (task != null && task.cancel(interrupt));
    }

    @Override
    public void onStart()
    {
        if (showDialog)
            showProgress();
        loading = true;
    }

    @Override
    public void onResponse(ErrorInfo info)
    {

    }

    @Override
    public void onError(String message, ErrorInfo resp)
    {
        logError(message, resp);
        deliverResult(message, resp);
        loading = false;
    }

    @Override
    public void onCancel()
    {
        if (showDialog)
            dismissProgress();
        detachView();
        loading = false;
    }

    /**
     * This hook is not part of ResponseListener; NetworkManager calls it directly when there is no
     * network.
     */
    public void onCancelled()
    {
        if (hasView()) {
            //noinspection ConstantConditions
            viewRef.get().showNoNetwork();
        }
        detachView();
        loading = false;
    }

    @Override
    public void onPostExecute(ErrorInfo resp)
    {
        if (showDialog)
            dismissProgress();
        detachView();
        loading = false;
    }

    /**
     * The error is shown when resp is null or marked visible, so failures built locally, such as
     * JSON write errors, always reach the view.
     */
    protected void deliverResult(String message, ErrorInfo resp)
    {
        if (showDialog) {
            dismissProgress();
        }
        if (hasView() && (resp == null || resp.visible)) {
            //noinspection ConstantConditions
            viewRef.get().showError(message, resp);
        }
        detachView();
    }


    void setTask(AsyncTask task)
    {
        this.task = task;
    }

    @Override
    public int hashCode()
    {
        return requestId;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof RequestCallback)) {
            return false;
        }

        RequestCallback rc = (RequestCallback) obj;

        return requestId == rc.requestId;
    }

    /**
     * Mode 271 turns off showDialog, so onStart, onCancel, onPostExecute and deliverResult then
     * skip all progress handling.
     */
    public RequestCallback(ProgressView view, int mode, boolean cancelable, String message)
    {
        this.mode = mode;
        this.cancelable = cancelable;
        this.message = message;
        showDialog = mode != 271;
        viewRef = new WeakReference<>(view);
    }

    public boolean isLoading()
    {
        return loading;
    }
}
