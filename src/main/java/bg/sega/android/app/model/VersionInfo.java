/*
 * Holds version data read by Gson: two integer version numbers, a version name and a free text. It
 * is not Parcelable and has only the implicit no-argument constructor, which Gson uses before
 * filling the Expose-marked fields.
 */
package bg.sega.android.app.model;

import com.google.gson.annotations.Expose;

public class VersionInfo {
    /**
     * Integers default to 0 when the JSON lacks the key, so a 0 cannot be told apart from a
     * missing value.
     */
    @Expose
    private int currentVersion;
    @Expose
    private int minimumVersion;
    @Expose
    private String currentVersionName;
    @Expose
    private String whatIsNew;

    public int getCurrentVersion() {
        return currentVersion;
    }

    public int getMinimumVersion() {
        return minimumVersion;
    }

    public String getCurrentVersionName() {
        return currentVersionName;
    }

    public String getWhatIsNew() {
        return whatIsNew;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setCurrentVersionName(String currentVersionName) {
        this.currentVersionName = currentVersionName;
    }

    public void setMinimumVersion(int minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    public void setWhatIsNew(String whatIsNew) {
        this.whatIsNew = whatIsNew;
    }
}
