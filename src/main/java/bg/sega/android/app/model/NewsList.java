/*
 * Holds one featured news item plus a list of news items. Gson fills them from the exclusiveNews
 * and news keys, and the class is passed between Android components as a Parcelable. writeToParcel
 * and the protected constructor must keep the same order: featured item first, then the list.
 */
package bg.sega.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsList implements Parcelable {
    @Expose
    @SerializedName("exclusiveNews")
    private ExclusiveNews exclusiveNews;

    @Expose
    @SerializedName("news")
    private ArrayList<ExclusiveNews> news = null;

    public NewsList() {
    }

    public ExclusiveNews getExclusiveNews() {
        return exclusiveNews;
    }

    public ArrayList<ExclusiveNews> getNews() {
        return news;
    }

    public void setExclusiveNews(ExclusiveNews exclusiveNews) {
        this.exclusiveNews = exclusiveNews;
    }

    public void setNews(ArrayList<ExclusiveNews> news) {
        this.news = news;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.exclusiveNews, flags);
        dest.writeTypedList(this.news);
    }

    /**
     * The list is rebuilt through ExclusiveNews.CREATOR and the single item through the
     * ExclusiveNews class loader, so both depend on ExclusiveNews being Parcelable.
     */
    protected NewsList(Parcel in) {
        this.exclusiveNews = in.readParcelable(ExclusiveNews.class.getClassLoader());
        this.news = in.createTypedArrayList(ExclusiveNews.CREATOR);
    }

    public static final Parcelable.Creator<NewsList> CREATOR = new Parcelable.Creator<NewsList>() {
        @Override
        public NewsList createFromParcel(Parcel source) {
            return new NewsList(source);
        }

        @Override
        public NewsList[] newArray(int size) {
            return new NewsList[size];
        }
    };
}
