/*
 * Finds views by their visible text and clicks them as a user would. The search walks the view
 * tree depth-first, and a tap climbs to the nearest ancestor that has a click listener when the
 * text itself takes none. tapText and waitDrawing build on the inherited waitUntil polling. On
 * every poll, waitDrawing also paints the whole window into an offscreen bitmap so that animations
 * advance. count and page read adapter state of the shown screen's lists and pager.
 */
package bg.sega.android.app;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import bg.sega.android.R;
import bg.sega.android.app.ui.base.tabs.TabPagerAdapter;
import bg.sega.android.app.ui.main.MainActivity;

/** Finds shown views by their text and taps them as a user would. */
public abstract class ScreenTestBase extends AppTestBase {

    /** The first shown TextView under root whose text starts with the given text, or null. */
    protected static TextView textView(View root, String text) {
        // Hidden subtrees are pruned, so text under a gone or invisible parent is never found.
        if (root == null || !root.isShown()) {
            return null;
        }
        // Prefix match: searching for a heading also finds a view whose text continues past it.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest ancestor that takes clicks. */
    protected static void tap(View view) {
        assertNotNull(view);
        // The text found is often a label inside a clickable row, so the click goes to the first
        // ancestor that has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Waits for a shown text under root, then taps it. */
    protected void tapText(View root, String text) {
        // textView is called again after the wait, so the view tapped is the one present at that
        // moment.
        waitUntil(() -> textView(root, text) != null);
        tap(textView(root, text));
    }

    /** Waits for the condition while drawing the window's frames (Robolectric draws none), so view animations and slides run. */
    protected void waitDrawing(Activity activity, java.util.function.BooleanSupplier condition) {
        View root = activity.getWindow().getDecorView();
        // One bitmap, sized to the decor view's size at the start, is reused for every poll.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            root.draw(canvas);
            return condition.getAsBoolean();
        });
    }

    protected static int count(View root, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
        // -1 tells a list with no adapter apart from an empty one, which gives 0.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The view of a pager page of the shown screen (category tabs or article tabs). */
    protected static View page(MainActivity main, int position) {
        ViewPager pager = shown(main).getView().findViewById(R.id.vpPager);
        // Only pages the adapter has already cached can be reached; a page not yet created gives
        // null.
        androidx.fragment.app.Fragment page = ((TabPagerAdapter) pager.getAdapter()).getCachedFragment(position);
        return page == null ? null : page.getView();
    }
}
