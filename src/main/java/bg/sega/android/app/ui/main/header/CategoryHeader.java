/*
 * Drives a list header that shows one of two rows: a category row with a name, or a search row
 * with a hint, a term and a cancel button. The constructor looks up the views under the given root
 * and wires the cancel button, so the root must already contain those views. Each public show
 * method makes one row visible and hides the other. Only showSearch leaves the cancel button
 * visible, and pressing it calls onNewsListAction on the list listener when one was given.
 */
package bg.sega.android.app.ui.main.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import bg.sega.android.R;
import bg.sega.android.app.model.Author;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.ui.main.newslist.NewsListFragment;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleUtils;
import bg.sega.android.app.views.font_views.GaleenTextView;

public class CategoryHeader {
    private NewsListFragment.NewsListListener callbacks;
    private View root;
    private GaleenTextView categoryName;
    private GaleenTextView hint;
    private GaleenTextView searchName;
    private ImageView cancelButton;
    private LinearLayout categoryHeader;
    private LinearLayout searchHeader;

    public CategoryHeader(NewsListFragment.NewsListListener callbacks, View root) {
        this.callbacks = callbacks;
        this.root = root;
        // findViews must run before setupListeners, because setupListeners dereferences
        // cancelButton.
        findViews();
        setupListeners();
    }

    private void setupListeners() {
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (CategoryHeader.this.callbacks != null) {
                    CategoryHeader.this.callbacks.onNewsListAction();
                }
            }
        });
        RippleUtils.attachRipples(cancelButton);
    }

    /**
     * Maps an author type to a title string: "BLOGGER" gives the bloggers title, while "TUSH", any
     * other value and null all fall through to the generic author title.
     */
    private int authorTitleRes(@Nullable String type) {
        if (type != null) {
            switch (type) {
                case "BLOGGER":
                    return R.string.title_bloggers;
                case "TUSH":
                    break;
            }
        }
        return R.string.title_author;
    }

    private void showCategoryHeader(final String category) {
        categoryHeader.setVisibility(View.VISIBLE);
        searchHeader.setVisibility(View.GONE);
        categoryName.setTextOrHide(category);
    }

    private void findViews() {
        categoryName = root.findViewById(R.id.tvCategoryName);
        hint = root.findViewById(R.id.tvHint);
        searchName = root.findViewById(R.id.tvSearchName);
        cancelButton = root.findViewById(R.id.ivCancel);
        categoryHeader = root.findViewById(R.id.llHeaderCats);
        searchHeader = root.findViewById(R.id.llHeader);
    }

    public void showSearch(String searchTerm) {
        // showSearchResult hides the cancel button as its last step, so it is shown again only
        // afterwards; swapping these two lines would leave it hidden.
        showSearchResult(root.getContext().getString(R.string.title_search), searchTerm);
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void showCategory(Category category) {
        showCategoryHeader(category.getName());
    }

    public void showAuthor(Author author) {
        // Authors reuse the search row layout, but the cancel button stays hidden.
        showSearchResult(root.getContext().getString(authorTitleRes(author.getType())), author.getName());
    }

    public void showCategoryName(String categoryName) {
        showCategoryHeader(categoryName);
    }

    private void showSearchResult(String hintText, @Nullable String searchText) {
        categoryHeader.setVisibility(View.GONE);
        searchHeader.setVisibility(View.VISIBLE);
        hint.setTextOrHide(hintText);
        // A null term hides the term view instead of setting its text.
        if (searchText != null) {
            searchName.setTextOrHide(searchText);
            searchName.setVisibility(View.VISIBLE);
        } else {
            searchName.setVisibility(View.GONE);
        }
        cancelButton.setVisibility(View.GONE);
    }
}
