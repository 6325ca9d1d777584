/*
 * Checks the Request values that RequestFactory builds, without sending them. List and detail
 * requests are GETs with no body, and their paging and ids travel in headers. Login, registration,
 * password reset and comment posts are POSTs with JSON bodies. assertGet compares the whole header
 * map, so an extra or missing header fails, and null means no headers at all. The most-read and
 * most-commented cases depend on the static SectionKeys.homeSection, which that test sets first.
 */
package bg.sega.android.app.network.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import bg.sega.android.app.AppTestBase;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.Comment;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.utils.SectionKeys;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.Map;

public class RequestFactoryTest extends AppTestBase {

    @Test
    public void listRequestsCarryTheirPagingAndIdInHeaders() {
        // Numbers are sent as decimal strings; page 2 becomes the header value "2".
        assertGet(RequestFactory.search("бюджет", 2, 20), "search", Map.of("page", "2", "count", "20", "search", "бюджет"));
        // Only the category's id goes into the headers; its name is not sent.
        assertGet(RequestFactory.category(new Category("14", "Първа страница"), 1, 5), "category", Map.of("page", "1", "count", "5", "id", "14"));
        assertGet(RequestFactory.news("101"), "news", Map.of("id", "101"));
        assertGet(RequestFactory.tush("114"), "tush", Map.of("id", "114"));
        assertGet(RequestFactory.home(), "home", null);
        assertGet(RequestFactory.main(), "main", null);
    }

    @Test
    public void mostReadAndCommentedAskAllNewsForHomeAndOneCategoryOtherwise() {
        SectionKeys.homeSection = "1";
        // The home section's id selects the all-news action with no headers at all, so page and
        // count are not sent as headers here.
        assertGet(RequestFactory.mostRead("1", 0, 20), "most-read", null);
        assertGet(RequestFactory.mostCommented("1", 0, 20), "most-comm", null);
        assertGet(RequestFactory.mostRead("4", 1, 20), "most-read/cat", Map.of("id", "4"));
        assertGet(RequestFactory.mostCommented("4", 0, 20), "most-comm/cat", Map.of("id", "4"));
    }

    @Test
    public void accountAndCommentRequestsPostJsonBodies() {
        JsonObject login = post(RequestFactory.login("georgi@example.com", "parola123", "EMAIL"), "login");
        assertEquals("EMAIL", login.get("loginType").getAsString());
        assertEquals("georgi@example.com", login.get("email").getAsString());
        assertEquals("parola123", login.get("password").getAsString());
        JsonObject social = post(RequestFactory.login(null, "token", "GOOGLE"), "login");
        // A null e-mail leaves the key out of the body rather than writing a JSON null.
        assertEquals(false, social.has("email"));
        assertEquals("token", social.get("password").getAsString());
        JsonObject registration = post(RequestFactory.registration(new LoginData("Иван", "ivan@example.com", null, null, "EMAIL")), "registration");
        assertEquals("ivan@example.com", registration.get("email").getAsString());
        assertEquals("Иван", registration.get("userName").getAsString());
        // The reset request sends the address under the key mail, not email.
        assertEquals("georgi@example.com", post(RequestFactory.resetPassword("georgi@example.com"), "resetpass").get("mail").getAsString());
        Comment comment = new Comment();
        comment.setId("9");
        comment.idForum = "501";
        comment.setText("Добре");
        JsonObject sent = post(RequestFactory.postComment(comment), "post_comment");
        assertEquals("9", sent.get("id").getAsString());
        assertEquals("501", sent.get("idForum").getAsString());
        assertEquals("Добре", sent.get("text").getAsString());
    }

    private static void assertGet(Request request, String action, Map<String, String> headers) {
        assertEquals(action, request.action);
        assertEquals("GET", request.getHttpMethod());
        // Map equality compares entries, so header order does not matter.
        assertEquals(headers, request.headers);
        assertNull(request.body);
    }

    private static JsonObject post(Request request, String action) {
        assertEquals(action, request.action);
        assertEquals("POST", request.getHttpMethod());
        // Parsing fails the test if the body is not a JSON object.
        return JsonParser.parseString(request.body).getAsJsonObject();
    }
}
