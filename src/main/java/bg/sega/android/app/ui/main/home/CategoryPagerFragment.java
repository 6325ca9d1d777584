/*
 * Shows one category's news as a three-tab pager, or the home section when no category is given;
 * the tabs are newest, most seen and most commented, going by the icon and view ids. newInstance
 * stores the category in the arguments, and onCreate reads it back. createAdapter and
 * createTabViews build the pages and tab icons for the inherited pager base class. onNoContent
 * moves back to the first tab and passes the empty-content signal on to every page that has
 * already been created.
 */
package bg.sega.android.app.ui.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bg.sega.android.R;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.ViewHolder;
import bg.sega.android.app.presentation.ArticleFragment;
import bg.sega.android.app.ui.base.tabs.TabPagerAdapter;
import bg.sega.android.app.ui.base.tabs.TabbedPagerFragment;
import bg.sega.android.app.utils.SectionKeys;

import java.util.List;

public class CategoryPagerFragment extends TabbedPagerFragment {

    /**
     * Null when the fragment was built without arguments; a null category is reported and handled
     * as the home section.
     */
    private Category category;

    /**
     * The "cat" key must match the one onCreate reads.
     */
    public static CategoryPagerFragment newInstance(Category category) {
        CategoryPagerFragment fragment = new CategoryPagerFragment();
        Bundle args = new Bundle();
        args.putParcelable("cat", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int[] getUnselectedIcons() {
        // Index-aligned with getSelectedIcons and with the holder order in createTabViews: 0 main,
        // 1 seen, 2 commented.
        return new int[]{R.drawable.ic_newspaper_regular, R.drawable.ic_eye_regular, R.drawable.ic_comments_regular};
    }

    @Override
    protected int[] getSelectedIcons() {
        return new int[]{R.drawable.ic_newspaper_regular_selected, R.drawable.ic_eye_regular_selected, R.drawable.ic_comments_regular_selected};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getParcelable("cat");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.pager_fragment, container, false);
        // Assigns the inherited pager field from this layout, so onNoContent can read its current
        // item.
        bindViewPager(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (callbacks != null) {
            // Reports the category id, or the home section key when category is null.
            callbacks.onSectionShown(category != null ? category.getIdCategory() : SectionKeys.homeSection);
        }
    }

    private void bindViewPager(View view) {
        pager = view.findViewById(R.id.vpPager);
    }

    @Override
    public void onNoContent() {
        selectTab(0);
        if (adapter != null) {
            selectTab(0);
            // Only pages the adapter has cached are told; an uncached position yields nothing that
            // passes instanceof, because null never does.
            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment fragment = adapter.getCachedFragment(i);
                if (fragment instanceof ArticleFragment) {
                    ((ArticleFragment) fragment).onNoContent();
                }
            }

            // Stays true only when the pager is still off page 0 after selectTab(0).
            suppressSelection = pager.getCurrentItem() != 0;
        }
        if (suppressSelection) {
            if (pager != null) {
                // The pager is forced back to page 0 only when the last fragment in the activity's
                // manager is a category-less pager, that is, the home pager.
                List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                if (fragments != null && fragments.size() > 0 && fragments.get(fragments.size() - 1) instanceof CategoryPagerFragment) {
                    if (((CategoryPagerFragment) fragments.get(fragments.size() - 1)).category == null) {
                        pager.setCurrentItem(0);
                    }
                }
            }
        }
    }

    @Override
    protected TabPagerAdapter createAdapter() {
        // The child fragment manager nests the page fragments under this fragment, so they go away
        // with it.
        return new TabPagerAdapter(getChildFragmentManager(), category);
    }

    @Override
    protected ViewHolder[] createTabViews(View layout) {
        // The same ImageView is passed for both holder slots of each tab.
        ViewHolder[] result = new ViewHolder[3];
        ImageView imageView = layout.findViewById(R.id.tabMain);
        result[0] = new ViewHolder(imageView, imageView);
        imageView = layout.findViewById(R.id.tabSeen);
        result[1] = new ViewHolder(imageView, imageView);
        imageView = layout.findViewById(R.id.tabCommented);
        result[2] = new ViewHolder(imageView, imageView);
        return result;
    }
}
