package bg.sega.android.app.session.storage;

import static org.junit.Assert.assertEquals;

import bg.sega.android.app.AppTestBase;
import bg.sega.android.app.utils.SectionKeys;

import org.junit.Test;

public class SessionManagerTest extends AppTestBase {

    @Test
    public void updateCategoryIdsTakesEachSectionFromItsTypeOnly() {
        SectionKeys.homeSection = "home";
        SectionKeys.hotSection = "hot";
        SectionKeys.topSection = "top";
        SectionKeys.categorySection = "cat_14";
        SessionManager.updateCategoryIds(null);
        SessionManager.updateCategoryIds(JsonConverter.parseCategories("[{\"idCategory\":\"7\",\"name\":\"Без вид\"},"
                + "{\"idCategory\":\"8\",\"name\":\"Спорт\",\"type\":\"CATEGORY\"},{\"idCategory\":\"2\",\"name\":\"Горещо\",\"type\":\"HOT\"},"
                + "{\"idCategory\":\"1\",\"name\":\"Начало\",\"type\":\"HOME\"},{\"idCategory\":\"14\",\"name\":\"Първа\",\"type\":\"FIRST\"}]"));
        assertEquals("1", SectionKeys.homeSection);
        assertEquals("2", SectionKeys.hotSection);
        assertEquals("14", SectionKeys.categorySection);
        assertEquals("top", SectionKeys.topSection); // no TOP category: kept
        SessionManager.updateCategoryIds(JsonConverter.parseCategories("[{\"idCategory\":\"3\",\"name\":\"Топ\",\"type\":\"TOP\"}]"));
        assertEquals("3", SectionKeys.topSection);
        assertEquals("1", SectionKeys.homeSection);
    }
}
