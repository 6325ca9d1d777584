/*
 * Base for fragments that pair a custom tab strip with a ViewPager. Subclasses supply the tab
 * views, the adapter and two icon arrays. onCreate reads the icons. onViewCreated builds the tabs,
 * then wires the pager and the tab clicks. Page changes drive the tab highlighting, and the
 * suppressSelection flag holds the pager on the first page until that page is reached.
 */
package bg.sega.android.app.ui.base.tabs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import bg.sega.android.R;
import bg.sega.android.app.MyApplication;
import bg.sega.android.app.model.ViewHolder;
import bg.sega.android.app.presentation.ArticleFragment;

public abstract class TabbedPagerFragment extends ArticleFragment {
    /**
     * tabViews, selectedIcons and unselectedIcons are indexed by the same tab position, so both
     * icon arrays need at least as many entries as there are tabs.
     */
    protected ViewHolder[] tabViews;
    /**
     * setupPager does not assign this field, so a subclass must set it before onViewCreated runs.
     */
    protected ViewPager pager;
    protected TabPagerAdapter adapter;
    protected int[] selectedIcons;
    protected int [] unselectedIcons;
    // while set, any page other than the first is redirected back to it
    protected boolean suppressSelection = false;

    /**
     * Highlights the tab at position with the accent background, its selected icon and white text,
     * and resets every other tab. A position outside the array leaves all tabs unselected. Before
     * the tabs exist it does nothing.
     */
    protected void selectTab(int position) {
        if(tabViews == null)
            return;

        for (int i = tabViews.length -1; i >= 0 ; i--) {
            if(i == position) {
                tabViews[i].getBackgroundView().setBackgroundResource(R.color.colorAccent);
                tabViews[i].getImageView().setImageResource(selectedIcons[i]);
                // The text view is optional, so icon-only tabs skip the color change.
                if(tabViews[i].getTextView() != null) {
                    tabViews[i].getTextView().setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.pure_white));
                }
            } else {
                tabViews[i].getBackgroundView().setBackgroundResource(R.color.transparent);
                tabViews[i].getImageView().setImageResource(unselectedIcons[i]);
                if(tabViews[i].getTextView() != null) {
                    tabViews[i].getTextView().setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.regular_text));
                }
            }
        }

    }

    protected abstract ViewHolder[] createTabViews(View tabContainer);

    protected abstract TabPagerAdapter createAdapter();

    protected void setupPager() {
        // The adapter is created only once, so setupPager running again for a new view reuses the
        // existing adapter and its cached pages.
        if (adapter == null) {
            adapter = createAdapter();
        }

        // Keeping two pages on each side alive means all three category pages stay created while
        // the user swipes.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // While suppressed, selecting any other page jumps straight back to page 0 without
                // animation. Reaching page 0 clears the flag but does not call selectTab for that
                // selection.
                if (suppressSelection) {
                    if (position == 0) {
                        suppressSelection = false;
                    } else {
                        pager.setCurrentItem(0, false);
                    }
                } else {
                    selectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected abstract int[] getUnselectedIcons();

    protected abstract int[] getSelectedIcons();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The icons are read before any view exists so that selectTab can use them as soon as the
        // tabs are built.
        selectedIcons= getSelectedIcons();
        unselectedIcons = getUnselectedIcons();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // createTabViews must return a non-null array, because the click-wiring loop below
        // dereferences it.
        tabViews = createTabViews(view);

        setupPager();

            // Each tab's background is tagged with its index. A click reads the tag back and
            // scrolls the pager there with animation. The tab is then highlighted through
            // onPageSelected unless selection is suppressed.
            for (int i = tabViews.length -1; i >= 0 ; i--) {
                tabViews[i].getBackgroundView().setTag(i);
                tabViews[i].getBackgroundView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v.getTag() != null) {
                            int tag = (int) v.getTag();
                            pager.setCurrentItem(tag, true);
                        }
                    }
                });
            }

    }
}
