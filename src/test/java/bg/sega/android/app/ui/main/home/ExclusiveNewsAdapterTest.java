package bg.sega.android.app.ui.main.home;

import static org.junit.Assert.assertEquals;

import bg.sega.android.app.AppTestBase;
import bg.sega.android.app.model.ExclusiveNews;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** ExclusiveNewsAdapter.addNews: a page of news goes in front of the last row (the "more" row). */
public class ExclusiveNewsAdapterTest extends AppTestBase {

    private static ExclusiveNews news(String id) {
        ExclusiveNews n = new ExclusiveNews();
        n.setIdNews(id);
        return n;
    }

    @Test
    public void addNewsInsertsBeforeTheLastRow() {
        ArrayList<ExclusiveNews> list = new ArrayList<>(Arrays.asList(news("1"), news("2"), new ExclusiveNews(true)));
        ExclusiveNewsAdapter adapter = new ExclusiveNewsAdapter(list, 1, null);
        assertEquals(1, adapter.addNews(new ArrayList<>(Arrays.asList(news("3"), news("4")))));
        assertEquals("3", list.get(2).getIdNews());
        assertEquals("4", list.get(3).getIdNews());
        assertEquals(1, adapter.getItemViewType(4));
        assertEquals(-1, adapter.addNews(new ArrayList<>()));
        assertEquals(-1, adapter.addNews(null));
        assertEquals(5, adapter.getItemCount());

        ExclusiveNewsAdapter empty = new ExclusiveNewsAdapter(null, 1, null);
        empty.addNews(new ArrayList<>(Arrays.asList(news("5"))));
        assertEquals(2, empty.getItemCount());
        assertEquals(0, empty.getItemViewType(0));
        assertEquals(1, empty.getItemViewType(1));
    }
}
