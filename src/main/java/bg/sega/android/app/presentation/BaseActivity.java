/*
 * Base activity that owns a view model of the class the subclass names, and a LoadingHelper that
 * turns the model's loading, progress and error LiveData into feedback on the content root. It
 * also records which ArticleFragment last created its view, for crash logs.
 */
package bg.sega.android.app.presentation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import bg.sega.android.app.d.k.CrashLogger;

public abstract class BaseActivity<T extends BaseViewModel> extends AppCompatActivity implements ArticleFragment.ParentListener {

    public T viewModel;
    public ArticleFragment topFragment;
    private LoadingHelper loadingHelper;

    @Override
    public void onFragmentViewCreated(ArticleFragment fragment) {
        // The fragment's simple class name is sent to the crash log as the current screen.
        topFragment = fragment;
        CrashLogger.logScreen((fragment == null) ? "topFragment == null" : fragment.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingHelper = new LoadingHelper(this, findViewById(android.R.id.content), this);
        // ViewModelProviders returns the same instance after a configuration change, so load runs
        // again on the existing model.
        viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        // Observers are attached before setupViews and load, so any state the model sets during
        // load already has a listener.
        loadingHelper.observe(viewModel);
        setupViews();
        viewModel.load();
    }

    @NonNull
    protected abstract Class<T> getViewModelClass();

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so it does not outlive the activity.
        loadingHelper.reset();
        super.onDestroy();
    }

    protected void logSavedState(Bundle savedInstanceState) {
        String className = getClass().getSimpleName();
        CrashLogger.logScreen(className);
        CrashLogger.logKeyValue("savedInstanceState", savedInstanceState != null ? "not null" : "null");
    }

    protected abstract void setupViews();

}
