package bg.sega.android.app.utils.notifications;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmHelper {
    @SuppressLint("InlinedApi")
    public static void scheduleAlarm(Context context, Alarm alarm) {
        // The next hour:minute still ahead, stepped by the alarm's hours until it falls on one of
        // its days (when it has days). Whole days are stepped by date, so the hour survives DST.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        next.set(Calendar.MINUTE, alarm.getMinute());
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        int step = alarm.getStep();
        long now = System.currentTimeMillis();
        while (next.getTimeInMillis() <= now || (alarm.getDays() != null
                && !alarm.getDays().contains(next.get(Calendar.DAY_OF_WEEK)))) {
            if (step % 24 == 0) next.add(Calendar.DATE, step / 24);
            else next.add(Calendar.HOUR_OF_DAY, step);
        }

        // One shot: NotificationPublisher schedules the next one after it fires.
        Intent intent = new Intent(context, NotificationPublisher.class);
        intent.putExtra("notification-id", alarm.getId());
        PendingIntent pending = PendingIntent.getBroadcast(context, alarm.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null)
            alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pending);
    }

    // alarm 124 goes to the "missed" channel, every other alarm to the "new" channel
    public static String getChannelId(Alarm alarm) {
        // The comparison is on alarm.getId() alone.
        return alarm.getId() != 124 ? "NOTIFICATIONS_NEW" : "NOTIFICATIONS_MISS";
    }
}
