/*
 * Serves session data through a read-through cache: each getter returns the SessionState field,
 * and only when that field is null loads it from PreferenceStore and keeps it, so a value never
 * stored is re-read on every call. Setters write the in-memory value first and then persist it.
 * Server replies come in as ErrorInfo: storeHomeResponse and storeLoginResponse pull the parsed
 * data, store the raw body, and fan it out to categories, exclusive news, section keys and login.
 * clearSession drops only login, user and password, in memory and on disk.
 */
package bg.sega.android.app.session.storage;

import bg.sega.android.app.utils.SectionKeys;
import bg.sega.android.app.d.k.CrashLogger;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.model.HomeResponse;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.network.core.ErrorInfo;
import bg.sega.android.app.session.reset.SessionResetter;
import bg.sega.android.app.utils.notifications.Alarm;

import java.util.ArrayList;

public class SessionManager {

    public static void storeHomeResponse(ErrorInfo info) {
        HomeResponse homeResponse = JsonConverter.parseHomeResponse(info.responseBody);
        // An empty reply parses to null: the home data stored before stays.
        if (homeResponse == null) {
            return;
        }

        // This is used by the session variable SessionManager.getHomeResponse()
        SessionState.getInstance().setHomeResponse(homeResponse);

        // The raw body is stored, not re-serialized, so loadHomeResponse later parses the same
        // text; exclusive news, set below, is replaced on every non-empty reply, even by null.
        PreferenceStore.saveHomeResponse(info.responseBody);

        // Section keys are set from the categories before the list is cached; an empty or missing
        // list leaves both the old categories and the old keys in place.
        if (homeResponse.getCategories() != null && homeResponse.getCategories().size() > 0) {

            updateCategoryIds(homeResponse.getCategories());
            setCategories(homeResponse.getCategories());
        }

        // This is used by the session variable SessionManager.getExclusiveNews()
        setExclusiveNews(homeResponse.getBlockExclusiveNews());
    }

    public static void storeLoginResponse(ErrorInfo info) {
        if (info == null) {
            return;
        }

        // parsedData is taken to be LoginData; a null there still replaces the cached user and
        // stores the raw body, but skips the login and CrashLogger steps.
        LoginData loginData = (LoginData) info.parsedData;

        // This is used by the session variable SessionManager.getUser()
        SessionState.getInstance().setUser(loginData);

        PreferenceStore.saveUser(info.responseBody);

        if (loginData != null) {
            // The session id is what is kept as the login.
            setLogin(loginData.getSessionId());
            CrashLogger.logUser(loginData);
        }
    }

    public static void setLogin(String login) {
        SessionState.getInstance().setLogin(login);
        PreferenceStore.saveLogin(login);
    }

    public static ArrayList<Category> getCategories() {
        if (SessionState.getInstance().getCategories() == null) {
            SessionState.getInstance().setCategories(PreferenceStore.loadCategories());
        }
        return SessionState.getInstance().getCategories();
    }

    public static String getPassword() {
        if (SessionState.getInstance().getPassword() == null) {
            SessionState.getInstance().setPassword(PreferenceStore.loadPassword());
        }
        return SessionState.getInstance().getPassword();
    }

    public static String getLogin() {
        if (SessionState.getInstance().getLogin() == null) {
            SessionState.getInstance().setLogin(PreferenceStore.loadLogin());
        }
        return SessionState.getInstance().getLogin();
    }

    public static LoginData getUser() {
        if (SessionState.getInstance().getUser() == null) {
            SessionState.getInstance().setUser(PreferenceStore.loadUser());
        }
        return SessionState.getInstance().getUser();
    }

    /**
     * Categories, alarms, home data and exclusive news survive, both in memory and in preferences;
     * CrashLogger is given null as the user.
     */
    public static void clearSession() {
        SessionState.getInstance().clear();
        PreferenceStore.clearPrefs();

        SessionResetter.clear();

        CrashLogger.logUser(null);
    }

    public static HomeResponse getHomeResponse() {
        if (SessionState.getInstance().getHomeResponse() == null) {
            SessionState.getInstance().setHomeResponse(PreferenceStore.loadHomeResponse());
        }

        return SessionState.getInstance().getHomeResponse();
    }

    public static void setCategories(ArrayList<Category> categories) {
        SessionState.getInstance().setCategories(categories);
        PreferenceStore.saveCategories(JsonConverter.categoriesToJson(categories));
    }

    public static void setPassword(String password) {
        SessionState.getInstance().setPassword(password);
        PreferenceStore.savePassword(password);
    }

    /**
     * Matching is exact and case-sensitive; types other than the four are skipped, and when two
     * categories share a type the later one wins. For types hot then HOT, only the second sets
     * hotSection, while findCategoryByType("HOT") returns the first.
     */
    public static void updateCategoryIds(ArrayList<Category> categories) {

        if (categories == null) {
            return;
        }

        for (Category c : categories) {

            String type = c.getType();
            if (type == null) {
                continue;
            }

            switch (type) {
                case "HOT":
                    SectionKeys.hotSection = c.getIdCategory();
                    break;

                case "HOME":
                    SectionKeys.homeSection = c.getIdCategory();
                    break;

                case "TOP":
                    SectionKeys.topSection = c.getIdCategory();
                    break;

                case "FIRST":
                    SectionKeys.categorySection = c.getIdCategory();
                    break;
            }
        }
    }

    /**
     * Memory and store both take the list as given; a null list is serialized by Gson as the text
     * null, which loads back as null.
     */
    public static void setAlarms(ArrayList<Alarm> alarms) {
        SessionState.getInstance().setAlarms(alarms);
        PreferenceStore.saveAlarms(JsonConverter.alarmsToJson(alarms));
    }

    public static ExclusiveNews getExclusiveNews() {
        if (SessionState.getInstance().getExclusiveNews() == null) {
            SessionState.getInstance().setExclusiveNews(PreferenceStore.loadExclusiveNews());
        }
        return SessionState.getInstance().getExclusiveNews();
    }

    /**
     * Unlike updateCategoryIds, matching ignores case and returns the first hit; categories are
     * loaded from preferences if not yet cached.
     */
    public static Category findCategoryByType(String type) {

        ArrayList<Category> categories = getCategories();

        if (categories == null || type == null) {
            return null;
        }

        for (Category c : categories) {
            if (c.getType() != null && c.getType().equalsIgnoreCase(type)) {
                return c;
            }
        }

        return null;
    }

    public static ArrayList<Alarm> getAlarms() {
        if (SessionState.getInstance().getAlarms() == null) {
            SessionState.getInstance().setAlarms(PreferenceStore.loadAlarms());
        }
        return SessionState.getInstance().getAlarms();
    }

    public static void setExclusiveNews(ExclusiveNews news) {
        SessionState.getInstance().setExclusiveNews(news);
        PreferenceStore.saveExclusiveNews(JsonConverter.exclusiveNewsToJson(news));
    }
}
