/*
 * News summary that Gson parses from its @SerializedName keys and that is passed between
 * components as a Parcelable; Article extends it. The Parcel constructor and writeToParcel share a
 * fixed field order, and Article relies on that order through super calls. timeCalendar has
 * neither @Expose nor @SerializedName and is set through its setter, while time keeps the raw
 * string. The transient flags isMoreBtn and isEmptyFooter are neither parsed nor parcelled.
 * getUrlImage prefers mainImage over the plain urlImage string.
 */
package bg.sega.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;

public class ExclusiveNews implements Parcelable {
    @Expose @SerializedName("idNews")                 private String idNews;
    @Expose @SerializedName("title")                  private String title;
    @Expose @SerializedName("time")                   private String time;
    @Expose @SerializedName("urlImage")               private String urlImage;
    @Expose @SerializedName("mainImage")              private SegaImage mainImage;
    /**
     * The JSON key is the singular author, but it fills a list of authors.
     */
    @Expose @SerializedName("author")                 private ArrayList<Author> authors;
    @Expose @SerializedName("subtitle")               private String subtitle;
    @Expose @SerializedName("commentsCount")          private int commentsCount;
    @Expose @SerializedName("viewsCount")             private int viewsCount;
    @Expose @SerializedName("category")               private Category category;
    /**
     * Kept as the int from the JSON; nothing here turns it into a boolean.
     */
    @Expose @SerializedName("isVideo")                private int isVideo;

    /**
     * Unlike the transient flags, it is parcelled through writeSerializable, so it survives a
     * round trip.
     */
    private Calendar timeCalendar;

    ////////////////////////////////////////////////////////////
    ///////////////////////// Internal /////////////////////////
    ////////////////////////////////////////////////////////////

    public transient boolean isMoreBtn = false;
    /**
     * Like isMoreBtn, it is transient and therefore false again after parsing or after a parcel
     * round trip.
     */
    public transient boolean isEmptyFooter = false;

    ////////////////////////////////////////////////////////////

    public ExclusiveNews() {}

    /**
     * Sets only this flag; every parsed field stays null or 0.
     */
    public ExclusiveNews(boolean isMoreBtn) {
        this.isMoreBtn = isMoreBtn;
    }

    // Accessor Methods :
    public ArrayList<Author> getAuthors() {
        return authors;
    }

    public Category getCategory() {
        return category;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public String getIdNews() {
        return idNews;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public SegaImage getMainImage() {
        return mainImage;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTime() {
        return time;
    }

    public Calendar getTimeCalendar() {
        return timeCalendar;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlImage() {
        // mainImage wins whenever it is present, even if its url is null; urlImage is used only
        // when mainImage is null. For example, mainImage with url a and urlImage b returns a.
        if (mainImage != null) {
            return mainImage.getUrl();
        } else {
            return urlImage;
        }
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public void setAuthors(ArrayList<Author> authors) {
        this.authors = authors;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setIdNews(String idNews) {
        this.idNews = idNews;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public void setMainImage(SegaImage mainImage) {
        this.mainImage = mainImage;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeCalendar(Calendar timeCalendar) {
        this.timeCalendar = timeCalendar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setViewsCount(int viewsCount) {
        this.viewsCount = viewsCount;
    }

    /**
     * Article calls this first through super(in), so any change to the order here must also be
     * made in writeToParcel, or every field Article reads afterwards shifts.
     */
    protected ExclusiveNews(Parcel in) {
        idNews = in.readString();
        title = in.readString();
        time = in.readString();
        urlImage = in.readString();
        mainImage = in.readParcelable(SegaImage.class.getClassLoader());
        authors = in.createTypedArrayList(Author.CREATOR);
        subtitle = in.readString();
        commentsCount = in.readInt();
        viewsCount = in.readInt();
        category = in.readParcelable(Category.class.getClassLoader());
        isVideo = in.readInt();
        // readSerializable returns an Object, so it is cast; a null that was written reads back as
        // null.
        timeCalendar = (Calendar) in.readSerializable();
    }

    public static final Creator<ExclusiveNews> CREATOR = new Creator<ExclusiveNews>() {
        @Override
        public ExclusiveNews createFromParcel(Parcel in) {
            return new ExclusiveNews(in);
        }

        @Override
        public ExclusiveNews[] newArray(int size) {
            return new ExclusiveNews[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the layout read by the Parcel constructor, and Article appends
        // its own fields after it.
        dest.writeString(idNews);
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(urlImage);
        dest.writeParcelable(mainImage, flags);
        dest.writeTypedList(authors);
        dest.writeString(subtitle);
        dest.writeInt(commentsCount);
        dest.writeInt(viewsCount);
        dest.writeParcelable(category, flags);
        dest.writeInt(isVideo);
        dest.writeSerializable(timeCalendar);
    }
}
