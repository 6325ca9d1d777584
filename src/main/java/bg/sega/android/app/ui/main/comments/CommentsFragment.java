/*
 * Full-screen list of a forum's comments. newInstance stores the forum id, the comment list and
 * the article title under argument keys that onCreate reads back. onViewCreated builds a
 * CommentSection in list mode with a header row at the top. The host context must implement
 * CommentsListener.
 */
package bg.sega.android.app.ui.main.comments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bg.sega.android.R;
import bg.sega.android.app.model.Comment;
import bg.sega.android.app.presentation.ArticleFragment;

import java.util.ArrayList;
import java.util.Collections;

public class CommentsFragment extends ArticleFragment {


    private String forumId;
    private ArrayList<Comment> comments;

    private String articleTitle;


    public static CommentsFragment newInstance(String forumId
            , ArrayList<Comment> comments, String articleTitle) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putString("param1", forumId);
        args.putParcelableArrayList("param2", comments);
        args.putString("param3", articleTitle);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement CommentsListener makes attaching throw a
        // RuntimeException.
        if (context instanceof CommentsListener) {
            CommentsListener listener = (CommentsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            forumId = getArguments().getString("param1");
            comments = getArguments().getParcelableArrayList("param2");
            articleTitle = getArguments().getString("param3");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_comments, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The section may be null at this point, so it is checked before clearing.
        if (commentSection!=null){
            commentSection.clearComments();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        commentSection = new CommentSection(view, true, activityListener
                , null, articleTitle);
        commentSection.setForumId(forumId);
        if (comments == null){
            comments = new ArrayList<Comment>(
            );
        }
        // Works on a copy so that adding a header and reversing leave the list read from the
        // arguments unchanged for a later rebuilt view.
        ArrayList<Comment> comments = new ArrayList<Comment>(
                this.comments
        );
        // The header is appended and the whole list reversed, so the header ends up first
        if (comments.size() == 0 || !comments.get(0).isHeader){
            comments.add(new Comment(getString(R.string.title_forum), true));
            Collections.reverse(comments);
        }

        // setComments then adds the banner and builds the adapter.
        commentSection.setComments(comments);
    }


    public interface CommentsListener {

    }
}
