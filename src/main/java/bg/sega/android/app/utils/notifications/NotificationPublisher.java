package bg.sega.android.app.utils.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import bg.sega.android.R;
import bg.sega.android.app.utils.Logger;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.ui.login.LoadingActivity;

import java.util.ArrayList;

public class NotificationPublisher extends BroadcastReceiver {
    /**
     * Builds and posts the notification for one matched alarm, then passes the same alarm to
     * AlarmHelper.scheduleAlarm.
     */
    private void showNotification(Context context, NotificationManager mNotificationManager, Alarm alarm) {
        Resources res = context.getResources();
        Intent startIntent = new Intent(context, LoadingActivity.class);
        // alarm.getId() is the request code, so each alarm gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT makes a repeat for the same alarm reuse that PendingIntent instead
        // of adding another; FLAG_IMMUTABLE is required from Android 12.
        PendingIntent mPending = PendingIntent.getActivity(context, alarm.getId(), startIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, AlarmHelper.getChannelId(alarm));
        mBuilder
                .setSmallIcon(R.drawable.ic_notifications)
                .setContentIntent(mPending)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_notification_large))
                .setContentTitle(alarm.getTitle()).setContentText(alarm.getText());

        Notification notification = mBuilder.build();
        // Set after build(), so these defaults are the ones that apply. FLAG_AUTO_CANCEL removes
        // the notification when it is tapped.
        notification.defaults = Notification.DEFAULT_VIBRATE
                | Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Without a NotificationManager nothing is posted, but the scheduling call below still
        // runs.
        if (mNotificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(new NotificationChannel("NOTIFICATIONS_NEW", res.getString(R.string.channel_news_name), NotificationManager.IMPORTANCE_DEFAULT));
                mNotificationManager.createNotificationChannel(new NotificationChannel("NOTIFICATIONS_MISS", res.getString(R.string.channel_miss_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // Reusing alarm.getId() as the notification id replaces an earlier notification from the
            // same alarm instead of stacking a second one.
            mNotificationManager.notify(alarm.getId(), notification);
        }

        Logger.logDebug("notification", "notification received");
        AlarmHelper.scheduleAlarm(context, alarm);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 0 is the default when the extra is missing, so an alarm whose getId() is 0 can never be
        // shown.
        int intentNoteId = intent.getIntExtra("notification-id", 0);
        if (intentNoteId == 0) {
            return;
        }

        ArrayList<Alarm> allAlarms = SessionManager.getAlarms();
        if (allAlarms == null || allAlarms.size() == 0) {
            return;
        }

        // Only the first alarm whose getId() equals the extra is shown.
        for (Alarm alarm : allAlarms) {
            if (alarm.getId() != intentNoteId) {
                continue;
            }

            showNotification(context, notificationManager, alarm);
            return;
        }
    }
}
