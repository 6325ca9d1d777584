/*
 * Gson fills the three fields from the JSON keys named in @SerializedName, and the Parcelable half
 * lets a category travel in a Bundle. Both ways carry the same three strings.
 */
package bg.sega.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A news category. type marks the special sections (HOME, HOT, TOP, FIRST) that SessionManager
 * maps onto SectionKeys; ordinary categories have none.
 */
public class Category implements Parcelable {

    @SerializedName("idCategory")
    @Expose
    private String idCategory;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Builds an ordinary category in code: type stays null, so it maps onto no special section.
     */
    public Category(String idCategory, String name) {
        this.idCategory = idCategory;
        this.name = name;
    }

    public String getIdCategory() {
        return idCategory;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    // Parcelable:

    protected Category(Parcel in) {
        // Reads in the same order that writeToParcel writes (id, name, type); changing one side
        // alone would shift every field.
        idCategory = in.readString();
        name = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idCategory);
        dest.writeString(name);
        dest.writeString(type);
    }

    /**
     * Android looks up this static CREATOR to rebuild a Category, or an array of them, from a
     * Parcel; without it, reading one back fails.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
