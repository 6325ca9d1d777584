/*
 * Runs the start-up login: a three-second timer and a main data request start together, and a
 * relogin with the saved password starts with them when the stored user logged in by email.
 * loginResult becomes true only when all of these have finished. Shared flags record each part,
 * and every completion path calls tryCompleteLogin, so whichever part ends last emits the result.
 * A successful main response also stores the home data and schedules two notification alarms.
 */
package bg.sega.android.app.ui.login;

import android.os.CountDownTimer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import bg.sega.android.app.MyApplication;
import bg.sega.android.app.network.callback.ServerCallback;
import bg.sega.android.app.network.core.ErrorInfo;
import bg.sega.android.app.network.core.NetworkManager;
import bg.sega.android.app.network.core.RequestCallback;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.utils.Logger;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.presentation.BaseViewModel;
import bg.sega.android.app.presentation.ProgressView;
import bg.sega.android.app.utils.notifications.Alarm;
import bg.sega.android.app.utils.notifications.AlarmHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

public class LoginViewModel extends BaseViewModel {
    private ServerCallback reloginRequest;
    private MainRequest mainRequest;
    private MutableLiveData<Boolean> loginResult;
    private CountDownTimer loginTimer;
    /**
     * Guards startTimerAndLogin so only its first call does anything, even though the loading
     * screen can call it from several places.
     */
    private boolean timerStarted = false;
    private boolean requestFinished = false;
    private boolean loginReady = false;

    public void startTimerAndLogin() {
        if(!timerStarted) {
            timerStarted = true;
            // The interval equals the total, so the timer serves only its onFinish, three seconds
            // after start.
            loginTimer = new CountDownTimer(3000, 3000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    Logger.logDebug("timer end");
                    loginTimer = null;
                    tryCompleteLogin();
                }
            };
            // The timer is assigned and started before startLogin, so a completion that arrives
            // early still finds loginTimer non-null and waits for the timer.
            loginTimer.start();
            startLogin();
        }
    }

    private void startLogin() {
        if(mainRequest == null || !mainRequest.isLoading()) {
            mainRequest = new MainRequest(getCallbacks(), 271);
            NetworkManager.getMain(mainRequest);
        }
        LoginData data = SessionManager.getUser();
        if(data != null) {
            loginWithModel(data);
        } else {
            // With no stored user there is nothing to relogin, so that part counts as done at
            // once.
            loginReady = true;
        }
    }

    private void tryCompleteLogin() {
        // Worked example: the main request ends at 1 s and the relogin at 2 s, so the timer's
        // onFinish at 3 s emits true; if the request instead takes 5 s, its onPostExecute emits.
        // Nothing is emitted unless getLoginResult has created the LiveData.
        if(loginResult != null && requestFinished && loginTimer == null && loginReady) {
            loginResult.setValue(true);
        }
    }

    LiveData<Boolean> getLoginResult() {
        if(loginResult == null)
            loginResult = new MutableLiveData<>();
        return loginResult;
    }

    @Override
    protected void load() {

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancelling keeps onFinish from calling tryCompleteLogin after the view model is gone.
        if(loginTimer != null) {
            loginTimer.cancel();
            loginTimer = null;
        }
    }

    private void loginWithModel(LoginData loginData) {
        if(reloginRequest == null || !reloginRequest.isLoading()) {
            // Only EMAIL users are re-authenticated with the saved password; any other login type
            // counts as ready without a request.
            if(loginData.getLoginType().equals("EMAIL")) {
                reloginRequest = new ServerCallback(getCallbacks(), 271,
                        new ServerCallback.ResultListener() {
                            @Override
                            public void onResult(LoginData loginData) {
                                loginReady = true;
                                tryCompleteLogin();
                            }
                        }, SessionManager.getPassword());
                NetworkManager.login(reloginRequest, loginData.getEmail(), SessionManager.getPassword(), "EMAIL", true);
            } else {
                loginReady = true;
                tryCompleteLogin();
            }
        }
    }

    private class MainRequest extends RequestCallback {
        public MainRequest(ProgressView view, int mode) {
            super(view, mode);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Reset on each start so a new request has to finish again before login can complete.
            requestFinished = false;
        }

        @Override
        public void onPostExecute(ErrorInfo error) {
            super.onPostExecute(error);
            requestFinished = true;
            tryCompleteLogin();
        }

        @Override
        public void onResponse(ErrorInfo response) {
            super.onResponse(response);
            SessionManager.storeHomeResponse(response);
            // Built on every successful response: two alarms, the first limited to Sundays by its
            // day set, are saved to the session and scheduled.
            Alarm alarm1 = new Alarm(123, "Вижте новия брой на Ведрина.", "Нов Брой", 20, 30, 24);
            HashSet<Integer> days = new HashSet<>();
            days.add(Calendar.SUNDAY);
            alarm1.setDays(days);
            Alarm alarm2 = new Alarm(124, "Не пропускай последните новини от Ведрина.", "Последни новини", 7, 45, 24);
            ArrayList<Alarm> alarms = new ArrayList<>();
            alarms.add(alarm1);
            alarms.add(alarm2);
            SessionManager.setAlarms(alarms);
            AlarmHelper.scheduleAlarm(MyApplication.getInstance(), alarm1);
            AlarmHelper.scheduleAlarm(MyApplication.getInstance(), alarm2);
        }

        @Override
        public void onError(String errorMessage, ErrorInfo error) {
            super.onError(errorMessage, error);
            // An error also counts as finished, so a failed main request doesn't hold up the
            // login.
            requestFinished = true;
            tryCompleteLogin();
        }
    }
}
