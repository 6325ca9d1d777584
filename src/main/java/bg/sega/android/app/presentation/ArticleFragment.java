/*
 * Shows an article inside a host activity that must implement ParentListener, ArticleView and
 * CommentSection.CommentActionListener: onAttach casts the context to all three and onDetach drops
 * them. When its view is created, the fragment reports itself to the parent and asks the host to
 * show the toolbar and the session's exclusive news. showArticle later replaces that news with the
 * article's own and hands the article to the comment section, which is assigned from outside. The
 * LoadingHelper made in onCreate gets its root view only once the view exists.
 */
package bg.sega.android.app.presentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bg.sega.android.app.model.Article;
import bg.sega.android.app.model.Author;
import bg.sega.android.app.model.Comment;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.model.SegaTag;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.ui.main.comments.CommentSection;
import bg.sega.android.app.utils.MessageUtils;

import java.util.ArrayList;

public class ArticleFragment extends Fragment {

    /**
     * The host activity, notified on each view creation. It is null while the fragment is
     * detached.
     */
    private ParentListener parent;

    public ArticleView callbacks;
    public CommentSection commentSection;
    public CommentSection.CommentActionListener activityListener;
    /**
     * Created in onCreate with no root view; onViewCreated supplies the root view through
     * setRootView.
     */
    private LoadingHelper progressHelper;

    public ArticleFragment() {
    }

    public void showComments(ArrayList<Comment> comments) {
        // commentSection is public and assigned from outside. Until it is set, this and the other
        // comment calls do nothing.
        if (commentSection != null) {
            commentSection.appendComments(comments);
        }
    }

    public LoadingHelper getProgressHelper() {
        return progressHelper;
    }

    /**
     * Undoes what onViewCreated and showArticle set on the host: the exclusive news is cleared and
     * the toolbar is hidden.
     */
    public void resetNews() {
        if (callbacks != null) {
            callbacks.showExclusiveNews(null);
            callbacks.setToolbarVisible(false);
        }
    }

    public interface ParentListener {
        void onFragmentViewCreated(ArticleFragment fragment);
    }

    public void refreshContent() {
        if (commentSection != null) {
            commentSection.updateUserState();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException if the host lacks that interface, so any activity
        // hosting this fragment must implement all three.
        parent = (ParentListener) context;
        callbacks = (ArticleView) context;
        activityListener = (CommentSection.CommentActionListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is the host attached in onAttach, which runs before onCreate.
        progressHelper = new LoadingHelper(this, getContext());
    }

    @Override
    public void onDetach() {
        // Hides any progress dialog or refresh indicator before the host goes away. The nulled
        // references then make the null-checked methods below do nothing until the next attach.
        progressHelper.reset();
        parent = null;
        activityListener = null;
        callbacks = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressHelper.setRootView(view);
        if (parent != null) {
            parent.onFragmentViewCreated(this);
        }
        if (callbacks != null) {
            callbacks.setToolbarVisible(true);
            // Starts from the session-wide exclusive news; showArticle replaces it with the
            // article's own once the article arrives.
            callbacks.showExclusiveNews(SessionManager.getExclusiveNews());
        }
    }

    public void showArticle(Article article) {
        if (article == null) {
            return;
        }
        if (callbacks != null) {
            callbacks.showExclusiveNews(article.getExclusiveNews());
            callbacks.setToolbarVisible(true);
        }
        if (commentSection != null) {
            commentSection.setForumId(article.getIdForum());
            commentSection.setArticle(article);
            // Comments are not taken from the article here; they arrive separately through
            // showComments, which appends them.
            commentSection.setComments(null);
        }
    }

    public void onNoContent() {

    }

    public void showMessage(String message) {
        MessageUtils.showSnackbar(getView(), message);
    }

    public interface ArticleView {
        void openCategory(String idCategory);
        void showAuthor(Author author);
        void showTag(SegaTag segaTag);
        void onSectionShown(String section);
        void openArticle(String idNews);
        void setToolbarVisible(boolean visible);
        void showExclusiveNews(ExclusiveNews exclusiveNews);
    }
}
