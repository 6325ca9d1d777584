/*
 * Author record that Gson parses from the keys in @SerializedName and that is passed between
 * components as a Parcelable. All six fields are nullable strings, written with writeValue and
 * read back with readValue in the same order, so nulls survive the round trip. Three type strings
 * are defined as constants, but setType accepts any string.
 */
package bg.sega.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Author implements Parcelable {

    public static final String TYPE_COLUMNIST = "COLUMNIST";
    public static final String TYPE_BLOGGER = "BLOGGER";
    public static final String TYPE_TUSH = "TUSH";

    @SerializedName("idAuthor")
    @Expose
    private String idAuthor;

    @SerializedName("urlAuthorImage")
    @Expose
    private String urlAuthorImage;

    @SerializedName("idLastArticle")
    @Expose
    private String idLastArticle;

    @SerializedName("titleLastArticle")
    @Expose
    private String titleLastArticle;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("type")
    @Expose
    private String type;

    public Author() {}

    public String getIdAuthor() {
        return idAuthor;
    }

    public String getIdLastArticle() {
        return idLastArticle;
    }

    public String getName() {
        return name;
    }

    public String getTitleLastArticle() {
        return titleLastArticle;
    }

    /**
     * Returns the raw server string without checking it against the TYPE_ constants, so other
     * values pass through unchanged.
     */
    public String getType() {
        return type;
    }

    public String getUrlAuthorImage() {
        return urlAuthorImage;
    }

    public void setIdAuthor(String idAuthor) {
        this.idAuthor = idAuthor;
    }

    public void setIdLastArticle(String idLastArticle) {
        this.idLastArticle = idLastArticle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitleLastArticle(String titleLastArticle) {
        this.titleLastArticle = titleLastArticle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlAuthorImage(String urlAuthorImage) {
        this.urlAuthorImage = urlAuthorImage;
    }

    // Parcelable:

    protected Author(Parcel in) {
        // writeValue tags each entry with its type, which lets readValue restore a null field as
        // null. The six reads must stay in the order writeToParcel writes them.
        idAuthor = (String) in.readValue(String.class.getClassLoader());
        urlAuthorImage = (String) in.readValue(String.class.getClassLoader());
        idLastArticle = (String) in.readValue(String.class.getClassLoader());
        titleLastArticle = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the layout that the Parcel constructor reads back.
        dest.writeValue(idAuthor);
        dest.writeValue(urlAuthorImage);
        dest.writeValue(idLastArticle);
        dest.writeValue(titleLastArticle);
        dest.writeValue(name);
        dest.writeValue(type);
    }

    /**
     * Android finds this static field by reflection when it rebuilds an Author from a parcel,
     * which is why it appears unused.
     */
    @SuppressWarnings("unused")
    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }
}
