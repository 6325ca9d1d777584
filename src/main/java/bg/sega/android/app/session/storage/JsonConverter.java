/*
 * Turns JSON text into the app's model objects and back, for data cached in shared preferences and
 * for request bodies. Most methods build Gson with excludeFieldsWithoutExposeAnnotation, so only
 * @Expose fields are read or written, and a null input string yields null instead of reaching
 * Gson. LoginData and ServerResponse use a plain Gson, which maps every field, so user data must
 * be written with userToJson and read with parseUser to round-trip. Request bodies for mail, login
 * and comments are written field by field with android.util.JsonWriter into a StringWriter.
 */
package bg.sega.android.app.session.storage;

import android.util.JsonWriter;

import bg.sega.android.app.model.Article;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.Comment;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.model.HomeResponse;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.model.NewsList;
import bg.sega.android.app.model.ServerResponse;
import bg.sega.android.app.model.VersionInfo;
import bg.sega.android.app.utils.notifications.Alarm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonConverter {

    /**
     * TypeTokens capture the generic list types, which a plain class literal cannot carry because
     * of erasure; Gson needs them to build elements of the right class.
     */
    private static Type categoryListType = new TypeToken<List<Category>>(){}.getType();
    private static Type alarmListType = new TypeToken<List<Alarm>>(){}.getType();
    private static Type commentListType = new TypeToken<List<Comment>>(){}.getType();

    public static ArrayList<Alarm> parseAlarms(String jsonStr) {
        if (jsonStr == null) return null;
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        List<Alarm> alarms = gb.create().fromJson(jsonStr, alarmListType);
        // The cast holds because Gson builds an ArrayList for a List target; a JSON literal null
        // gives null here as well.
        return (ArrayList<Alarm>) alarms;
    }

    public static String categoriesToJson(ArrayList<Category> categories) {
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        return gb.create().toJson(categories, categoryListType);
    }

    public static ArrayList<Category> parseCategories(String jsonStr) {
        if (jsonStr == null) return null;
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        List<Category> categories = gb.create().fromJson(jsonStr, categoryListType);
        return (ArrayList<Category>) categories;
    }

    public static ArrayList<Comment> parseComments(String jsonStr) {
        if (jsonStr == null) return null;
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        List<Comment> comments = gb.create().fromJson(jsonStr, commentListType);
        return (ArrayList<Comment>) comments;
    }

    static ExclusiveNews parseExclusiveNews(String string) {
        if (string == null) return null;
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        return gb.create().fromJson(string, ExclusiveNews.class);
    }

    static HomeResponse parseHomeResponse(String string) {
        if (string == null) return null;
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        return gb.create().fromJson(string, HomeResponse.class);
    }

    public static NewsList parseNewsList(String string) {
        if (string == null) return null;
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        return gb.create().fromJson(string, NewsList.class);
    }


    /**
     * Unlike the other parsers there is no null check; malformed JSON is logged and turned into
     * null instead of being thrown.
     */
    public static ServerResponse parseServerResponse(String string) {
        try {
            return new Gson().fromJson(string, ServerResponse.class);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static LoginData parseUser(String userJson) {
        return new Gson().fromJson(userJson, LoginData.class);
    }

    public static VersionInfo parseVersionInfo(String string) {
        if (string == null) return null;
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        return gb.create().fromJson(string, VersionInfo.class);
    }

    /**
     * Produces a one-field object, for example the email a@b gives {"mail":"a@b"}.
     */
    public static String buildMailRequest(String email) throws IOException {

        StringWriter sw = new StringWriter();
        JsonWriter writer = new JsonWriter(sw);

        writer.beginObject();

        writer.name("mail").value(email);
        writer.endObject();
        writer.close();

        return sw.toString();
    }


    public static String alarmsToJson(ArrayList<Alarm> alarms) {
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        return gb.create().toJson(alarms, alarmListType);
    }

    public static Article parseArticle(String string) {
        if (string == null) return null;
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        return gb.create().fromJson(string, Article.class);
    }

    static String exclusiveNewsToJson(ExclusiveNews exclusiveNews) {
        GsonBuilder gb = new GsonBuilder();
        gb.excludeFieldsWithoutExposeAnnotation();
        return gb.create().toJson(exclusiveNews);
    }

    /**
     * Plain Gson so every field is kept, matching parseUser.
     */
    public static String userToJson(LoginData user) {
        return new Gson().toJson(user);
    }

    /**
     * loginType must be non-null, since equals is called on it after it has been written.
     */
    public static String loginRequestJson(String login, String password, String loginType) throws IOException {

        StringWriter sw = new StringWriter();
        JsonWriter writer = new JsonWriter(sw);

        writer.beginObject();

        writer.name("loginType").value(loginType);

        // Only the EMAIL type carries the login, as email; for example EMAIL, a@b, pw gives
        // {"loginType":"EMAIL","email":"a@b","password":"pw"}, while any other type writes just
        // loginType and password.
        if (loginType.equals("EMAIL")) {
            writer.name("email").value(login);
        }
        writer.name("password").value(password);

        writer.endObject();

        writer.close();

        return sw.toString();

    }

    /**
     * c must be non-null; keys are written in this fixed order, with idForum read straight from
     * the field and time taken from takeTime.
     */
    public static String commentToJson(Comment c) throws IOException {

        StringWriter sw = new StringWriter();
        JsonWriter writer = new JsonWriter(sw);

        writer.beginObject();
        writer.name("id").value(c.getId());
        writer.name("idForum").value(c.idForum);
        writer.name("idCommentator").value(c.getIdCommentator());
        writer.name("text").value(c.getText());
        writer.name("time").value(c.takeTime());
        writer.name("userName").value(c.getUserName());
        writer.endObject();

        writer.close();

        return sw.toString();
    }
}
