/*
 * Hosts an article in a two-tab pager, a main page and a comments page, with a share button and a
 * comment count on the comments tab. The pager adapter is built from the full article when one is
 * known, and otherwise from the id passed in the arguments. setArticle drops the adapter and
 * rebuilds the pager so the pages are created from the article. The article survives recreation
 * through the saved state. Comment counts flow from onCommentCountChanged to the tab badge and to
 * the article page, and refreshContent walks the adapter's cached page fragments.
 */
package bg.sega.android.app.ui.main.article;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bg.sega.android.R;
import bg.sega.android.app.presentation.ArticleFragment;
import bg.sega.android.app.ui.base.tabs.TabPagerAdapter;
import bg.sega.android.app.ui.base.tabs.TabbedPagerFragment;
import bg.sega.android.app.model.Article;
import bg.sega.android.app.model.ViewHolder;
import bg.sega.android.app.d.l.DebouncedClickListener;

public class ArticleTabsFragment extends TabbedPagerFragment {
    /**
     * Id from the "cat" argument; the adapter uses it only while no article is known.
     */
    private String articleId;
    private boolean compact = false;
    private TextView commentsCountView;
    private View shareButton;
    /**
     * Set by setArticle or restored from saved state. While it is null, share does nothing and the
     * count is left untouched.
     */
    private Article article;

    /**
     * commentsCountView is found in createTabViews, which must have run first. A count of zero or
     * less clears the badge, so 5 shows "5" and 0 shows empty text.
     */
    private void setCommentCount(int count) {
        if (count > 0)
            commentsCountView.setText(count + "");
        else
            commentsCountView.setText("");
    }

    /**
     * A null or empty comments list counts as 0, which setCommentCount shows as blank.
     */
    private void updateCommentCount() {
        if (article != null) {
            setCommentCount(article.getComments() != null && article.getComments().size() > 0 ? article.getComments().size() : 0);
        }
    }

    /**
     * Clearing adapter makes setupPager build a new one through createAdapter, this time from the
     * article rather than the id.
     */
    @SuppressLint("SetTextI18n")
    public void setArticle(Article article) {
        this.article = article;
        adapter = null;
        setupPager();
        updateCommentCount();
    }

    @Override
    public void refreshContent() {
        // A null or non-article entry fails the instanceof test and is skipped, so only cached
        // ArticleFragment pages are refreshed.
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment fragment = adapter.getCachedFragment(i);
                if (fragment instanceof ArticleFragment)
                    ((ArticleFragment)fragment).refreshContent();
            }
        }
    }

    @Override
    protected TabPagerAdapter createAdapter() {
        // When both an article and an article id are present, the article wins.
        return article != null ? new TabPagerAdapter(getChildFragmentManager(), article, compact) :
        new TabPagerAdapter(getChildFragmentManager(), articleId, compact);
    }

    /**
     * Two entries, one per tab, in the same order as the holders from createTabViews: main page
     * first, comments second.
     */
    @Override
    protected int[] getUnselectedIcons() {
        return new int[] { R.drawable.ic_newspaper_regular, R.drawable.ic_comments_regular };
    }

    @Override
    protected int[] getSelectedIcons() {
        return new int[] { R.drawable.ic_newspaper_regular_selected, R.drawable.ic_comments_regular_selected };
    }

    /**
     * Index 1 is the comments tab; the call is ignored before the pager is bound.
     */
    public void showCommentsTab() {
        if (pager != null)
            pager.setCurrentItem(1, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            articleId = getArguments().getString("cat");
            compact = getArguments().getBoolean("ARG_PARAM3", false);
        }
        // A recreated screen gets its article back, and with it both pages and share.
        if (savedInstanceState != null)
            article = savedInstanceState.getParcelable("article");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("article", article);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.article_tabs, container, false);
        // Finds the pager and share button right after inflating, before onViewCreated attaches
        // the share listener.
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shares the article's share URL once an article is known; taps before that do nothing.
        shareButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (article != null)
                    shareUrl(article.getUrlShare());
            }
        });
        // Shows the count when the article was restored from saved state before the view existed.
        updateCommentCount();
    }

    @Override
    protected ViewHolder[] createTabViews(View view) {
        // Two holders in tab order. The main tab uses its image for both roles, and the comments
        // tab adds the count text, which is kept for setCommentCount.
        ViewHolder[] holders = new ViewHolder[2];
        ImageView imageView = view.findViewById(R.id.tabMain);
        holders[0] = new ViewHolder(imageView, imageView);
        commentsCountView = view.findViewById(R.id.tvCommentsTab);
        holders[1] = new ViewHolder(view.findViewById(R.id.tabComments), view.findViewById(R.id.ivCommentsTab), commentsCountView);
        return holders;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param articleId id of the article to show.
     * @return A new instance of fragment ArticleTabsFragment.
     */
    public static ArticleTabsFragment newInstance(String articleId, boolean compact) {
        ArticleTabsFragment fragment = new ArticleTabsFragment();
        Bundle args = new Bundle();
        args.putString("cat", articleId);
        args.putBoolean("ARG_PARAM3", compact);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Updates the tab badge, then the first cached ArticleBaseFragment page only, because the loop
     * returns there. That page shows 0 as "0", while the badge shows it blank.
     */
    public void onCommentCountChanged(int commentsCount) {
        setCommentCount(commentsCount);
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment fragment = adapter.getCachedFragment(i);
                if (fragment instanceof ArticleBaseFragment) {
                    ((ArticleBaseFragment) fragment).setCommentCount(commentsCount);
                    return;
                }
            }
        }
    }

    /**
     * Offers the article's link to any app that takes shared text.
     */
    public void shareUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(intent, null));
    }

    private void bindViews(View view) {
        pager = view.findViewById(R.id.vpPager);
        shareButton = view.findViewById(R.id.ivShare);
    }
}
