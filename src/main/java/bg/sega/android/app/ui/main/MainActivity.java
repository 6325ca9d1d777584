/*
 * Hosts every screen in one container and routes between them. The fragments call back into it
 * through their listener interfaces, and it answers either by swapping the shown fragment through
 * a fresh FragmentNavigator or by calling MainViewModel. Results of those requests come back as
 * LiveData, which setupViews observes and clears once handled. The selected article and the newest
 * known comment id are kept here, saved and restored with the instance state, and used when a
 * comment is sent or the article is shared.
 */
package bg.sega.android.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import bg.sega.android.R;
import bg.sega.android.app.model.Article;
import bg.sega.android.app.model.Author;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.Comment;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.model.SegaTag;
import bg.sega.android.app.presentation.ArticleFragment;
import bg.sega.android.app.presentation.BaseActivity;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.ui.login.ForgottenPasswordFragment;
import bg.sega.android.app.ui.login.LoginFragment;
import bg.sega.android.app.ui.main.article.ArticleBaseFragment;
import bg.sega.android.app.ui.main.article.ArticleTabsFragment;
import bg.sega.android.app.ui.main.article.detail.ArticleContentFragment;
import bg.sega.android.app.ui.main.comments.CommentSection;
import bg.sega.android.app.ui.main.comments.CommentsFragment;
import bg.sega.android.app.ui.main.header.DrawerController;
import bg.sega.android.app.ui.main.header.ExclusiveNewsView;
import bg.sega.android.app.ui.main.header.LoginHelper;
import bg.sega.android.app.ui.main.header.SearchToolbar;
import bg.sega.android.app.ui.main.home.CategoryPagerFragment;
import bg.sega.android.app.ui.main.home.HomeFragment;
import bg.sega.android.app.ui.main.menu.MenuFragment;
import bg.sega.android.app.ui.main.newslist.NewsListFragment;
import bg.sega.android.app.ui.main.tush.TushFragment;
import bg.sega.android.app.utils.EmailSender;
import bg.sega.android.app.utils.FragmentNavigator;
import bg.sega.android.app.utils.MessageUtils;
import bg.sega.android.app.utils.SectionKeys;

import java.util.ArrayList;

/**
 * The main screen: toolbar, exclusive strip, the drawer with the menu, and one container where
 * every screen fragment is shown. It is the listener of all of them.
 */
