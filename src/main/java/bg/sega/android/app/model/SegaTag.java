/*
 * Holds three string fields that Gson reads under their field names, and copies them across
 * Android components as a Parcelable.
 */
package bg.sega.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A tag of an article.
 */
public class SegaTag implements Parcelable {

    @Expose
    private String idTag;
    @Expose
    private String vid;
    @Expose
    private String name;

    public SegaTag() {
    }

    public SegaTag(String idTag, String name, String vid) {
        this.idTag = idTag;
        this.name = name;
        this.vid = vid;
    }

    public String getIdTag() {
        return idTag;
    }

    public String getName() {
        return name;
    }

    public String getVid() {
        return vid;
    }

    public void setIdTag(String idTag) {
        this.idTag = idTag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order is idTag, name, vid. It differs from the field declaration order but
     * matches the three-argument constructor. The Parcel constructor reads in this same order, so
     * changing the order on one side only would silently swap values, for example a name read into
     * vid.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idTag);
        dest.writeString(this.name);
        dest.writeString(this.vid);
    }

    protected SegaTag(Parcel in) {
        this.idTag = in.readString();
        this.name = in.readString();
        this.vid = in.readString();
    }

    public static final Creator<SegaTag> CREATOR = new Creator<SegaTag>() {
        @Override
        public SegaTag createFromParcel(Parcel source) {
            return new SegaTag(source);
        }

        @Override
        public SegaTag[] newArray(int size) {
            return new SegaTag[size];
        }
    };
}
