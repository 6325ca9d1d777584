/*
 * Adapter for a RecyclerView of forum comments in which position 0 is always the header row. Every
 * later row is a banner or a normal comment, depending on each Comment's isBanner flag.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and one holder
 * class binds whichever of its views that layout contains. addComments grows the backing list in
 * place and notifies the inserted range. getLastCommentId reads the first real comment after the
 * header.
 */
package bg.sega.android.app.ui.main.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.model.Comment;
import bg.sega.android.app.utils.NewsViewUtils;
import bg.sega.android.app.views.font_views.GaleenTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private ArrayList<Comment> comments;
    private CommentClickListener clickListener;

    /**
     * These view types reach onCreateViewHolder as its viewType argument.
     */
    public static final int BANNER_COMMENT = -1;
    public static final int NORMAL_COMMENT = 1;
    public static final int HEADER_COMMENT = 0;

    /**
     * One formatter per adapter, used while binding: day, full month name in the locale from
     * NewsViewUtils, year and 24-hour time.
     */
    private DateFormat dateFormat =
            new SimpleDateFormat("dd MMMM yyyy HH:mm"
                    , NewsViewUtils.getBulgarianLocale());


    public CommentAdapter(ArrayList<Comment> comments, CommentClickListener clickListener) {
        this.comments = comments;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first row counts as the header by position alone, whatever the Comment stored there
        // says.
        if (position == 0) {
            return HEADER_COMMENT;
        } else {
            return comments.get(position).isBanner ? BANNER_COMMENT : NORMAL_COMMENT;
        }
    }

    /**
     * Null or empty input changes nothing. With no list yet, the given list itself becomes the
     * backing list and is notified from 0. Otherwise last true appends at the end and false
     * inserts just after the header. Example: with a header plus 5 comments and 3 new ones, last
     * true notifies positions 6 to 8 and last false notifies positions 1 to 3.
     */
    public void addComments(ArrayList<Comment> comments, boolean last) {
        if (comments!= null && comments.size() > 0) {
            int startingPosition = 0;
            if (this.comments == null) {
                this.comments = comments;
            } else {
                if (last) {
                    startingPosition = this.comments.size();
                    this.comments.addAll(comments);
                } else {
                    this.comments.addAll(1, comments);
                    startingPosition = 1;
                }
            }
            this.notifyItemRangeInserted(startingPosition, comments.size());
        }
    }

    public String getLastCommentId() {
        // Needs at least one row after the header. If position 1 holds the banner, the id at
        // position 2 is used. A list holding only a header and a banner returns null.
        if (comments!= null && comments.size() > 1){

            if (!comments.get(1).isBanner){
                return comments.get(1).getId();
            }
            else{
                if (comments.size()> 2){
                    return comments.get(2).getId();
                }
            }
        }
        return null;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(
                viewType == HEADER_COMMENT ?
                        R.layout.comments_header :
                        viewType == BANNER_COMMENT ?
                                R.layout.forum_banner :
                                R.layout.forum_item,
                parent, false);

        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder viewHolder, int position) {
        viewHolder.bind(comments.get(position));
    }

    public void clear() {

    }


    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private final GaleenTextView titleView;
        private final GaleenTextView nameView;
        private final GaleenTextView dateView;
        private final GaleenTextView commentView;
        private Comment comment;

        public CommentViewHolder(View itemView) {
            super(itemView);

            FrameLayout flAd = itemView.findViewById(R.id.flAd);

            titleView = itemView.findViewById(R.id.tvForumTitle);
            nameView = itemView.findViewById(R.id.tvName);
            dateView = itemView.findViewById(R.id.tvDateAndTime);
            commentView = itemView.findViewById(R.id.tvComment);

            // Only layouts without a tvForumTitle view get a click listener. It reads the comment
            // field at click time, so it reports whatever Comment this holder bound last.
            if (titleView == null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onCommentClicked(comment);
                        }
                    }
                });
            }


        }

        void bind(Comment comment) {
            this.comment = comment;
            // Banners have no content to show, so the holder only keeps the reference.
            if (comment.isBanner) {
                return;
            }
            // A header Comment in a layout without a title view, or a non-header in a layout with
            // one, falls through to the comment branch. There each view is set only if the layout
            // has it.
            if (titleView != null && comment.isHeader) {
                titleView.setText(comment.getText());
            } else {
                if (nameView != null) {
                    nameView.setText(comment.getUserName());
                }
                // getTime is taken as epoch milliseconds and shown in the device's default time
                // zone.
                Calendar cal = new GregorianCalendar();
                cal.setTimeInMillis(comment.getTime());
                if (dateView != null) {
                    dateView.setText(dateFormat.format(cal.getTime()));
                }
                if (commentView != null) {
                    commentView.setFormattedText(comment.getText());
                }
            }

        }
    }


    public interface CommentClickListener {
        void onCommentClicked(Comment comment);
    }

}