public class MainActivity extends BaseActivity<MainViewModel> implements ArticleFragment.ArticleView,
        CommentSection.CommentActionListener, ArticleContentFragment.ArticleContentListener,
        ArticleBaseFragment.ArticleListener, TushFragment.TushListener, MenuFragment.OnMenuInteractionListener,
        NewsListFragment.NewsListListener, HomeFragment.HomeInteractionListener, CommentsFragment.CommentsListener,
        LoginFragment.Listener, ForgottenPasswordFragment.Listener, SignalFragment.SignalListener,
        LoginHelper.LoginListener {

    /**
     * Request code of the photo picker, matched in onActivityResult to tell its result apart from
     * the ones passed to the login helper.
     */
    private static final int PICK_PHOTO = 404;

    public DrawerController menuDrawer;
    private SearchToolbar searchToolbar;
    private ExclusiveNewsView exclusiveNewsView;
    private LoginHelper loginHelper;
    private MenuFragment menuFragment;
    /**
     * Set by onArticleSelected; while it is null, Share does nothing.
     */
    private Article article;
    /** The newest comment id known for the shown article's forum: its comments, then each reply (newest first). */
    private String lastCommentId;
    /**
     * Uri of the photo picked for a signal; cleared when a new signal form opens and attached to
     * the mail by onSendSignal.
     */
    private Uri photo;

    @NonNull
    @Override
    protected Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    protected void setupViews() {
        // The layout goes first, because the containers that the fragment calls below target are
        // in it.
        setContentView(R.layout.activity_main);
        searchToolbar = new SearchToolbar(this);
        menuDrawer = new DrawerController(this);
        exclusiveNewsView = new ExclusiveNewsView(this);
        loginHelper = new LoginHelper(this);
        // A recreated activity gets the menu and the shown screens back from the fragment manager.
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_container);
        // Runs only on a first start. The menu and the home pager are added, and the pager gets no
        // back-stack entry, so Back from home leaves the activity.
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_container, menuFragment).commit();
            navigator().setAddToBackStack(false).replaceFragment(CategoryPagerFragment.newInstance(null));
        }

        // Each result is handled once: it is cleared after, so a recreated activity does not get it again.
        viewModel.user.observe(this, new Observer<LoginData>() {
            @Override
            public void onChanged(@Nullable LoginData user) {
                if (user != null) {
                    viewModel.user.setValue(null);
                    // A non-null user means login or registration succeeded. The top back-stack
                    // entry is popped, which closes the login screen when the request started
                    // there, and then the menu and the article pages redraw for the logged-in
                    // state.
                    getSupportFragmentManager().popBackStack();
                    updateLoginState();
                }
            }
        });
        viewModel.comments.observe(this, new Observer<ArrayList<Comment>>() {
            @Override
            public void onChanged(@Nullable ArrayList<Comment> comments) {
                if (comments == null) {
                    return;
                }
                viewModel.comments.setValue(null);
                if (!comments.isEmpty()) {
                    // The new list's first element is taken as the newest comment; an empty list
                    // leaves lastCommentId as it was.
                    lastCommentId = comments.get(0).getId();
                }
                // The comments tab adds them to its list; the content page's form is cleared.
                for (Fragment page : shownFragment().getChildFragmentManager().getFragments()) {
                    if (page instanceof ArticleFragment) {
                        ((ArticleFragment) page).showComments(comments);
                    }
                }
            }
        });
        viewModel.notice.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String notice) {
                if (notice != null) {
                    viewModel.notice.setValue(null);
                    MessageUtils.showSnackbar(MainActivity.this, notice);
                }
            }
        });
    }

    private FragmentNavigator navigator() {
        // Each call builds a fresh navigator bound to the screen container, so a setting such as
        // setAddToBackStack(false) applies only to that one navigation.
        return new FragmentNavigator(this).setContainerId(R.id.fragment_container);
    }

    private void show(Fragment fragment) {
        // Every screen change closes the drawer first, so a screen opened from the menu is not
        // left behind an open drawer.
        menuDrawer.closeDrawer();
        navigator().replaceFragment(fragment);
    }

    private Fragment shownFragment() {
        // The fragment currently in the screen container, or null before the first one is added.
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void updateLoginState() {
        // Refreshes the menu and every ArticleFragment held directly by the activity's fragment
        // manager; fragments nested in child managers are not visited by this loop.
        menuFragment.updateLoginState();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArticleFragment) {
                ((ArticleFragment) fragment).refreshContent();
            }
        }
    }

    public void showHomeFragment() {
        menuDrawer.closeDrawer();
        FragmentNavigator navigator = navigator();
        // The back stack is cleared before the home pager replaces the screen without an entry of
        // its own, so after going home Back leaves the activity.
        navigator.clearBackStack();
        navigator.setAddToBackStack(false).replaceFragment(CategoryPagerFragment.newInstance(null));
    }

    public void showSearchResults(String query) {
        show(NewsListFragment.newInstanceByQuery(query, null));
    }

    @Override
    public void openCategory(String idCategory) {
        // Linear search of the session's categories by id; when the list is not loaded yet or no
        // id matches, nothing is opened.
        ArrayList<Category> categories = SessionManager.getCategories();
        if (categories != null) {
            for (Category category : categories) {
                if (category.getIdCategory().equals(idCategory)) {
                    onCategorySelected(category);
                    return;
                }
            }
        }
    }

    @Override
    public void showAuthor(Author author) {
        show(NewsListFragment.newInstanceByAuthor(author));
    }

    @Override
    public void showTag(SegaTag segaTag) {
        show(NewsListFragment.newInstanceByTag(segaTag));
    }

    @Override
    public void onSectionShown(String section) {
        searchToolbar.refresh();
        menuFragment.selectCategory(section);
    }

    @Override
    public void openArticle(String idNews) {
        show(ArticleTabsFragment.newInstance(idNews, false));
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        searchToolbar.setVisible(visible);
    }

    @Override
    public void showExclusiveNews(ExclusiveNews exclusiveNews) {
        exclusiveNewsView.showNews(exclusiveNews);
    }

    @Override
    public void openNews(String idNews) {
        show(ArticleTabsFragment.newInstance(idNews, true));
    }

    @Override
    public void onMoreNewsRequested() {
        // The more-news link opens the category whose id is SectionKeys.categorySection, through
        // the same lookup as any other category.
        openCategory(SectionKeys.categorySection);
    }

    @Override
    public void onArticleSelected(Article article) {
        this.article = article;
        ArrayList<Comment> known = article == null ? null : article.getComments();
        // The last element of the article's own comment list is taken as the newest known comment;
        // no article, or no comments, gives null.
        lastCommentId = known == null || known.isEmpty() ? null : known.get(known.size() - 1).getId();
        // The tabs screen is told only when it is the one shown; otherwise the article is only
        // remembered for Share and comments.
        if (shownFragment() instanceof ArticleTabsFragment) {
            ((ArticleTabsFragment) shownFragment()).setArticle(article);
        }
    }

    @Override
    public void onMoreClicked() {
        if (shownFragment() instanceof ArticleTabsFragment) {
            ((ArticleTabsFragment) shownFragment()).showCommentsTab();
        }
    }

    @Override
    public void onViewAllComments(String forumId, Article article) {
        // forumId and article are not used here: viewing all comments only switches the shown tabs
        // screen to its comments tab.
        onMoreClicked();
    }

    @Override
    public void onCommentCountChanged(int size) {
        if (shownFragment() instanceof ArticleTabsFragment) {
            ((ArticleTabsFragment) shownFragment()).onCommentCountChanged(size);
        }
    }

    @Override
    public void onRelatedNewsClicked(String idNews) {
        // Related news are listed by NewsListFragment with no query and the article's id.
        show(NewsListFragment.newInstanceByQuery(null, idNews));
    }

    @Override
    public void onCommentSubmitted(String text, String lastCommentId, String forumId) {
        LoginData user = SessionManager.getUser();
        // A logged-out user is sent to the login screen, and the text is neither kept nor sent.
        if (user == null) {
            onLoginRequested();
            return;
        }
        Comment comment = new Comment();
        // The id field carries the latest comment id: the caller's, or this activity's
        // lastCommentId when the caller passes null.
        comment.setId(lastCommentId != null ? lastCommentId : this.lastCommentId);
        comment.idForum = forumId;
        comment.setIdCommentator(user.getId());
        comment.setUserName(user.getUserName());
        comment.setText(text);
        // Time is in whole seconds, truncated: 5999 ms becomes 5.
        comment.setTime(System.currentTimeMillis() / 1000);
        viewModel.sendComment(comment);
    }

    @Override
    public void onLoginRequested() {
        show(new LoginFragment());
    }

    @Override
    public void onCategorySelected(Category category) {
        show(CategoryPagerFragment.newInstance(category));
    }

    @Override
    public void onLoginClicked() {
        // The same menu entry logs in or out. Logged out, it opens the login screen; logged in, it
        // calls the helper's logout, clears the stored session and redraws the login-dependent
        // views.
        if (SessionManager.getUser() == null) {
            onLoginRequested();
        } else {
            loginHelper.logout();
            SessionManager.clearSession();
            updateLoginState();
        }
    }

    @Override
    public void onProfileClicked() {
        // Only acts for a logged-out user; for a logged-in one nothing happens here.
        if (SessionManager.getUser() == null) {
            onLoginRequested();
        }
    }

    @Override
    public void onSignalClicked() {
        // A new signal form starts without a photo, so one picked for an earlier signal is not
        // attached.
        photo = null;
        show(new SignalFragment());
    }

    @Override
    public void onShare() {
        // The article's share link goes out as plain text through the system chooser.
        if (article != null) {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, article.getUrlShare()), null));
        }
    }

    @Override
    public void onNewsListAction() {
        // These cancel actions all go through onBackPressed below, with its drawer check, rather
        // than popping the stack directly.
        onBackPressed();
    }

    @Override
    public void onLoginCancelled() {
        onBackPressed();
    }

    @Override
    public void onCancel() {
        onBackPressed();
    }

    @Override
    public void onSignalCancelled() {
        onBackPressed();
    }

    @Override
    public void onLogin(String email, String password) {
        // E-mail login; social logins use the same view model call with a token in place of the
        // password.
        viewModel.login(email, password, "EMAIL");
    }

    @Override
    public void onLogin(LoginData data) {
        if (data != null) {
            // A social login passes its token where the password goes and no login name; null data
            // is ignored.
            viewModel.login(null, data.getAuthToken(), data.getLoginType());
        }
    }

    @Override
    public void onForgottenPassword() {
        show(new ForgottenPasswordFragment());
    }

    @Override
    public void onSocialLogin(String loginType) {
        // Starts the sign-in for the given type in the login helper; results that arrive through
        // onActivityResult are forwarded to it.
        loginHelper.login(loginType);
    }

    @Override
    public void onRegister(String email, String password, String displayName) {
        // The display name and e-mail go into LoginData with the EMAIL type and its two other
        // fields left null.
        viewModel.register(new LoginData(displayName, email, null, null, "EMAIL"));
    }

    @Override
    public void onSendEmail(String email) {
        viewModel.sendForgot(email);
    }

    @Override
    public void onSendSignal(String email, String name, String comment) {
        // The mail body is name, e-mail, a blank line and the comment: name A, mail b and comment
        // c give A\nb\n\nc. The photo is attached only if one was picked for this form.
        EmailSender.send(this, name + "\n" + email + "\n\n" + comment, photo);
    }

    @Override
    public void onPhotoPickRequested() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the login helper first; only then is it checked against
        // PICK_PHOTO.
        loginHelper.onActivityResult(requestCode, resultCode, data);
        // A picked photo is kept only while the signal form is still the shown screen; a cancelled
        // pick, with no data, leaves the earlier photo in place.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null
                && shownFragment() instanceof SignalFragment) {
            photo = data.getData();
            ((SignalFragment) shownFragment()).showAddedPhoto(photo);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // article and lastCommentId survive recreation through the Bundle, which requires Article
        // to stay Parcelable.
        outState.putParcelable("article", article);
        outState.putString("lastCommentId", lastCommentId);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The platform calls this only when a saved state exists, after onStart, so these values
        // replace the null defaults.
        article = savedInstanceState.getParcelable("article");
        lastCommentId = savedInstanceState.getString("lastCommentId");
    }

    @Override
    public void onBackPressed() {
        // When closeDrawer reports false, the normal back handling pops the screen or leaves the
        // activity.
        if (!menuDrawer.closeDrawer()) {
            super.onBackPressed();
        }
    }
}
