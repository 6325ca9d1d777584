/*
 * Gson fills url, author and description from the JSON keys named in @SerializedName. There is no
 * public constructor, so instances come only from JSON or from a Parcel, and the Parcelable
 * methods write and read the same three strings.
 */
package bg.sega.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An image with its credit line and caption; author and description may be empty.
 */
public class SegaImage implements Parcelable {

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("author")
    @Expose
    private String author;

    @SerializedName("description")
    @Expose
    private String description;

    public String getUrl() {
        return url;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    // Parcelable:

    protected SegaImage(Parcel in) {
        // Field order here must match writeToParcel: url, author, description.
        url = in.readString();
        author = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(author);
        dest.writeString(description);
    }

    /**
     * Static CREATOR that Android needs to turn a Parcel back into a SegaImage or an array of
     * them.
     */
    public static final Creator<SegaImage> CREATOR = new Creator<SegaImage>() {
        @Override
        public SegaImage createFromParcel(Parcel in) {
            return new SegaImage(in);
        }

        @Override
        public SegaImage[] newArray(int size) {
            return new SegaImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
