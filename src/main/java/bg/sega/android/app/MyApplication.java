/*
 * Sets up process-wide state when the app starts and keeps a static handle to the application so
 * other classes can reach a Context. The handle is set in the constructor, so it exists before
 * onCreate runs. onCreate then refreshes the stored category ids, records build details with the
 * crash logger, installs the security provider, checks activity transitions and starts push
 * notifications.
 */
package bg.sega.android.app;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.d.k.CrashLogger;
import bg.sega.android.app.d.j.ActivityTransitions;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.onesignal.OneSignal;

public class MyApplication extends MultiDexApplication
{
    private static MyApplication instance;

    public MyApplication()
    {
        // NetworkManager.isNetworkAvailable and ServerCallback.buildNotice call getInstance(), so
        // this assignment must happen before any request is made.
        instance = this;
    }

    public static MyApplication getInstance()
    {
        return MyApplication.instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        SessionManager.updateCategoryIds(SessionManager.getCategories());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        CrashLogger.logKeyValue("build-type",
                "build : release @ flavor : production @ isDebuggable : false @ server : https://www.newsportal.example/app/v1/");

        // Both Play Services failures are only printed, so startup goes on even if the provider
        // could not be installed.
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        ActivityTransitions.checkEnabled(this);

        // OneSignal shows incoming messages as notifications even while the app is in front and
        // unsubscribes when notifications are disabled. init() must come last so that these
        // builder options apply.
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
    }
}
