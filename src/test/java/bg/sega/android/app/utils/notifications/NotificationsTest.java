/*
 * Checks the app's two start-up alarms, ids 123 and 124, through Robolectric's shadow
 * AlarmManager. After startLoading both are pending RTC_WAKEUP broadcasts to
 * NotificationPublisher. Sending 124's PendingIntent posts its notification and schedules only its
 * next run. A BOOT_COMPLETED broadcast, after the alarms and the SessionState singleton are
 * cleared, schedules both again. Expected trigger times come from next, a separate java.time
 * computation, while nextTimeRule calls AlarmHelper.scheduleAlarm directly.
 */
package bg.sega.android.app.utils.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import bg.sega.android.app.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Job 20: the start-up alarms reach AlarmManager, fire NotificationPublisher, and survive a boot. */
public class NotificationsTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    private final ShadowAlarmManager alarms = shadowOf(alarmManager);

    /**
     * The first instant after now at hour:minute of today plus whole steps of step hours, or, for
     * daily alarms, on one of the days (Calendar's numbers: Sunday 1) when it has days.
     */
    private static long next(long now, int hour, int minute, int step, Set<Integer> days) {
        // Local wall-clock time in the default zone, the same zone Calendar.getInstance uses
        // below.
        ZonedDateTime from = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault());
        ZonedDateTime t = from.with(LocalTime.of(hour, minute));
        if (step != 24) {
            // Counts the whole steps already passed since t, plus one, floored at zero. With t at
            // 08:00, step 6 and now 15:00, floorDiv(7 h, 6 h) + 1 = 2 gives 20:00. With t at 10:00
            // and now 09:00, floorDiv(-1 h, 6 h) + 1 = 0 keeps 10:00. Now exactly at t gives one
            // step, so the result is always strictly after now.
            long steps = Math.max(0, Math.floorDiv(Duration.between(t, from).toMillis(), step * 3600_000L) + 1);
            return t.toInstant().plus(Duration.ofHours(steps * step)).toEpochMilli();
        }
        // Steps a day at a time until t is strictly after now and, when days is given, on one of
        // them. DayOfWeek runs from Monday 1 to Sunday 7, and value % 7 + 1 maps this to
        // Calendar's numbers (Sunday 7 gives 1, Monday 1 gives 2). days must be null or non-empty,
        // or the loop never ends.
        while (!t.isAfter(from) || days != null && !days.contains(t.getDayOfWeek().getValue() % 7 + 1)) {
            t = t.plusDays(1);
        }
        return t.toInstant().toEpochMilli();
    }

    /** t cut to the minute, days later by the local calendar. */
    private static long plusDays(long t, int days) {
        // Cutting to the minute drops the seconds an alarm built from hour and minute lacks.
        // Adding days on the local date keeps the wall time across a daylight-saving change.
        return Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.MINUTES)
                .plusDays(days).toInstant().toEpochMilli();
    }

    private ScheduledAlarm alarmFor(int id) {
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            // A missing extra reads as 0, which matches none of the ids used here; isBroadcast
            // skips PendingIntents for activities or services.
            if (shadowOf(a.operation).isBroadcast() && intent.getIntExtra("notification-id", 0) == id) {
                assertEquals(NotificationPublisher.class.getName(), intent.getComponent().getClassName());
                return a;
            }
        }
        return null;
    }

    private void clearAlarms() {
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            alarmManager.cancel(a.operation);
        }
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    /** The alarm for id is set at the next time computed at some moment of [before, now]. */
    private void assertScheduled(int id, long before, int hour, int minute, Set<Integer> days) {
        ScheduledAlarm a = alarmFor(id);
        assertNotNull("no alarm for " + id, a);
        // Trying both ends covers a minute or day boundary crossed while scheduling: for a daily
        // 7:45, before at 7:44:59.9 expects today, while now at 7:45:00 expects tomorrow. Step 24
        // is always used, so this fits daily alarms only.
        long now = System.currentTimeMillis();
        long t = a.getTriggerAtMs();
        assertTrue(id + " at " + t, t == next(before, hour, minute, 24, days) || t == next(now, hour, minute, 24, days));
        assertEquals(AlarmManager.RTC_WAKEUP, a.type);
    }

    private void assertBothScheduled(long before) {
        // 123 is due on Sundays at 20:30, 124 every day at 7:45.
        assertScheduled(123, before, 20, 30, Collections.singleton(Calendar.SUNDAY));
        assertScheduled(124, before, 7, 45, null);
    }

    @Test
    public void startUpSchedulesBothAlarms() {
        long before = System.currentTimeMillis();
        startLoading();
        assertBothScheduled(before);
    }

    @Test
    public void alarmBroadcastPostsNotificationAndSchedulesNext() throws Exception {
        startLoading();
        // The alarm is kept before clearing so its PendingIntent can still be sent; clearing first
        // leaves only what the publisher schedules.
        ScheduledAlarm a = alarmFor(124);
        clearAlarms();
        long before = System.currentTimeMillis();
        a.operation.send();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(nm).getNotification(124) != null);
        Notification n = shadowOf(nm).getNotification(124);
        assertEquals("NOTIFICATIONS_MISS", n.getChannelId());
        assertNotNull(nm.getNotificationChannel("NOTIFICATIONS_MISS"));
        assertNotNull(nm.getNotificationChannel("NOTIFICATIONS_NEW"));
        assertEquals("Последни новини", shadowOf(n).getContentTitle());
        assertEquals("Не пропускай последните новини от Ведрина.", shadowOf(n).getContentText());
        assertEquals(1, shadowOf(nm).size());
        assertScheduled(124, before, 7, 45, null);
        // The publisher reschedules 124 and nothing else.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void bootCompletedSchedulesStoredAlarmsAgain() throws Exception {
        startLoading();
        clearAlarms();
        // a fresh process after the boot: the alarms come back from the preferences
        Field state = Class.forName("bg.sega.android.app.session.storage.SessionState").getDeclaredField("instance");
        state.setAccessible(true);
        // Setting the static instance field to null drops the cached SessionState, so the boot
        // receiver must build it again.
        state.set(null, null);
        long before = System.currentTimeMillis();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitUntil(() -> alarms.getScheduledAlarms().size() == 2);
        assertBothScheduled(before);
    }

    /** Next-time rule: passed today -> tomorrow, ahead today -> today, hour steps, day-of-week steps. */
    @Test
    public void nextTimeRule() {
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        // One hour ago: already passed today, so the daily alarm goes to tomorrow at that hour and
        // minute.
        c.setTimeInMillis(now - 3600_000L);
        Alarm passed = new Alarm(1, "t", "t", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 24);
        // Same time with a 6-hour step; the expectation from next is usually one step after an
        // hour ago, five hours from now.
        Alarm stepped = new Alarm(2, "t", "t", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 6);
        c.setTimeInMillis(now + 2 * 3600_000L);
        Alarm ahead = new Alarm(3, "t", "t", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 24);
        Alarm otherDay = new Alarm(4, "t", "t", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 24);
        // Calendar's DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and (d + 2) % 7 + 1 is three
        // days after d: Friday 6 gives 8 % 7 + 1 = 2, Monday.
        int inThreeDays = (c.get(Calendar.DAY_OF_WEEK) + 2) % 7 + 1;
        otherDay.setDays(new HashSet<>(Collections.singleton(inThreeDays)));
        for (Alarm alarm : new Alarm[] {passed, stepped, ahead, otherDay}) {
            AlarmHelper.scheduleAlarm(context, alarm);
        }
        // Each expected time is the chosen moment cut to the minute and moved by whole days,
        // because each alarm took only that moment's hour and minute.
        assertEquals(plusDays(now - 3600_000L, 1), alarmFor(1).getTriggerAtMs());
        assertEquals(next(now, stepped.getHour(), stepped.getMinute(), 6, null), alarmFor(2).getTriggerAtMs());
        assertEquals(plusDays(now + 2 * 3600_000L, 0), alarmFor(3).getTriggerAtMs());
        assertEquals(plusDays(now + 2 * 3600_000L, 3), alarmFor(4).getTriggerAtMs());
    }
}
