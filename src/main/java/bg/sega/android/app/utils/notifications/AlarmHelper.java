package bg.sega.android.app.utils.notifications;

import android.annotation.SuppressLint;
import android.content.Context;

public class AlarmHelper {
    @SuppressLint("InlinedApi")
    public static void scheduleAlarm(Context context, Alarm alarm) {
    }

    // alarm 124 goes to the "missed" channel, every other alarm to the "new" channel
    public static String getChannelId(Alarm alarm) {
        // The comparison is on alarm.a() alone.
        return alarm.a() != 124 ? "NOTIFICATIONS_NEW" : "NOTIFICATIONS_MISS";
    }
}
