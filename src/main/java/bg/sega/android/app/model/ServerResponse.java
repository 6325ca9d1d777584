/*
 * Wraps a list of notice strings so it can be passed between Android components as a Parcelable;
 * it has no Gson annotations.
 */
package bg.sega.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServerResponse implements Parcelable {

    private ArrayList<String> notices;

    public ServerResponse() {
    }

    public ArrayList<String> getNotices() {
        return notices;
    }

    public void setNotices(ArrayList<String> notices) {
        this.notices = notices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeStringList is paired with createStringArrayList, so a null list is rebuilt as null and
     * an empty list as an empty one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.notices);
    }

    protected ServerResponse(Parcel in) {
        this.notices = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ServerResponse> CREATOR = new Parcelable.Creator<ServerResponse>() {
        @Override
        public ServerResponse createFromParcel(Parcel source) {
            return new ServerResponse(source);
        }

        @Override
        public ServerResponse[] newArray(int size) {
            return new ServerResponse[size];
        }
    };
}
