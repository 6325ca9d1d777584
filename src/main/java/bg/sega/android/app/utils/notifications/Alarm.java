/*
 * Value object for one scheduled notification, read and written through Gson. Only the constructor
 * and setDays set fields, and nothing here computes a time or checks a value.
 */
package bg.sega.android.app.utils.notifications;

import com.google.gson.annotations.Expose;

import java.util.HashSet;

/**
 * A daily notification: shown at hour:minute, repeated every step hours, and, when days is set,
 * only on those days (Calendar.DAY_OF_WEEK values, 1 = Sunday). Stored as JSON, so every field is
 * exposed.
 */
public class Alarm {
    @Expose private int id;
    @Expose private String text;
    @Expose private String title;
    @Expose private int hour;
    @Expose private int minute;
    @Expose private int step;
    /**
     * Null, the default the constructor leaves, means no day filter; the set given to setDays is
     * stored as given, not copied.
     */
    @Expose private HashSet<Integer> days;

    public Alarm(int id, String text, String title, int hour, int minute, int step) {
        this.id = id;
        this.text = text;
        this.title = title;
        this.hour = hour;
        this.minute = minute;
        this.step = step;
    }

    public void setDays(HashSet<Integer> days) {
        this.days = days;
    }

    /** The id; also the notification id and the request code of its PendingIntents. */
    public int getId() {
        return id;
    }

    /** The notification text. */
    public String getText() {
        return text;
    }

    /** The notification title. */
    public String getTitle() {
        return title;
    }

    /**
     * hour and minute are returned exactly as given to the constructor; nothing here checks their
     * range.
     */
    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getStep() {
        return step;
    }

    public HashSet<Integer> getDays() {
        return days;
    }
}
