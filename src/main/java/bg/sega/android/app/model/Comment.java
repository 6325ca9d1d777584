/*
 * Forum comment that Gson parses from its @SerializedName keys and that is passed as a Parcelable.
 * Its time is kept in seconds: getTime returns milliseconds and takeTime returns the raw value.
 * The transient fields isHeader, isBanner and idForum are skipped by Gson and not written by
 * writeToParcel, so they return to their defaults after parsing or after a parcel round trip. The
 * two extra constructors set only these flags and text.
 */
package bg.sega.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment implements Parcelable {
    @Expose @SerializedName("idCommentator")          private String idCommentator;
    @Expose @SerializedName("userName")               private String userName;
    @Expose @SerializedName("text")                   private String text;

    //NOTE: Has nothing to do with a Date object - this is UNIX time.
    @Expose @SerializedName("time")                   private long time;

    @Expose @SerializedName("id")                     private String id;

    public transient boolean isHeader = false;
    public transient String idForum;
    public transient boolean isBanner = false;

    public Comment() {
    }

    /**
     * Sets only the text and the header flag; id and user stay null and time stays 0.
     */
    public Comment(String text, boolean isHeader) {
        this.text = text;
        this.isHeader = isHeader;
    }

    /**
     * Every JSON-backed field stays null, and time stays 0.
     */
    public Comment(boolean isBanner) {
        this.isBanner = isBanner;
    }

    public String getId() {
        return id;
    }

    // Accessor Methods :
    public String getIdCommentator() {
        return idCommentator;
    }

    public String getText() {
        return text;
    }

    // NOTE : Converts the stored seconds to milliseconds.
    public long getTime() {
        // Worked example: a stored 1500000000 gives 1500000000000. The 1000L keeps the
        // multiplication in long arithmetic.
        return time * 1000L;
    }

    public String getUserName() {
        return userName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCommentator(String idCommentator) {
        this.idCommentator = idCommentator;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Takes seconds, the unit the field stores; passing a value from getTime would scale it by
     * 1000 a second time.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the raw seconds, unlike getTime.
     */
    public long takeTime() {
        return time;
    }

    protected Comment(Parcel in) {
        idCommentator = (String) in.readValue(String.class.getClassLoader());
        userName = (String) in.readValue(String.class.getClassLoader());
        text = (String) in.readValue(String.class.getClassLoader());
        // writeValue wrote time as a boxed Long, so it is read back as a Long and unboxed. The
        // order of the five reads matches writeToParcel.
        time = (Long) in.readValue(long.class.getClassLoader());
        id = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the layout the Parcel constructor reads back.
        dest.writeValue(idCommentator);
        dest.writeValue(userName);
        dest.writeValue(text);
        dest.writeValue(time);
        dest.writeValue(id);
    }
}
