/*
 * Tests SessionManager's stored state. Category types feed the static SectionKeys ids. The saved
 * password is encrypted in the app preferences yet read back after the in-memory SessionState is
 * cleared. An empty home reply does not overwrite stored home data. The SectionKeys fields are
 * static, so the first test sets them to known values and sees only what updateCategoryIds
 * changes.
 */
package bg.sega.android.app.session.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import bg.sega.android.app.AppTestBase;
import bg.sega.android.app.MyApplication;
import bg.sega.android.app.network.core.ErrorInfo;
import bg.sega.android.app.utils.SectionKeys;

import org.junit.Test;

public class SessionManagerTest extends AppTestBase {

    @Test
    public void updateCategoryIdsTakesEachSectionFromItsTypeOnly() {
        SectionKeys.homeSection = "home";
        SectionKeys.hotSection = "hot";
        SectionKeys.topSection = "top";
        SectionKeys.categorySection = "cat_14";
        // A null list must leave the keys untouched and not throw.
        SessionManager.updateCategoryIds(null);
        // A category without a type is ignored and FIRST sets categorySection. The order of the
        // list does not matter, since HOT and HOME come after other types.
        SessionManager.updateCategoryIds(JsonConverter.parseCategories("[{\"idCategory\":\"7\",\"name\":\"Без вид\"},"
                + "{\"idCategory\":\"8\",\"name\":\"Спорт\",\"type\":\"CATEGORY\"},{\"idCategory\":\"2\",\"name\":\"Горещо\",\"type\":\"HOT\"},"
                + "{\"idCategory\":\"1\",\"name\":\"Начало\",\"type\":\"HOME\"},{\"idCategory\":\"14\",\"name\":\"Първа\",\"type\":\"FIRST\"}]"));
        assertEquals("1", SectionKeys.homeSection);
        assertEquals("2", SectionKeys.hotSection);
        assertEquals("14", SectionKeys.categorySection);
        assertEquals("top", SectionKeys.topSection); // no TOP category: kept
        // A later list that holds only TOP changes topSection and leaves the ids set by the
        // earlier list.
        SessionManager.updateCategoryIds(JsonConverter.parseCategories("[{\"idCategory\":\"3\",\"name\":\"Топ\",\"type\":\"TOP\"}]"));
        assertEquals("3", SectionKeys.topSection);
        assertEquals("1", SectionKeys.homeSection);
    }

    @Test
    public void passwordIsStoredEncryptedAndReadBackAfterARestart() {
        SessionManager.setPassword("parola123");
        // Read straight from the "app" preferences file to see the stored form, not the decrypted
        // one.
        String stored = MyApplication.getInstance().getSharedPreferences("app", Context.MODE_PRIVATE).getString("PREF_PASS", null);
        assertNotNull(stored);
        assertFalse(stored, stored.contains("parola123"));
        SessionState.getInstance().clear(); // as after a restart
        assertEquals("parola123", SessionManager.getPassword());
    }

    @Test
    public void anEmptyHomeReplyKeepsTheStoredHomeData() {
        SessionManager.storeHomeResponse(new ErrorInfo("{\"blockExclusiveNews\":{\"idNews\":\"5\"}}", 200));
        // An empty body must be skipped, so the first reply's exclusive news stays.
        SessionManager.storeHomeResponse(new ErrorInfo("", 200));
        assertEquals("5", SessionManager.getExclusiveNews().getIdNews());
        assertNotNull(SessionManager.getHomeResponse());
    }
}
