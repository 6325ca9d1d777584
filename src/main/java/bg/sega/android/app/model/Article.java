/*
 * Full news article that extends the ExclusiveNews summary with its body, media, links, related
 * news, comments, gallery and tags. Gson fills it from the keys in @SerializedName, and it is
 * passed between components as a Parcelable. writeToParcel writes the parent's fields first and
 * then its own, and the Parcel constructor must read them back in exactly that order. Because Gson
 * can use the no-argument constructor, keys missing from the JSON leave the four lists at their
 * empty defaults.
 */
package bg.sega.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Article extends ExclusiveNews implements Parcelable {
    // Declaration :
    @Expose @SerializedName("exclusiveNews")          private ExclusiveNews exclusiveNews;
    /**
     * Filled from the JSON key content, not text; getText returns it.
     */
    @Expose @SerializedName("content")                private String text;
    @Expose @SerializedName("mainMedia")              private String mainMedia;
    @Expose @SerializedName("idForum")                private String idForum;
    @Expose @SerializedName("urlShare")               private String urlShare;

    /**
     * Starts as an empty list so an article parsed without this key still returns a list. A parcel
     * round trip replaces it, and a list that was null when written comes back null.
     */
    @Expose @SerializedName("relatedNews")            private ArrayList<ExclusiveNews> relatedNews = new ArrayList<>();
    @Expose @SerializedName("comments")               private ArrayList<Comment> comments = new ArrayList<>();

    @Expose @SerializedName("prev")                   private String prev;
    @Expose @SerializedName("next")                   private String next;
    @Expose @SerializedName("contentBody")            private String contentBody;

    @Expose @SerializedName("imageGallery")           private ArrayList<SegaImage> imageGallery = new ArrayList<>();

    @Expose @SerializedName("tags")                   private ArrayList<SegaTag> tags = new ArrayList<>();

    // Instance :
    public Article() {}

    /**
     * Transient, so Gson skips it and writeToParcel does not write it; it is null again after
     * parsing or after a parcel round trip.
     */
    public transient Boolean isNextTush;

    // Accessor Methods :
    public ArrayList<Comment> getComments() {
        return comments;
    }

    public String getContentBody() {
        return contentBody;
    }

    public ExclusiveNews getExclusiveNews() {
        return exclusiveNews;
    }

    public String getIdForum() {
        return idForum;
    }

    public ArrayList<SegaImage> getImageGallery() {
        return imageGallery;
    }

    public String getMainMedia() {
        return mainMedia;
    }

    public String getNext() {
        return next;
    }

    public String getPrev() {
        return prev;
    }

    public ArrayList<ExclusiveNews> getRelatedNews() {
        return relatedNews;
    }

    public ArrayList<SegaTag> getTags() {
        return tags;
    }

    public String getText() {
        return text;
    }

    public String getUrlShare() {
        return urlShare;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public void setContentBody(String contentBody) {
        this.contentBody = contentBody;
    }

    public void setExclusiveNews(ExclusiveNews exclusiveNews) {
        this.exclusiveNews = exclusiveNews;
    }

    public void setIdForum(String idForum) {
        this.idForum = idForum;
    }

    public void setImageGallery(ArrayList<SegaImage> imageGallery) {
        this.imageGallery = imageGallery;
    }

    public void setMainMedia(String mainMedia) {
        this.mainMedia = mainMedia;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPrev(String prev) {
        this.prev = prev;
    }

    public void setRelatedNews(ArrayList<ExclusiveNews> relatedNews) {
        this.relatedNews = relatedNews;
    }

    public void setTags(ArrayList<SegaTag> tags) {
        this.tags = tags;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrlShare(String urlShare) {
        this.urlShare = urlShare;
    }

    /**
     * Reads the ExclusiveNews fields first through super(in), then these twelve fields in the
     * order writeToParcel writes them. Adding, removing or reordering a field on only one side
     * shifts every later read.
     */
    protected Article(Parcel in) {
        super(in);
        // The nested summary comes back through its own CREATOR; a null written by writeParcelable
        // reads back as null.
        exclusiveNews = in.readParcelable(ExclusiveNews.class.getClassLoader());
        text = in.readString();
        mainMedia = in.readString();
        idForum = in.readString();
        urlShare = in.readString();
        // Each typed list is rebuilt with its element type's CREATOR, so the element classes must
        // match the ones writeToParcel wrote.
        relatedNews = in.createTypedArrayList(ExclusiveNews.CREATOR);
        comments = in.createTypedArrayList(Comment.CREATOR);
        prev = in.readString();
        next = in.readString();
        contentBody = in.readString();
        imageGallery = in.createTypedArrayList(SegaImage.CREATOR);
        tags = in.createTypedArrayList(SegaTag.CREATOR);
    }

    /**
     * Hides ExclusiveNews.CREATOR, so code that names Article.CREATOR rebuilds an Article with
     * both the parent's fields and its own.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first so that super(in) in the Parcel constructor reads them back
        // before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(exclusiveNews, flags);
        dest.writeString(text);
        dest.writeString(mainMedia);
        dest.writeString(idForum);
        dest.writeString(urlShare);
        dest.writeTypedList(relatedNews);
        dest.writeTypedList(comments);
        dest.writeString(prev);
        dest.writeString(next);
        dest.writeString(contentBody);
        dest.writeTypedList(imageGallery);
        dest.writeTypedList(tags);
    }
}
