/*
 * Loads the home data through NetworkManager and stores the response in SessionManager. It signals
 * completion by setting the LiveData to null, so observers must read the data from SessionManager.
 * loadHome starts a new request only when no earlier HomeLoadTask is still loading.
 */
package bg.sega.android.app.ui.main.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import bg.sega.android.app.network.core.ErrorInfo;
import bg.sega.android.app.network.core.NetworkManager;
import bg.sega.android.app.network.core.RequestCallback;
import bg.sega.android.app.model.HomeResponse;
import bg.sega.android.app.presentation.BaseViewModel;
import bg.sega.android.app.presentation.ProgressView;
import bg.sega.android.app.session.storage.SessionManager;

public class HomeViewModel extends BaseViewModel {
    private MutableLiveData<HomeResponse> homeLiveData;
    private HomeLoadTask homeLoader;

    void loadHome() {
        // Repeated refreshes during a load are dropped rather than queued.
        if (homeLoader == null || !homeLoader.isLoading()) {
            homeLoader = new HomeLoadTask(getCallbacks());

            NetworkManager.getHome(homeLoader);
        }
    }

    @Override
    protected void load() {

    }

    /**
     * Created lazily; a load that finishes before anyone calls this sends no signal.
     */
    LiveData<HomeResponse> getHomeData() {
        if (homeLiveData == null) {
            homeLiveData = new MutableLiveData<>();
        }
        return homeLiveData;
    }

    private class HomeLoadTask extends RequestCallback {

        public HomeLoadTask(ProgressView view) {
            super(view, 272);
        }

        @Override
        public void onResponse(ErrorInfo info) {
            super.onResponse(info);
            // The response is stored first, so the data is already in SessionManager when
            // onPostExecute signals observers.
            SessionManager.storeHomeResponse(info);
        }

        @Override
        public void onPostExecute(ErrorInfo info) {
            super.onPostExecute(info);
            if (homeLiveData != null) {
                // The null value only signals observers that new data is ready.
                homeLiveData.setValue(null);
            }
        }

        @Override
        public void onError(String code, ErrorInfo data) {
            super.onError(code, data);
        }
    }
}
