package bg.sega.android.app.session.storage;

import android.content.Context;
import android.content.SharedPreferences;

import bg.sega.android.app.MyApplication;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.model.HomeResponse;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.utils.notifications.Alarm;

import java.util.ArrayList;

/**
 * Used from SessionManager to store user information
 * in the shared preferences of the app
 */

public class PreferenceStore {

    static void saveAlarms(String jsonStr) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_ALARMS", jsonStr);
        editor.apply();
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    static void saveHomeResponse(String homeResponse) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_HomeResponse", homeResponse);
        editor.apply();
    }

    static HomeResponse loadHomeResponse() {
        String jsonStr = getPrefs().getString("PREF_HomeResponse", null);
        return JsonConverter.parseHomeResponse(jsonStr);
    }

    static void savePassword(String password) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_PASS", password);
        editor.apply();
    }

    static void saveLogin(String login) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_login", login);
        editor.apply();
    }

    private static SharedPreferences getPrefs() {
        return MyApplication.getInstance().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static String loadLogin() {
        return getPrefs().getString("PREF_login", null);
    }

    static LoginData loadUser() {
        String userInfo = getPrefs().getString("PREF_USER", null);
        return JsonConverter.parseUser(userInfo);
    }

    static void clearPrefs() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove("PREF_login");
        editor.remove("PREF_TOKEN");
        editor.remove("PREF_MAIL");
        editor.remove("PREF_USER");
        editor.remove("PREF_PASS");

        editor.commit();
    }

    static void saveExclusiveNews(String jsonStr) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_EXCLUSIVE_NEWS", jsonStr);
        editor.apply();
    }

    static void saveUser(String userJson) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_USER", userJson);
        editor.apply();
    }

    static void saveCategories(String s) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_MENU_CATEGORIES", s);
        editor.apply();
    }

    static ArrayList<Alarm> loadAlarms() {
        String jsonStr = getPrefs().getString("PREF_ALARMS", null);
        return JsonConverter.parseAlarms(jsonStr);
    }

    static ExclusiveNews loadExclusiveNews() {
        String string = getPrefs().getString("PREF_EXCLUSIVE_NEWS", null);
        return JsonConverter.parseExclusiveNews(string);
    }

    static ArrayList<Category> loadCategories() {
        String categoriesStr = getPrefs().getString("PREF_MENU_CATEGORIES", null);
        return JsonConverter.parseCategories(categoriesStr);
    }

    static String loadPassword() {
        return getPrefs().getString("PREF_PASS", null);
    }
}
