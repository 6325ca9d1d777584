/*
 * Pairs one Category with a list of ExclusiveNews items. Its fields have @Expose but no
 * @SerializedName, so Gson uses the field names category and news as keys, and the pair is passed
 * between components as a Parcelable.
 */
package bg.sega.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The last news of one category on the home screen.
 */
public class CatFirstNews implements Parcelable {

    @Expose
    private Category category;
    @Expose
    private ArrayList<ExclusiveNews> news;

    public CatFirstNews() {}

    public Category getCategory() {
        return category;
    }

    public ArrayList<ExclusiveNews> getNews() {
        return news;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setNews(ArrayList<ExclusiveNews> news) {
        this.news = news;
    }

    // Parcelable:

    public CatFirstNews(Category category, ArrayList<ExclusiveNews> news) {
        this.category = category;
        this.news = news;
    }

    /**
     * Reads the category and then the news list, the order writeToParcel writes them; a null list
     * that was written reads back as null.
     */
    protected CatFirstNews(Parcel in) {
        category = in.readParcelable(Category.class.getClassLoader());
        news = in.createTypedArrayList(ExclusiveNews.CREATOR);
    }

    public static final Creator<CatFirstNews> CREATOR = new Creator<CatFirstNews>() {
        @Override
        public CatFirstNews createFromParcel(Parcel in) {
            return new CatFirstNews(in);
        }

        @Override
        public CatFirstNews[] newArray(int size) {
            return new CatFirstNews[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(category, flags);
        dest.writeTypedList(news);
    }

}
