/*
 * Tests for the home tab, the side menu and a category's pager, run against the fixture server
 * through ScreenTestBase. Each test starts MainActivity and reads the pages of the shown
 * fragment's ViewPager with page(main, i), polling with waitUntil or waitDrawing because data and
 * drawer animations finish asynchronously. The home tab binds its blocks from the HomeResponse
 * that SessionManager holds. Pull to refresh stores a new HomeResponse object, so the test tells a
 * finished refresh by object identity, not by its content. The private helpers at the end read row
 * titles, a plain colour background, and send a synthetic drag gesture.
 */
package bg.sega.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import bg.sega.android.R;
import bg.sega.android.app.model.HomeResponse;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.ui.main.MainActivity;
import bg.sega.android.app.ui.base.tabs.TabPagerAdapter;
import bg.sega.android.app.ui.main.home.CategoryPagerFragment;
import bg.sega.android.app.ui.main.home.HomeFragment;

import org.junit.Test;

import java.util.List;

public class HomeTest extends ScreenTestBase {

    @Test
    public void homeShowsTheStoredBlocksAndPullToRefreshReloadsHome() throws Exception {
        MainActivity main = startApp();
        View home = page(main, 0);
        // A columnist's name showing is taken as the sign that the home blocks are bound before
        // any of them is read.
        waitUntil(() -> textView(home, "Мария Георгиева") != null);

        ViewFlipper flipper = home.findViewById(R.id.vfTopNews);
        assertEquals(4, flipper.getChildCount());
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.llDots)).getChildCount());
        int shownTop = flipper.getDisplayedChild();
        // The top news flipper has 4 items; tapping the left arrow moves the shown child one step
        // forward modulo 4, e.g. from 3 to 0.
        tap(flipper.getCurrentView().findViewById(R.id.ivTopLeft));
        assertEquals((shownTop + 1) % 4, flipper.getDisplayedChild());
        // A manual tap stops automatic flipping.
        assertFalse(flipper.isFlipping());

        assertEquals("Горещо", ((TextView) home.findViewById(R.id.tvHot)).getText().toString());
        assertEquals(3, count(home, R.id.rvHotNews));
        assertNotNull(textView(home.findViewById(R.id.rvHotNews), "Левски победи ЦСКА"));
        assertTrue(home.findViewById(R.id.tvMoreHotNews).isShown());
        assertTrue(home.findViewById(R.id.ivTush).isShown());

        // the last news of each category, FIRST first with its PDF button
        RecyclerView cats = home.findViewById(R.id.rvLastFromCats);
        assertEquals(4, count(home, R.id.rvLastFromCats));
        View first = cats.getChildAt(0);
        assertEquals("Първа страница", ((TextView) first.findViewById(R.id.tvCatName)).getText().toString());
        assertEquals("Парламентът прие бюджета за 2024 година", ((TextView) first.findViewById(R.id.tvFirstNewsTitle)).getText().toString());
        assertEquals(3, count(first, R.id.rvFirstNews));
        assertTrue(first.findViewById(R.id.btnFirstAsPDF).isShown());
        // Only the first row is laid out at first; row 1 is waited for before it is read.
        waitUntil(() -> cats.getChildCount() > 1);
        // Only the first category row shows the PDF button.
        assertFalse(cats.getChildAt(1).findViewById(R.id.btnFirstAsPDF).isShown());

        assertEquals(2, count(home, R.id.rvAuthors));
        assertNotNull(textView(home.findViewById(R.id.rvAuthors), "Иван Петров"));
        assertTrue(main.findViewById(R.id.llExclusive).isShown());
        assertTrue(((TextView) main.findViewById(R.id.tvExclusiveNews)).getText().toString()
                .endsWith(" Министърът на здравеопазването подава оставка днес"));

        // Kept for an identity check: a finished refresh replaces this object.
        HomeResponse before = SessionManager.getHomeResponse();
        SwipeRefreshLayout refresh = home.findViewById(R.id.swipeRefresh);
        // pullDown drags 850 px from y 50 to y 900 at the layout's horizontal centre, enough to
        // start a refresh.
        pullDown(refresh);
        assertTrue(refresh.isRefreshing());
        // the spinner's move-in animation ends; Robolectric runs it but calls no View.onAnimationEnd
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            // The spinner is a child of the refresh layout found by its simple class name; every
            // child with that name gets the call.
            if (refresh.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(refresh.getChildAt(i));
            }
        }
        // Both conditions are needed: a new HomeResponse object was stored, and the spinner was
        // stopped.
        waitUntil(() -> SessionManager.getHomeResponse() != before && !refresh.isRefreshing());
        assertEquals(4, SessionManager.getHomeResponse().getBlockTop().size());

        // a failed refresh of home shows why it failed
        server.stop();
        ViewPager pager = shown(main).getView().findViewById(R.id.vpPager);
        ((HomeFragment) ((TabPagerAdapter) pager.getAdapter()).getCachedFragment(0)).onNoContent();
        waitUntil(() -> textView(main.getWindow().getDecorView(), main.getString(R.string.msg_main_server_error)) != null);
    }

    @Test
    public void menuOpensWithTheCategoriesMarksTheChosenOneAndBackClosesItFirst() throws Exception {
        MainActivity main = startApp();
        Fragment home = shown(main);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        tap(main.findViewById(R.id.ivMenu));
        // The drawer opens from the right; waitDrawing is used for states reached through the
        // drawer's animation.
        waitDrawing(main, () -> drawer.isDrawerOpen(Gravity.RIGHT));
        View menu = main.findViewById(R.id.nav_view);
        // The menu adapter holds 7 rows, while visibleTexts returns only the 5 that are laid out.
        waitUntil(() -> count(menu, R.id.rvMenu) == 7);
        List<String> rows = visibleTexts(menu.findViewById(R.id.rvMenu));
        assertEquals(5, rows.size()); // the rows that fit the default screen under the menu's header
        assertEquals(List.of("Начало", "Горещо", "Топ новини", "Първа страница", "България"), rows);

        tap(textView(menu, "България"));
        waitDrawing(main, () -> !drawer.isDrawerOpen(Gravity.RIGHT));
        waitUntil(() -> shown(main) != home && shown(main).getView() != null);
        Fragment bulgaria = shown(main);
        assertTrue(bulgaria instanceof CategoryPagerFragment);
        waitUntil(() -> textView(page(main, 0), "България") != null);
        // A tap sooner than 500 ms after the last one would be ignored and the drawer would not
        // open.
        Thread.sleep(510); // the menu button ignores a second tap within 500 ms
        tap(main.findViewById(R.id.ivMenu));
        waitDrawing(main, () -> drawer.isDrawerOpen(Gravity.RIGHT));
        // The chosen category's row has a transparent background, while every other row keeps
        // colorPrimaryDark.
        int marked = ContextCompat.getColor(main, R.color.transparent);
        assertEquals(marked, background(textView(menu, "България")));
        assertEquals(ContextCompat.getColor(main, R.color.colorPrimaryDark), background(textView(menu, "Начало")));

        // The first back only closes the drawer and keeps the category fragment; the second back
        // returns to home.
        main.onBackPressed();
        waitDrawing(main, () -> !drawer.isDrawerOpen(Gravity.RIGHT));
        assertSame(bulgaria, shown(main));
        main.onBackPressed();
        waitUntil(() -> shown(main) != bulgaria && shown(main) != null && shown(main).getView() != null);
        assertNotNull(textView(page(main, 0), "Колумнисти"));
    }

    @Test
    public void categoryShowsItsNewsPagedByMoreAndItsMostSeenAndMostCommentedTabs() {
        MainActivity main = startApp();
        // home's own tabs: most seen of all news
        waitUntil(() -> textView(page(main, 1), "Най-четени") != null && count(page(main, 1), R.id.rvListNews) == 16);
        assertTrue(firstTitles(page(main, 1)).get(0).startsWith("Левски победи ЦСКА"));

        Fragment home = shown(main);
        tapText(page(main, 0).findViewById(R.id.rvLastFromCats), "Първа страница");
        waitUntil(() -> shown(main) != home && shown(main).getView() != null && page(main, 0) != null);
        View news = page(main, 0);
        assertEquals("Първа страница", ((TextView) news.findViewById(R.id.tvCategoryName)).getText().toString());
        // 7 news plus the "more" row.
        waitUntil(() -> count(news, R.id.rvListNews) == 8); // 7 news and the "more" row
        RecyclerView list = news.findViewById(R.id.rvListNews);
        // The "more" row is scrolled into place so it is laid out and tapText can find it.
        list.scrollToPosition(7);
        String more = main.getString(R.string.btn_more_news);
        tapText(list, more);
        // The next page comes back empty, so the "more" row is removed and no rows are added
        // twice: 8 becomes 7.
        waitUntil(() -> count(news, R.id.rvListNews) == 7); // page 1 is empty: the "more" row goes, nothing doubles

        ViewPager pager = shown(main).getView().findViewById(R.id.vpPager);
        tap(shown(main).getView().findViewById(R.id.tabSeen));
        // Tab order in the category pager: 0 news, 1 most seen, 2 most commented.
        assertEquals(1, pager.getCurrentItem());
        View seen = page(main, 1);
        waitUntil(() -> count(seen, R.id.rvListNews) == 7);
        assertEquals("Най-четени в Първа страница", ((TextView) seen.findViewById(R.id.tvCategoryName)).getText().toString());
        List<String> seenTitles = firstTitles(seen);
        assertTrue(seenTitles.get(0).startsWith("Парламентът прие бюджета"));
        assertTrue(seenTitles.get(1).startsWith("Защо изборите ни уморяват"));

        tap(shown(main).getView().findViewById(R.id.tabCommented));
        assertEquals(2, pager.getCurrentItem());
        View commented = page(main, 2);
        waitUntil(() -> count(commented, R.id.rvListNews) == 7);
        assertEquals("Най-коментирани в Първа страница", ((TextView) commented.findViewById(R.id.tvCategoryName)).getText().toString());
        assertTrue(firstTitles(commented).get(1).startsWith("Защо изборите ни уморяват"));
    }

    /** The titles of the shown rows of a news list, in order. */
    private static List<String> firstTitles(View listPage) {
        List<String> titles = new java.util.ArrayList<>();
        RecyclerView list = listPage.findViewById(R.id.rvListNews);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvText);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Works only for a plain colour background; any other drawable throws ClassCastException.
     */
    private static int background(TextView view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** A finger drag from the top of the layout downwards. */
    private void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float[] ys = {50, 80, 300, 600, 900};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
    }
}
