/*
 * Builds the Request for each API action. Reads use method code 2 and carry their arguments as
 * string maps, such as page and count for paged lists. Writes use code 3 with a JSON body from
 * JsonConverter. Builders that can hit an IOException while writing JSON return null instead of
 * throwing, and the NetworkManager callers check for that null. The most-read and most-commented
 * lists switch action and arguments depending on whether the section is the home section.
 */
package bg.sega.android.app.network.core;

import androidx.annotation.NonNull;

import bg.sega.android.app.model.Author;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.Comment;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.model.SegaTag;
import bg.sega.android.app.session.storage.JsonConverter;
import bg.sega.android.app.utils.SectionKeys;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Request Builder.
 */
class RequestFactory
{

    @NonNull
    static Request home()
    {
        return new Request(2, "home", null);
    }

    @NonNull
    static Request main()
    {
        return new Request(2, "main", null);
    }

    @NonNull
    static Request search(String query, int page, int count)
    {
        Map<String, String> params = pagedParams(page, count);
        params.put("search", query);
        return new Request(2, "search", null, null, params);
    }

    @NonNull
    static Request related(String idNews, int page, int count)
    {
        Map<String, String> params = pagedParamsWithId(page, count, idNews);
        return new Request(2, "related", null, null, params);
    }


    @NonNull
    static Request news(String id)
    {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return new Request(2, "news", null, null, params);
    }

    @NonNull
    static Request tush(String id)
    {
        return withId(id, "tush");
    }

    @NonNull
    static Request mostRead(String section, int page, int count)
    {
        Map<String, String> params = null;
        String action = "most-read";
        if (!section.equals(SectionKeys.homeSection)) {
            params = new HashMap<>();
            params.put("id", section);
            action += "/cat";
        }
        return new Request(2, action, null, null, params);
    }

    /**
     * Code 3 with the email written as JSON; returns null if that write fails.
     */
    static Request resetPassword(String email)
    {
        try {
            return new Request(3, "resetpass", JsonConverter.buildMailRequest(email));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the same single-id request shape as news(), under the given action.
     */
    private static Request withId(String id, String action)
    {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return new Request(2, action, null, null, params);
    }

    @NonNull
    private static Map<String, String> pagedParams(int page, int count)
    {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("count", "" + count);
        return params;
    }

    /**
     * The value goes under "id"; callers pass a news, category, tag or author id.
     */
    private static Map<String, String> pagedParamsWithId(int page, int count, String id)
    {
        Map<String, String> params = pagedParams(page, count);
        params.put("id", id);
        return params;
    }

    @NonNull
    static Request category(Category category, int page, int count)
    {
        Map<String, String> params = pagedParamsWithId(page, count, category.getIdCategory());
        return new Request(2, "category", null, null, params);
    }

    @NonNull
    static Request tag(SegaTag tag, int page, int count)
    {
        Map<String, String> params = pagedParamsWithId(page, count, tag.getIdTag());
        return new Request(2, "tag", null, null, params);
    }

    @NonNull
    static Request author(Author author, int page, int count)
    {
        Map<String, String> params = pagedParamsWithId(page, count, author.getIdAuthor());
        return new Request(2, "author", null, null, params);
    }

    @NonNull
    static Request mostCommented(String section, int page, int count)
    {
        Map<String, String> params = null;
        String action = "most-comm";
        if (!section.equals(SectionKeys.homeSection)) {
            params = new HashMap<>();
            params.put("id", section);
            action += "/cat";
        }
        return new Request(2, action, null, null, params);
    }

    @NonNull
    static Request registration(LoginData user)
    {
        return new Request(3, "registration", JsonConverter.userToJson(user));
    }

    /**
     * Returns null if the credentials cannot be written as JSON; NetworkManager.login then reports
     * an error and starts no task.
     */
    static Request login(String login, String pass, String loginType)
    {
        try {
            return new Request(3, "login", JsonConverter.loginRequestJson(login, pass, loginType));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static Request postComment(Comment comment)
    {
        try {
            return new Request(3, "post_comment", JsonConverter.commentToJson(comment));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
