/*
 * Drives the running main screen through the stored MainActivity in main, which a subclass must
 * set, usually from startApp, before calling any helper that reads it. Every tap goes through one
 * debounced path: it spaces repeated taps on the same view and drains the main looper first.
 * Screens and article pages are reached by polling with waitUntil until the expected fragment
 * exists and has a view. openTopNews ends in page, which only answers once the article tab host
 * holds at least two child fragments.
 */
package bg.sega.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import bg.sega.android.R;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.ui.main.MainActivity;
import bg.sega.android.app.ui.main.article.ArticleTabsFragment;

import java.util.HashMap;
import java.util.Map;

/** Screen helpers for the article, comments, login and signal tests. */
public abstract class NewsScreenTestBase extends AppTestBase {
    protected MainActivity main;
    /**
     * Wall-clock time in milliseconds of each view's last tap. Entries are never removed, so they
     * last as long as the test instance.
     */
    private final Map<View, Long> tapped = new HashMap<>();

    /** A tap; DebouncedClickListener drops a view's taps within 500 ms of wall time, so that is waited out. */
    protected void tap(View view) {
        // Example: a view tapped at t=1000 and tapped again at t=1200 waits 1000+510-1200=310 ms.
        // A view never tapped gets a large negative wait and no sleep; the extra 10 ms is margin
        // over the 500 ms window.
        long wait = tapped.getOrDefault(view, 0L) + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs posted main-thread work first, so the click lands on a settled view.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        // Stamped after the click, so the next wait counts from the moment this tap finished.
        tapped.put(view, System.currentTimeMillis());
    }

    protected void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean isShown(View root, int id) {
        return root.findViewById(id).isShown();
    }

    protected String screenText() {
        return visibleTexts(main.getWindow().getDecorView()).toString();
    }

    /** Waits until the shown screen is of that class with its view, and returns the view. */
    protected View waitForScreen(Class<? extends Fragment> type) {
        // Checks both the class and a non-null view, because a fragment can be the shown one
        // before its view has been created.
        waitUntil(() -> type.isInstance(shown(main)) && shown(main).getView() != null);
        return shown(main).getView();
    }

    /** Opens the menu and taps one of its entries. */
    protected void menu(int id) {
        tap(main.findViewById(R.id.ivMenu));
        // The entry is looked up under the menu container, so the ivMenu tap has to come first.
        tap(main.findViewById(R.id.menu_container), id);
    }

    /** Taps the home screen's top news item with that id; waits for its article with both tabs. */
    protected void openTopNews(String id) {
        ViewFlipper flipper = main.findViewById(R.id.vfTopNews);
        waitUntil(() -> flipper.getChildCount() > 0);
        for (int i = 0; i < flipper.getChildCount(); i++) {
            // Every flipper child's tag must be an ExclusiveNews or the cast fails, and every
            // child with a matching id is tapped, not just the first.
            if (id.equals(((ExclusiveNews) flipper.getChildAt(i).getTag()).getIdNews())) {
                tap(flipper.getChildAt(i));
            }
        }
        // Fragment.class matches any page, so this only waits until the article host has two pages
        // and one of them has a view.
        waitForPage(Fragment.class);
    }

    /** Waits for the article screen with both pages and returns the view of its page of that class. */
    protected View waitForPage(Class<? extends Fragment> type) {
        Fragment[] page = new Fragment[1];
        // The one-slot array lets the lambda hand out the page it found, so page is not called
        // again after the wait.
        waitUntil(() -> (page[0] = page(type)) != null);
        return page[0].getView();
    }

    protected Fragment page(Class<? extends Fragment> type) {
        Fragment tabs = shown(main);
        if (!(tabs instanceof ArticleTabsFragment) || tabs.getView() == null
                || tabs.getChildFragmentManager().getFragments().size() < 2) {
            return null;
        }
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** The activity's next started intent, unwrapped from a chooser; asserts its action. */
    protected Intent nextStarted(String action) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Share intents arrive wrapped in a chooser, and the intent actually sent sits in its
        // EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(action, intent.getAction());
        return intent;
    }
}
