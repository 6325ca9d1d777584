/*
 * Models the home-screen payload, which Gson fills from JSON blocks and which is passed between
 * Android components as a Parcelable. Gson sets the fields through the keys named in the
 * annotations. writeToParcel and the protected Parcel constructor flatten and rebuild the same
 * seven fields. The parcel order is exclusive item, top, hot, tush, last-from-category,
 * columnists, categories. It differs from the declaration order and must stay identical in both
 * methods, because a Parcel is read back by position and a mismatch would hand one block's data to
 * another block's creator.
 */
package bg.sega.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeResponse implements Parcelable {
    /**
     * Starts as null, and the no-argument constructor keeps it that way, so a response whose JSON
     * omits this block returns null from its getter.
     */
    @Expose
    @SerializedName("blockTop")
    private ArrayList<ExclusiveNews> blockTop = null;
    @Expose
    @SerializedName("blockHot")
    private ArrayList<ExclusiveNews> blockHot = null;
    @Expose
    @SerializedName("blockExclusiveNews")
    private ExclusiveNews blockExclusiveNews;
    @Expose
    @SerializedName("blockTush")
    private ArrayList<ExclusiveNews> blockTush = null;
    @Expose
    @SerializedName("blockLastFromCat")
    private ArrayList<CatFirstNews> blockLastFromCat = null;
    @Expose
    @SerializedName("blockColumnists")
    private ArrayList<Author> blockColumnists = null;
    @Expose
    @SerializedName("categories")
    private ArrayList<Category> categories = null;

    public HomeResponse() {
    }

    public ArrayList<Author> getBlockColumnists() {
        return blockColumnists;
    }

    public ExclusiveNews getBlockExclusiveNews() {
        return blockExclusiveNews;
    }

    public ArrayList<ExclusiveNews> getBlockHot() {
        return blockHot;
    }

    public ArrayList<CatFirstNews> getBlockLastFromCat() {
        return blockLastFromCat;
    }

    public ArrayList<ExclusiveNews> getBlockTop() {
        return blockTop;
    }

    public ArrayList<ExclusiveNews> getBlockTush() {
        return blockTush;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setBlockColumnists(ArrayList<Author> blockColumnists) {
        this.blockColumnists = blockColumnists;
    }

    public void setBlockExclusiveNews(ExclusiveNews blockExclusiveNews) {
        this.blockExclusiveNews = blockExclusiveNews;
    }

    public void setBlockHot(ArrayList<ExclusiveNews> blockHot) {
        this.blockHot = blockHot;
    }

    public void setBlockLastFromCat(ArrayList<CatFirstNews> blockLastFromCat) {
        this.blockLastFromCat = blockLastFromCat;
    }

    public void setBlockTop(ArrayList<ExclusiveNews> blockTop) {
        this.blockTop = blockTop;
    }

    public void setBlockTush(ArrayList<ExclusiveNews> blockTush) {
        this.blockTush = blockTush;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Most lists go through writeTypedList, which stores only each element's fields.
     * blockLastFromCat instead uses writeList, which also records each element's class, so it is
     * the one block that needs a class loader when read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.blockExclusiveNews, flags);
        dest.writeTypedList(this.blockTop);
        dest.writeTypedList(this.blockHot);
        dest.writeTypedList(this.blockTush);
        dest.writeList(this.blockLastFromCat);
        dest.writeTypedList(this.blockColumnists);
        dest.writeTypedList(this.categories);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. The typed lists are rebuilt
     * through each element type's CREATOR, so ExclusiveNews, Author and Category must each provide
     * one.
     */
    protected HomeResponse(Parcel in) {
        this.blockExclusiveNews = in.readParcelable(ExclusiveNews.class.getClassLoader());
        this.blockTop = in.createTypedArrayList(ExclusiveNews.CREATOR);
        this.blockHot = in.createTypedArrayList(ExclusiveNews.CREATOR);
        this.blockTush = in.createTypedArrayList(ExclusiveNews.CREATOR);
        // The list is created here and then filled in place by readList, so after unparceling this
        // block is never null, unlike the other lists.
        this.blockLastFromCat = new ArrayList<CatFirstNews>();
        in.readList(this.blockLastFromCat, CatFirstNews.class.getClassLoader());
        this.blockColumnists = in.createTypedArrayList(Author.CREATOR);
        this.categories = in.createTypedArrayList(Category.CREATOR);
    }

    /**
     * The Parcelable contract requires this static field; the platform uses it to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<HomeResponse> CREATOR = new Parcelable.Creator<HomeResponse>() {
        @Override
        public HomeResponse createFromParcel(Parcel source) {
            return new HomeResponse(source);
        }

        @Override
        public HomeResponse[] newArray(int size) {
            return new HomeResponse[size];
        }
    };
}
