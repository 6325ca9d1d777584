/*
 * Shared base for article screens: it binds the views every article layout has, observes the view
 * model's live article and keeps counters, comment totals, author chips and tag chips in step with
 * it. onViewCreated runs a fixed sequence. It calls the subclass's bindViews, then binds the
 * common views, the refresh view and the comment section, then starts observing, then either binds
 * an article already in hand or asks articleViewModel to load one by id. Each delivered article
 * passes through onArticleChanged, which rebinds content through the subclass and tells the
 * ArticleListener host when a different article appeared. Pull-to-refresh asks the view model to
 * reload by its stored id.
 */
package bg.sega.android.app.ui.main.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bg.sega.android.R;
import bg.sega.android.app.presentation.ArticleFragment;
import bg.sega.android.app.model.Article;
import bg.sega.android.app.ui.main.article.detail.ArticleBaseViewModel;
import bg.sega.android.app.ui.main.comments.CommentSection;
import bg.sega.android.app.ui.main.authors.AuthorChips;
import bg.sega.android.app.ui.main.tags.TagChips;
import bg.sega.android.app.utils.NewsViewUtils;

public abstract class ArticleBaseFragment extends ArticleFragment {
    protected ScrollView scrollView;
    protected FrameLayout totalCommentsContainer;
    protected TextView commentsCountView;
    protected TextView viewsCountView;
    protected TextView totalCommentsView;
    protected RecyclerView tagsList;
    protected RecyclerView authorsList;
    protected AuthorChips authorChips;
    protected TagChips tagChips;
    protected ImageView commentsIcon;
    protected ImageView viewsIcon;
    /**
     * Article supplied by the subclass from its arguments. When it is null, onViewCreated loads by
     * id instead, and onArticleChanged treats every delivery as a change for the host.
     */
    protected Article article;
    /**
     * Must be set by the subclass before onViewCreated runs: it is called for load when article is
     * null, and for reload on every swipe refresh.
     */
    protected ArticleBaseViewModel articleViewModel;
    /**
     * Host activity, set in onAttach and cleared in onDetach; onArticleChanged checks it for null
     * before notifying.
     */
    protected ArticleListener listener;
    protected SwipeRefreshLayout swipeRefresh;

    /**
     * Runs first in onViewCreated, before the common views are found, so subclass views exist
     * before any article is bound.
     */
    protected abstract void bindViews(View view);
    /**
     * Binds one article into the subclass's views; called for the argument article and for each
     * live-data delivery.
     */
    protected abstract void bindArticleContent(Article article);

    /**
     * Finds the views every article layout shares and builds the author and tag chip helpers over
     * their two lists, passing them the inherited callbacks for taps.
     */
    private void bindCommonViews(View view) {
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        scrollView = view.findViewById(R.id.scrollView);
        authorsList = view.findViewById(R.id.rvNewsAuthors);
        authorChips = new AuthorChips(getActivity(), authorsList, callbacks);
        tagsList = view.findViewById(R.id.rvTags);
        tagChips = new TagChips(getActivity(), tagsList, callbacks);
        viewsIcon = view.findViewById(R.id.ivViewsCount);
        commentsIcon = view.findViewById(R.id.ivCommentsCount);
        viewsCountView = view.findViewById(R.id.tvViewsCount);
        commentsCountView = view.findViewById(R.id.tvCommentsCount);
        totalCommentsContainer = view.findViewById(R.id.flTotalComments);
        totalCommentsView = view.findViewById(R.id.tvTotalComments);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showArticle(Article article) {
        // Base display first, then chips and counters. The plain total is the size of the comments
        // list, with 0 for a null list, so three comments show "3".
        super.showArticle(article);
        authorChips.setNews(article);
        tagChips.setArticle(article);
        NewsViewUtils.bindCounters(article, viewsCountView, commentsCountView, viewsIcon, commentsIcon);
        if (totalCommentsView != null)
            totalCommentsView.setText((article.getComments() == null ? 0 : article.getComments().size()) + "");
    }

    protected void onArticleChanged(@Nullable Article article) {
        bindArticleContent(article);
        // The host is notified when no article was supplied up front, that is, when it was loaded
        // by id, or when another article replaced it (the tush's previous and next). The argument
        // may be null.
        if (listener != null && (this.article == null
                || article != null && !TextUtils.equals(article.getIdNews(), this.article.getIdNews())))
            listener.onArticleSelected(article);
    }

    /**
     * Comment-section callback. When the form opens, the scroll view jumps to the bottom after a
     * 50 ms delay; closing the form does nothing.
     */
    protected CommentSection.FormToggleListener createScrollCallback() {
        return new CommentSection.FormToggleListener() {
            @Override
            public void onFormToggled(boolean commentFormVisible) {
                if (commentFormVisible) {
                    if (scrollView != null)
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        }, 50);
                }
            }
        };
    }

    protected void observeArticle() {
        // Observing through the view lifecycle owner stops delivery when the view is destroyed. A
        // new observer is added on each onViewCreated. If the subclass has not set
        // articleViewModel, nothing is observed.
        if (articleViewModel != null)
            articleViewModel.getLiveArticle().observe(getViewLifecycleOwner(), new Observer<Article>() {
                @Override
                public void onChanged(@Nullable Article article) {
                    onArticleChanged(article);
                };
            });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ArticleListener; otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof ArticleListener) {
            listener = (ArticleListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindCommonViews(view);
        this.getProgressHelper().setRefreshView(swipeRefresh);
        commentSection = new CommentSection(view, false, activityListener, createScrollCallback());
        observeArticle();
        // An article from the arguments is bound directly. Otherwise it is fetched by id, which
        // requires articleViewModel to be set.
        if (article != null)
            bindArticleContent(article);
        else
            articleViewModel.load();
        // Posted with the same 50 ms delay as the form scroll, so the content bound just above is
        // in place when the scroll view is put back at the top.
        if (scrollView != null)
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 50);
        // Refresh always reloads by the view model's stored id, even when the article came from
        // arguments; ArticleBaseViewModel.setArticle stores that id.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ArticleBaseFragment.this.articleViewModel.reload();
            }
        });
    }

    /**
     * Called by the tabs fragment when the count changes. It sets the plain total and hands the
     * count to NewsViewUtils for the counter and its icon.
     */
    public void setCommentCount(int commentsCount) {
        if (totalCommentsView != null)
            totalCommentsView.setText(commentsCount + "");
        NewsViewUtils.bindCounter(commentsCountView, commentsIcon, commentsCount);
    }

    /**
     * Implemented by the host activity; it receives each newly shown article, which may be null.
     */
    public interface ArticleListener {
        void onArticleSelected(Article article);
    }
}
