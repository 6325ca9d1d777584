/*
 * Tests for the news list screen, reached from the toolbar search, a columnist on home, an
 * article's tag chip and the article's more related button. Each path waits through listShown for
 * a NewsListFragment with a view, then checks the list's hint or title and its row count, which
 * includes the "more" row when more pages may exist. Search needs at least three letters, and a
 * search with no match shows the empty results text. The private helpers drive the toolbar search
 * through the keyboard action and read a TextView by id.
 */
package bg.sega.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bg.sega.android.R;
import bg.sega.android.app.ui.main.MainActivity;
import bg.sega.android.app.ui.main.article.ArticleTabsFragment;
import bg.sega.android.app.ui.main.home.CategoryPagerFragment;
import bg.sega.android.app.ui.main.newslist.NewsListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsListsTest extends ScreenTestBase {

    @Test
    public void searchNeedsThreeLettersShowsResultsCancelsAndTellsOfNoMatch() throws Exception {
        MainActivity main = startApp();
        EditText input = main.findViewById(R.id.etSearch);
        tap(main.findViewById(R.id.ivSearch));
        assertTrue(input.isShown());
        // Two letters: only a toast is shown and the category pager stays on top.
        search(input, "бю");
        assertEquals(main.getString(R.string.err_search_text), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof CategoryPagerFragment);

        search(input, "Masters 1000");
        View list = listShown(main);
        // 2 = the one matching news plus the "more" row.
        waitUntil(() -> count(list, R.id.rvListNews) == 2); // 112 found and the "more" row
        assertEquals(main.getString(R.string.title_search), text(list, R.id.tvHint));
        assertEquals("Masters 1000", text(list, R.id.tvSearchName));
        assertNotNull(textView(list.findViewById(R.id.rvListNews), "Григор Димитров се класира"));
        assertFalse(list.findViewById(R.id.tvEmptyResults).isShown());
        // Cancel leaves the search list and returns to the category pager.
        tap(list.findViewById(R.id.ivCancel));
        waitUntil(() -> shown(main) instanceof CategoryPagerFragment && shown(main).getView() != null);

        search(input, "хеликоптер");
        View none = listShown(main);
        waitUntil(() -> none.findViewById(R.id.tvEmptyResults).isShown());
        // With no match the empty results text is shown and count gives -1 for the list.
        assertEquals(-1, count(none, R.id.rvListNews));
    }

    @Test
    public void columnistOnHomeOpensTheAuthorsNews() throws Exception {
        MainActivity main = startApp();
        tapText(page(main, 0).findViewById(R.id.rvAuthors), "Иван Петров");
        View list = listShown(main);
        // 3 = this columnist's two news plus the "more" row.
        waitUntil(() -> count(list, R.id.rvListNews) == 3); // 109 and 111, and the "more" row
        assertEquals(main.getString(R.string.title_author), text(list, R.id.tvHint));
        assertEquals("Иван Петров", text(list, R.id.tvSearchName));
        // Cancel is shown only for search lists, not for an author's list.
        assertFalse(list.findViewById(R.id.ivCancel).isShown());
        assertNotNull(textView(list, "Защо изборите ни уморяват"));

        main.onBackPressed();
        waitUntil(() -> shown(main) instanceof CategoryPagerFragment && page(main, 0) != null);
        tapText(page(main, 0).findViewById(R.id.rvAuthors), "Мария Георгиева");
        View blogger = listShown(main);
        waitUntil(() -> count(blogger, R.id.rvListNews) == 2);
        // The second author's list is titled for bloggers instead of columnists.
        assertEquals(main.getString(R.string.title_bloggers), text(blogger, R.id.tvHint));
    }

    @Test
    public void articleTagChipAndMoreRelatedOpenTheirLists() {
        MainActivity main = startApp();
        // the FIRST category's large news on home is 101
        tapText(page(main, 0).findViewById(R.id.rvLastFromCats), "Парламентът прие бюджета");
        waitUntil(() -> shown(main) instanceof ArticleTabsFragment && page(main, 0) != null
                && textView(page(main, 0).findViewById(R.id.rvTags), "Политика") != null);
        Fragment article = shown(main);

        tapText(page(main, 0).findViewById(R.id.rvTags), "Политика");
        View tag = listShown(main);
        // 6 = 5 news with the tag plus the "more" row.
        waitUntil(() -> count(tag, R.id.rvListNews) == 6); // 5 news and the "more" row
        assertEquals("Политика", text(tag, R.id.tvCategoryName));

        main.onBackPressed();
        waitUntil(() -> shown(main) == article && page(main, 0) != null
                && page(main, 0).findViewById(R.id.btnMoreRelatedNews).isShown());
        // The related list holds 3 news plus an empty footer row, so 1 is subtracted.
        assertEquals(3, count(page(main, 0), R.id.rvRelatedNews) - 1); // and the empty footer
        tap(page(main, 0).findViewById(R.id.btnMoreRelatedNews));
        View related = listShown(main);
        // 4 rows on the full related list; three of the titles are checked below.
        waitUntil(() -> count(related, R.id.rvListNews) == 4);
        assertEquals(main.getString(R.string.related_news), text(related, R.id.tvCategoryName));
        for (String title : new String[]{"Цените на горивата", "Защо изборите ни уморяват", "Туш: Бюджетът"}) {
            assertNotNull(title, textView(related.findViewById(R.id.rvListNews), title));
        }
    }

    /** Types into the toolbar search (shown first by its button when hidden) and presses the keyboard's search. */
    private static void search(EditText input, String text) throws InterruptedException {
        if (!input.isShown()) {
            Thread.sleep(510); // the search button ignores a second tap within 500 ms
            tap(input.getRootView().findViewById(R.id.ivSearch));
        }
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private View listShown(MainActivity main) {
        // Waits for a NewsListFragment with a view, because the fragment is added before its view
        // exists.
        waitUntil(() -> shown(main) instanceof NewsListFragment && shown(main).getView() != null);
        return shown(main).getView();
    }

    /**
     * Throws NullPointerException if the id is absent and ClassCastException if the view is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
