/*
 * Drives a comment block inside a host view: an optional comment list, a show/hide toggle for the
 * write form, a login prompt for signed-out users and a link to all comments. nestedScrolling
 * picks one of two modes. True shows the list and an empty view. False keeps only the form visible
 * and clears sent text without listing anything. Data arrives through setComments and
 * appendComments, which add a banner row and rebuild or extend a CommentAdapter. User actions
 * leave through CommentActionListener and form toggling through FormToggleListener. Sending and
 * opening all comments do nothing until setForumId has given a non-null id.
 */
package bg.sega.android.app.ui.main.comments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.model.Article;
import bg.sega.android.app.model.Comment;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.utils.FormValidator;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleHolder;
import bg.sega.android.app.d.l.RippleUtils;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class CommentSection {

    private EditText commentInput;
    private TextView sendButton;
    private TextView userNameView;
    private TextView forumTitleView;
    private TextView loginButton;
    private TextView showAllButton;

    private TextView commentFormButton;

    private RecyclerView recyclerView;
    private LinearLayout loginPromptLayout;
    private LinearLayout writeCommentLayout;

    private FrameLayout formContainer;

    private FrameLayout showFormContainer;

    private CommentActionListener listener;

    private CommentAdapter adapter;

    private View dividerTop;
    private View dividerBottom;

    private ArrayList<Comment> comments;

    private TextView emptyView;

    /**
     * Chooses the mode. It is also passed to setNestedScrollingEnabled when the list is built, and
     * it decides whether the empty view can appear.
     */
    private boolean nestedScrolling = false;

    private RippleHolder paginationRipple;

    private Article article;

    private TextInputLayout commentLayout;

    private FormToggleListener toggleListener;

    private String forumId;

    /**
     * Same as the full constructor with no article title, so the forum title keeps the text the
     * layout gives it.
     */
    public CommentSection(View view, boolean nestedScrolling, CommentActionListener listener, FormToggleListener toggleListener) {
        this(view, nestedScrolling, listener, toggleListener, null);
    }

    public CommentSection(View view, boolean nestedScrolling, CommentActionListener listener, FormToggleListener toggleListener, String articleTitle) {
        this.listener = listener;
        this.toggleListener = toggleListener;
        this.nestedScrolling = nestedScrolling;
        // Order matters: listeners are set on the fields bindViews fills. hideNonFormViews runs
        // after updateUserState so that, in form-only mode, it hides the write layout that
        // updateUserState may just have shown.
        bindViews(view);
        setupListeners();
        updateUserState();
        if (!nestedScrolling) {
            hideNonFormViews();
        }
        if (articleTitle != null){
            forumTitleView.setText(view.getContext().getString(R.string.title_forum_article, articleTitle));
        }
    }


    /**
     * Hides the form and empties the input. It runs when the toggle closes the form and after
     * comments are appended.
     */
    private void resetCommentForm() {
        commentFormButton.setText(R.string.btn_show_comment_form);
        commentInput.setText("");
        formContainer.setVisibility(View.GONE);
    }

    private void hideNonFormViews() {
        dividerBottom.setVisibility(View.GONE);
        dividerTop.setVisibility(View.GONE);
        forumTitleView.setVisibility(View.GONE);
        showFormContainer.setVisibility(View.GONE);
        writeCommentLayout.setVisibility(View.GONE);
        formContainer.setVisibility(View.VISIBLE);
    }


    private void updateCommentList() {
        // A list of size 1 counts as empty. Example: an empty reply gains a banner in
        // addBannerIfMissing and becomes one row. The empty view then shows in full mode, and no
        // adapter is created. Every other call builds a new layout manager and adapter over the
        // same list object, replacing the previous ones.
        if (comments!= null && comments.size() != 1){
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setNestedScrollingEnabled(nestedScrolling);
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new CommentAdapter(comments, new CommentAdapter.CommentClickListener() {
                @Override
                public void onCommentClicked(Comment comment) {
                    //TODO:: No action currently.

                }
            });
            recyclerView.setAdapter(adapter);

        }
        else{
            emptyView.setVisibility(nestedScrolling ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        // Lists under 10 rows hide the pagination view when one is set.
        if (comments == null || comments.size() < 10){
            if (paginationRipple !=null){
                paginationRipple.setVisibility(View.GONE);
            }
        }


    }


    /**
     * Keeps one banner row per list by changing the caller's list in place. Null entries are
     * skipped during the search. Example: with 8 rows the banner is inserted at index 4, leaving 4
     * rows before it. With 5 rows it is appended as the sixth.
     */
    private void addBannerIfMissing() {
        if (comments!= null){
            boolean bannerFound = false;
            for (Comment comment: comments){
                if (comment!= null && comment.isBanner){
                    bannerFound = true;
                    break;
                }
            }
            if (!bannerFound){
                Comment bannerComment = new Comment(true);
                if (comments.size() > 5){
                    comments.add(4, bannerComment);
                }
                else{
                    comments.add(bannerComment);
                }
            }

        }
    }


    private void setupListeners() {
        sendButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The comment must be non-empty, and sending also needs a listener and a forum id;
                // otherwise the tap does nothing. The id passed along is the first comment after
                // the header, or null before any list exists.
                if (FormValidator.validateNotEmpty(null,
                        commentInput, commentLayout, commentInput.getContext().getString(R.string.err_empty))){
                    if (listener!= null){
                        if (forumId != null){
                            listener.onCommentSubmitted(commentInput.getText().toString()
                                    , adapter!=null ? adapter.getLastCommentId() : null
                            , forumId);
                        }
                    }
                }
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once text appears, the validator's empty-field error is removed. Clearing the
                // text again does not bring it back.
                if (s.length() > 0){
                    commentLayout.setError(null);
                }
            }
        });


        loginButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null){
                    listener.onLoginRequested();
                }
            }
        });

        RippleUtils.attachRipples(sendButton, loginButton);

        // Checked for null because the layout may have no view-all button.
        if (showAllButton!= null){
            showAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAllComments();
                }
            });
        }
        showFormContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the form's current visibility. Opening switches the button text
                // to hide. Closing resets the form, which also discards typed text. The toggle
                // listener then gets the new state.
                if (formContainer.getVisibility() == View.GONE){
                    commentFormButton.setText(R.string.btn_hide_comment_form);
                    formContainer.setVisibility(View.VISIBLE);
                }
                else{
                    resetCommentForm();
                }

                if (toggleListener!= null){
                    toggleListener.onFormToggled(formContainer.getVisibility() == View.VISIBLE);
                }
            }
        });
    }



    public void setArticle(Article article){
        this.article = article;
    }


    public void clearComments() {
        if (adapter!= null){
            adapter.clear();
        }
    }

    public void openAllComments() {
        // Needs both a listener and a forum id. The article is whatever setArticle stored last, or
        // null if it was never called.
        if (listener!= null && forumId != null){
            listener.onViewAllComments(forumId, article);
        }
    }

    public void updateUserState() {

        // A null user from SessionManager means signed out, and the login prompt replaces the
        // write area. When signed in, the user's name fills the name view and the input hint.
        LoginData user = SessionManager.getUser();
        if (user == null) {
            writeCommentLayout.setVisibility(View.GONE);
            loginPromptLayout.setVisibility(View.VISIBLE);
        } else {
            writeCommentLayout.setVisibility(View.VISIBLE);
            loginPromptLayout.setVisibility(View.GONE);
            userNameView.setText(user.getUserName());
            commentLayout.setHint(
                    commentInput.getContext()
            .getString(R.string.hint_comment_form, user.getUserName()));
        }
    }

    /**
     * The list is kept and changed in place by addBannerIfMissing before the view is rebuilt.
     */
    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
        addBannerIfMissing();
        updateCommentList();

    }

    public void appendComments(ArrayList<Comment> comments) {
        // The form-only section keeps no list: the sent text is cleared and the form stays open.
        if (!nestedScrolling){
            commentInput.setText("");
            return;
        }
        if (adapter!= null){
            // With false, the new comments go in right after the header so they appear at the top.
            // The list then scrolls to position 0 to show them.
            adapter.addComments(comments, false);
            if (nestedScrolling){
                recyclerView.scrollToPosition(0);
                emptyView.setVisibility(View.GONE);
            }
        }
        else{
            // Before any adapter exists, the reply becomes the whole list and goes through the
            // banner and empty-list rules of setComments.
            setComments(comments);
        }
        // An empty reply before any list leaves no adapter, and no count to report.
        if (listener!= null && adapter != null){
            // Subtracting 2 leaves out the header row at position 0 and the banner row.
            listener.onCommentCountChanged(adapter.getItemCount()-2);
        }
        resetCommentForm();
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    private void bindViews(View view) {

        forumTitleView = view.findViewById(R.id.tvForumTitle);

        TextInputLayout nameLayout = view.findViewById(R.id.inputName);
        commentLayout = view.findViewById(R.id.inputComment);

        userNameView = view.findViewById(R.id.tvName);
        commentInput = view.findViewById(R.id.etComment);
        sendButton = view.findViewById(R.id.tvSend);

        recyclerView = view.findViewById(R.id.rvForum);
        loginButton = view.findViewById(R.id.tvForumLogin);
        writeCommentLayout = view.findViewById(R.id.llWriteComment);
        loginPromptLayout = view.findViewById(R.id.llForumLogin);
        showAllButton = view.findViewById(R.id.tvViewAllComments);

        showFormContainer = view.findViewById(R.id.flShowForm);

        formContainer = view.findViewById(R.id.flForm);

        commentFormButton = view.findViewById(R.id.tvCommentFormBtn);

        dividerTop = view.findViewById(R.id.line1);
        dividerBottom = view.findViewById(R.id.line2);

        emptyView = view.findViewById(R.id.tvEmpty);


    }


    public interface CommentActionListener {
        void onLoginRequested();
        void onCommentCountChanged(int size);
        void onCommentSubmitted(String text, String lastCommentId, String forumId);
        void onViewAllComments(String forumId, Article article);
    }

    public interface FormToggleListener{
        void onFormToggled(boolean show);

    }
}
