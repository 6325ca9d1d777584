/*
 * A start-up screen that fetches Firebase Remote Config, reads version info from it and either
 * shows an update dialog or asks LoginViewModel to begin its timed login. The fetch starts in
 * onCreate. Its callback, a dialog button or onResume after a trip to the Play Store may each call
 * startTimerAndLogin, which acts only on its first call. setupViews observes the view model's
 * login result and, once it turns true, opens MainActivity and finishes this screen.
 */
package bg.sega.android.app.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import bg.sega.android.R;
import bg.sega.android.app.session.storage.JsonConverter;
import bg.sega.android.app.utils.EmailSender;
import bg.sega.android.app.utils.Logger;
import bg.sega.android.app.model.VersionInfo;
import bg.sega.android.app.presentation.BaseActivity;
import bg.sega.android.app.ui.main.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class LoadingActivity extends BaseActivity<LoginViewModel> {

    /**
     * Set when the dialog built with mandatory true sends the user to the Play Store, so that
     * onResume starts the login when they come back.
     */
    private boolean waitingForUpdate = false;

    private void fetchRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setMinimumFetchIntervalInSeconds(43200); // 12 hours
        remoteConfig.setConfigSettingsAsync(configSettings.build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The listener outlives a stop, so a result that arrives while the user is away still
        // moves the screen on; a result for a destroyed activity is dropped.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (isDestroyed()) {
                    return;
                }
                if (task.isSuccessful()) {
                    boolean updated = task.getResult() != null ? task.getResult() : false;
                    Logger.logDebug("versions", "Success - Config params updated: " + updated);
                    final String versionsJson = remoteConfig.getString("android_versions");
                    Logger.logDebug("versions", versionsJson);
                    VersionInfo versionInfo = null;
                    try {
                        versionInfo = JsonConverter.parseVersionInfo(versionsJson);
                    } catch (Exception e) {
                        Logger.logError("config", "wrong versions", e);
                    }
                    // Worked cases: a minimum version of 15 shows the first dialog with mandatory
                    // false; a minimum of 10 with a current of 16 shows the second dialog with
                    // mandatory true; both at or below 14 go straight to login.
                    if (versionInfo != null) {
                        if (versionInfo.getMinimumVersion() > 14) {
                            // show mandatory update
                            showVersionDialog(versionInfo, false, getString(R.string.title_dialog_new_version), getString(R.string.msg_dialog_new_version, "2.0.6"));
                        } else if (versionInfo.getCurrentVersion() > 14) {
                            // show not mandatory update
                            showVersionDialog(versionInfo, true, getString(R.string.title_dialog_new_version_update), getString(R.string.msg_dialog_new_version_update, versionInfo.getCurrentVersionName()));
                        } else {
                            Logger.logDebug("Versions are good");
                            viewModel.startTimerAndLogin();
                        }
                    } else {
                        // A parse failure lands here and a failed fetch goes to the branch below;
                        // both start the login, so a config problem never holds the user on this
                        // screen.
                        Logger.logDebug("Versions are null");
                        viewModel.startTimerAndLogin();
                    }
                } else {
                    Logger.logDebug("could not fetch versions");
                    viewModel.startTimerAndLogin();
                }
            }
        });
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the loading screen from the back stack, so Back from the main screen
        // doesn't return here.
        finish();
    }

    @Override
    @NonNull
    protected Class<LoginViewModel> getViewModelClass() {
        return LoginViewModel.class;
    }

    @Override
    protected void setupViews() {
        // Observed with this activity as lifecycle owner, so the value is delivered only while it
        // is started; a null or false result leaves the user on this screen.
        viewModel.getLoginResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loggedIn) {
                if(loggedIn != null && loggedIn) {
                    openMainActivity();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ((TextView)findViewById(R.id.tvVersion)).setText("v2.0.6");
        logSavedState(savedInstanceState);
        fetchRemoteConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before starting so a later resume doesn't start again; startTimerAndLogin would
        // ignore a repeat anyway.
        if(waitingForUpdate) {
            waitingForUpdate = false;
            viewModel.startTimerAndLogin();
        }
    }

    /**
     * Builds a non-cancelable dialog, so only its two buttons can dismiss it. With mandatory
     * false, either button finishes the activity, the positive one after opening the Play Store
     * page. With mandatory true, the positive button opens the store and defers login to onResume,
     * while the negative one starts login at once. The what's-new text is appended, and the
     * negative label chosen, by the same flag.
     */
    private void showVersionDialog(VersionInfo versionInfo, final boolean mandatory, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message + (mandatory ? "\n\n" + versionInfo.getWhatIsNew() : ""));
        builder.setPositiveButton(R.string.btn_play_store_dialog_new_version_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EmailSender.openPlayStore(LoadingActivity.this, "bg.sega.android");
                if(!mandatory) {
                    finish();
                } else {
                    waitingForUpdate = true;
                }
            }
        });
        builder.setNegativeButton(mandatory ? R.string.btn_not_now_dialog_new_version_update : R.string.btn_exit_dialog_new_version_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Logger.logDebug("ignore this update");
                if(!mandatory) {
                    finish();
                } else {
                    viewModel.startTimerAndLogin();
                }
            }
        });
        builder.show();
    }
}
