/*
 * Exercises two home-screen adapters directly, with no RecyclerView around them. The first test
 * gives ExclusiveNewsAdapter a list that already ends in the row built by new ExclusiveNews(true).
 * It then follows where each added page lands, what addNews returns and how the count and view
 * types change, and also builds an adapter on a null list. The second inflates a FirstNewsAdapter
 * row in a Robolectric activity, binds it to a null category and taps it, recording any news the
 * listener is asked to open.
 */
package bg.sega.android.app.ui.main.home;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import bg.sega.android.R;
import bg.sega.android.app.AppTestBase;
import bg.sega.android.app.model.Author;
import bg.sega.android.app.model.CatFirstNews;
import bg.sega.android.app.model.ExclusiveNews;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * ExclusiveNewsAdapter.addNews: a page of news goes in front of the last row (the "more" row);
 * a FirstNewsAdapter row bound to no category ignores taps.
 */
public class ExclusiveNewsAdapterTest extends AppTestBase {

    /**
     * Only the id is set, since the id is all the assertions compare.
     */
    private static ExclusiveNews news(String id) {
        ExclusiveNews n = new ExclusiveNews();
        n.setIdNews(id);
        return n;
    }

    @Test
    public void addNewsInsertsBeforeTheLastRow() {
        // The adapter works on this very list: the assertions below read the added news back from
        // it, not from the adapter.
        ArrayList<ExclusiveNews> list = new ArrayList<>(Arrays.asList(news("1"), news("2"), new ExclusiveNews(true)));
        ExclusiveNewsAdapter adapter = new ExclusiveNewsAdapter(list, 1, null);
        // Two news go in at index 2, so the type-1 last row moves from 2 to 4 and the count
        // becomes 3 + 2 = 5.
        assertEquals(1, adapter.addNews(new ArrayList<>(Arrays.asList(news("3"), news("4")))));
        assertEquals("3", list.get(2).getIdNews());
        assertEquals("4", list.get(3).getIdNews());
        assertEquals(1, adapter.getItemViewType(4));
        // Empty and null pages both return -1 and add nothing, so the count stays 5.
        assertEquals(-1, adapter.addNews(new ArrayList<>()));
        assertEquals(-1, adapter.addNews(null));
        assertEquals(5, adapter.getItemCount());

        // Built on null, the adapter still ends in a type-1 row after the first page: one news
        // plus that row gives 2.
        ExclusiveNewsAdapter empty = new ExclusiveNewsAdapter(null, 1, null);
        empty.addNews(new ArrayList<>(Arrays.asList(news("5"))));
        assertEquals(2, empty.getItemCount());
        assertEquals(0, empty.getItemViewType(0));
        assertEquals(1, empty.getItemViewType(1));
    }

    @Test
    public void firstNewsRowWithNoCategoryIgnoresTaps() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ArrayList<ExclusiveNews> opened = new ArrayList<>();
        FirstNewsAdapter adapter = new FirstNewsAdapter(new ArrayList<>(Collections.singletonList((CatFirstNews) null)),
                new FirstNewsAdapter.FirstNewsListener() {
                    public void onNewsClick(ExclusiveNews news) { opened.add(news); }
                    public void onCategoryClick(String category) { }
                    public void onMoreClick() { }
                    public void onAuthorClick(Author author) { }
                });
        // View type 0 and a bare FrameLayout parent are enough to inflate the row outside a
        // RecyclerView.
        FirstNewsAdapter.FirstNewsViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.llFirstNews).performClick();
        holder.itemView.findViewById(R.id.ivImage).performClick();
        assertEquals(0, opened.size());
    }
}
