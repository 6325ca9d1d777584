/*
 * Puts stored alarms back with AlarmManager after the device boots, since scheduled alarms are
 * dropped on restart; each alarm from SessionManager goes through AlarmHelper.scheduleAlarm, which
 * works out its next time.
 */
package bg.sega.android.app.utils.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bg.sega.android.app.utils.Logger;
import bg.sega.android.app.session.storage.SessionManager;

import java.util.ArrayList;

public class DeviceBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug("DeviceBootReceiver");
        if (!intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            return;
        }

        ArrayList<Alarm> alarms = SessionManager.getAlarms();
        // With no stored alarms, whether the list is null or empty, nothing is scheduled.
        if (alarms == null || alarms.size() == 0) {
            return;
        }

        for (Alarm alarm : alarms) {
            AlarmHelper.scheduleAlarm(context, alarm);
        }
    }
}
