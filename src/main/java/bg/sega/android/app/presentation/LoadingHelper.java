/*
 * Turns a BaseViewModel's LiveData into on-screen feedback for one lifecycle owner. Progress
 * states open a modal ProgressDialog, loading flags drive a refresh indicator, errors, messages
 * and lost network show snackbars, and alerts open an alert dialog. Activities pass the root view
 * at construction, while fragments pass it later through setRootView once their view exists. reset
 * hides the dialog and the refresh indicator when the owner is torn down.
 */
package bg.sega.android.app.presentation;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bg.sega.android.R;
import bg.sega.android.app.model.message.LoadingState;
import bg.sega.android.app.model.message.UiMessage;
import bg.sega.android.app.network.core.ErrorInfo;
import bg.sega.android.app.utils.MessageUtils;
import bg.sega.android.app.views.progress.ProgressDialog;

public class LoadingHelper {

    private Context context;
    /**
     * Optional, set by setRefreshView. While it is null, the loading flag has no visible effect.
     */
    private View refreshView;
    private LifecycleOwner lifecycleOwner;
    private View rootView;
    /**
     * The dialog currently shown, or null once hideProgress has dismissed it.
     */
    private ProgressDialog progressDialog;

    LoadingHelper(LifecycleOwner lifecycleOwner, View rootView, Context context) {
        this.lifecycleOwner = lifecycleOwner;
        this.rootView = rootView;
        this.context = context;
    }


    private void showNoNetworkMessage() {
        MessageUtils.showSnackbarFromRes(rootView, R.string.msg_no_network);
    }

    private void showRefreshing() {
        if (refreshView != null) {
            // A SwipeRefreshLayout shows its own spinner; any other view is shown or hidden
            // instead.
            if (refreshView instanceof SwipeRefreshLayout) {
                ((SwipeRefreshLayout) refreshView).setRefreshing(true);
            } else {
                refreshView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideRefreshing() {
        if (refreshView != null) {
            if (refreshView instanceof SwipeRefreshLayout) {
                ((SwipeRefreshLayout) refreshView).setRefreshing(false);
            } else {
                refreshView.setVisibility(View.GONE);
            }
        }
    }

    public void setRefreshView(View refreshView) {
        this.refreshView = refreshView;
    }

    private void showErrorAlert(String fallback, ErrorInfo error) {
        // Picks the text in order: a nonzero resource id on the info, then the fallback text, then
        // the generic server error. For example, an info with messageResId 0 and message "Timeout"
        // shows "Timeout".
        if (error != null && error.messageResId != 0) {
            MessageUtils.showAlert(context, error.messageResId, null);
        } else if (fallback != null) {
            MessageUtils.showAlert(context, fallback, null);
        } else {
            MessageUtils.showAlert(context, R.string.msg_main_server_error, null);
        }
    }

    void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Used by fragments, which have no view yet. rootView stays null until setRootView is called.
     */
    LoadingHelper(LifecycleOwner lifecycleOwner, Context context) {
        this.lifecycleOwner = lifecycleOwner;
        this. context = context;
    }

    public void observe(BaseViewModel model) {
        // Observers are bound to lifecycleOwner, so they receive values only while it is active
        // and are removed when it is destroyed. A new observer receives the latest value, so after
        // a configuration change the last error or progress state is shown again.
        model.getProgress().observe(lifecycleOwner, new Observer<LoadingState>() {
            @Override
            public void onChanged(@Nullable LoadingState loadingState) {
                if (loadingState == null) {
                    hideProgress();
                } else {
                    showProgress(loadingState.getLoadingMsg(), loadingState.getOnCancelListener());
                }
            }
        });
        model.getError().observe(lifecycleOwner, new Observer<ErrorInfo>() {
            @Override
            public void onChanged(@Nullable ErrorInfo errorInfo) {
                showErrorOnView((errorInfo != null) ? errorInfo.message : null, errorInfo);
            }
        });
        model.getLoading().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loadingStatus) {
                // A null value counts as not loading.
                if (loadingStatus != null && loadingStatus) {
                    showRefreshing();
                } else {
                    hideRefreshing();
                }
            }
        });

        model.getNoNetwork().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Only true shows the snackbar; false or null does nothing.
                if (aBoolean != null && aBoolean) {
                    showNoNetworkMessage();
                }
            }
        });
        model.getMessage().observe(lifecycleOwner, new Observer<UiMessage>() {
            @Override
            public void onChanged(@Nullable UiMessage uiMessage) {
                showModelMessage(uiMessage);
            }
        });
        model.getAlert().observe(lifecycleOwner, new Observer<ErrorInfo>() {
            @Override
            public void onChanged(@Nullable ErrorInfo errorInfo) {
                showErrorAlert((errorInfo != null) ? errorInfo.message : null, errorInfo);
            }
        });
    }

    void reset() {
        // Called when the owner is detached or destroyed, so no dialog or spinner is left behind.
        hideProgress();
        hideRefreshing();
    }

    private void showModelMessage(UiMessage uiMessage) {
        if (uiMessage == null) {
            return;
        }
        // A resource id takes precedence over plain text. With neither, the message is dropped.
        if (uiMessage.getMessageResource() != 0) {
            MessageUtils.showSnackbarFromRes(rootView, uiMessage.getMessageResource());
        } else if(uiMessage.getMessage() != null) {
            MessageUtils.showSnackbar(rootView, uiMessage.getMessage());
        }
    }

    private void showErrorOnView(String fallback, ErrorInfo error) {
        if (error != null && error.messageResId != 0) {
            MessageUtils.showSnackbarFromRes(rootView, error.messageResId);
        } else if (fallback != null) {
            MessageUtils.showSnackbar(rootView, fallback);
        } else {
            MessageUtils.showSnackbarFromRes(rootView, R.string.msg_main_server_error);
        }
    }

    public void showProgress(String message, DialogInterface.OnCancelListener listener) {
        // A dialog that is still showing is reused as it is, so a second call's message and cancel
        // listener are ignored. Otherwise a fresh dialog is built.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            // A null message falls back to the generic loading string.
            progressDialog.setLoadingMessage((message == null) ? context.getString(R.string.msg_loading) : message);
            // The dialog is cancellable only when a listener is given.
            progressDialog.setCancelable(listener != null);
            progressDialog.setOnCancelListener(listener);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Dropping the reference makes the next showProgress build a new dialog.
            progressDialog = null;
        }
    }

}
