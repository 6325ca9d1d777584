/*
 * Tests how CommentSection and CommentAdapter arrange a forum's comment list, which they change in
 * place. The list passed in gains a banner row, new comments go right after the header row, and
 * the section reports the comment count through its listener into count. forum builds a header row
 * followed by comments with descending ids, newest first. Each section call inflates the comments
 * layout in a fresh activity, so the sections share only the count field.
 */
package bg.sega.android.app.ui.main.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.AppTestBase;
import bg.sega.android.app.model.Article;
import bg.sega.android.app.model.Comment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** Where the header, the banner and new comments go in a comment list, and the count reported. */
public class CommentSectionTest extends AppTestBase {
    /**
     * The last size reported through onCommentCountChanged, or -1 if nothing has been reported
     * yet.
     */
    private int count = -1;

    private static ArrayList<Comment> forum(int comments) {
        ArrayList<Comment> list = new ArrayList<>();
        list.add(new Comment("Форум", true));
        // Ids run from the given number down to 1, newest first; with 0 only the header is added.
        for (int i = comments; i > 0; i--) {
            list.add(comment(String.valueOf(i)));
        }
        return list;
    }

    private static Comment comment(String id) {
        Comment c = new Comment();
        c.setId(id);
        c.setText("коментар " + id);
        return c;
    }

    private CommentSection section(ArrayList<Comment> comments) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_comments, null);
        CommentSection section = new CommentSection(view, true, new CommentSection.CommentActionListener() {
            public void onLoginRequested() { }
            public void onCommentCountChanged(int size) { count = size; }
            public void onCommentSubmitted(String text, String lastCommentId, String forumId) { }
            public void onViewAllComments(String forumId, Article article) { }
        }, null);
        section.setComments(comments);
        return section;
    }

    @Test
    public void bannerPlacementAndNewCommentsAfterTheHeader() {
        ArrayList<Comment> many = forum(5);
        section(many);
        // Header plus five comments plus one inserted banner gives 7; the banner lands at index 4,
        // after three comments.
        assertEquals(7, many.size());
        assertTrue(many.get(4).isBanner);

        ArrayList<Comment> few = forum(4);
        section(few);
        // With four comments the banner goes at index 5, after all of them, at the end of the
        // list.
        assertTrue(few.get(5).isBanner);
        ArrayList<Comment> again = new ArrayList<>(few);
        // A list that already holds a banner gets no second one, so its size is unchanged.
        section(again);
        assertEquals(few.size(), again.size());

        ArrayList<Comment> list = forum(3);
        CommentSection section = section(list);
        // Comments 5 and 4 are newer than 3, so they go right after the header and ahead of the
        // existing comments.
        section.appendComments(new ArrayList<>(Arrays.asList(comment("5"), comment("4"))));
        assertTrue(list.get(0).isHeader);
        assertEquals("5", list.get(1).getId());
        assertEquals("4", list.get(2).getId());
        assertEquals("3", list.get(3).getId());
        // 5 is the three existing comments plus the two new ones; the header and banner are not
        // counted.
        assertEquals(5, count);

        // an empty reply before any list reports no count
        section(null).appendComments(new ArrayList<>());
        assertEquals(5, count);
    }

    @Test
    public void adapterTypesAndLastCommentId() {
        // new Comment(true) serves as a banner row here, as getItemViewType(1) shows.
        ArrayList<Comment> list = new ArrayList<>(Arrays.asList(new Comment("Форум", true), new Comment(true), comment("7")));
        CommentAdapter adapter = new CommentAdapter(list, null);
        assertEquals(CommentAdapter.HEADER_COMMENT, adapter.getItemViewType(0));
        assertEquals(CommentAdapter.BANNER_COMMENT, adapter.getItemViewType(1));
        assertEquals(CommentAdapter.NORMAL_COMMENT, adapter.getItemViewType(2));
        assertEquals("7", adapter.getLastCommentId());
        // A list with only the header has no last comment id.
        assertNull(new CommentAdapter(forum(0), null).getLastCommentId());

        // The last comment id follows the comment appended last.
        adapter.addComments(new ArrayList<>(Arrays.asList(comment("9"))), false);
        assertEquals("9", adapter.getLastCommentId());
        int[] inserted = new int[1];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int positionStart, int itemCount) { inserted[0] = positionStart; }
        });
        // With true, the insertion is reported to observers at position 4, the end of the four-row
        // list.
        adapter.addComments(new ArrayList<>(Arrays.asList(comment("1"))), true);
        assertEquals("1", list.get(4).getId());
        assertEquals(4, inserted[0]);
        // A null list adds nothing: header, banner and comments 7, 9 and 1 make five rows.
        adapter.addComments(null, false);
        assertEquals(5, adapter.getItemCount());
    }
}
