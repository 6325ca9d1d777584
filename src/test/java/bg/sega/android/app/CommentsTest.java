package bg.sega.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.ui.login.LoginFragment;
import bg.sega.android.app.ui.main.article.detail.ArticleContentFragment;
import bg.sega.android.app.ui.main.comments.CommentAdapter;
import bg.sega.android.app.ui.main.comments.CommentsFragment;

import com.google.gson.JsonArray;

import org.junit.Test;

/** Job 8: read the comments, log in from the form's prompt, send one. */
public class CommentsTest extends NewsScreenTestBase {

    @Test
    public void readLoginAndSendComment() {
        main = startApp();
        openTopNews("101");
        View comments = waitForPage(CommentsFragment.class);
        RecyclerView list = comments.findViewById(R.id.rvForum);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        assertEquals(5, adapter.getItemCount());
        assertEquals(CommentAdapter.HEADER_COMMENT, adapter.getItemViewType(0));
        int banners = 0;
        for (int i = 1; i < adapter.getItemCount(); i++) {
            banners += adapter.getItemViewType(i) == CommentAdapter.BANNER_COMMENT ? 1 : 0;
        }
        assertEquals(1, banners);
        assertEquals("9", adapter.getLastCommentId());
        assertEquals("Петя", visibleTexts(list.getChildAt(1)).get(0));
        assertFalse(isShown(comments, R.id.llWriteComment));

        tap(comments, R.id.tvForumLogin);
        View login = waitForScreen(LoginFragment.class);
        type(login, R.id.etEmail, "georgi@example.com");
        type(login, R.id.etPassword, "parola123");
        tap(login, R.id.tvEntranceLogin);
        View form = waitForPage(CommentsFragment.class);
        assertTrue(isShown(form, R.id.llWriteComment));
        assertEquals("Георги Иванов", text(form.findViewById(R.id.llWriteComment), R.id.tvName));

        tap(form, R.id.flShowForm);
        type(form, R.id.etComment, "Дано да се изпълни.");
        tap(form, R.id.tvSend);
        waitUntil(() -> server.comments("501").size() == 4);
        JsonArray stored = server.comments("501");
        assertEquals("Дано да се изпълни.", stored.get(3).getAsJsonObject().get("text").getAsString());
        assertEquals("1", stored.get(3).getAsJsonObject().get("idCommentator").getAsString());

        RecyclerView newList = form.findViewById(R.id.rvForum);
        waitUntil(() -> newList.getAdapter().getItemCount() == 6 && newList.getChildCount() > 1);
        assertTrue(visibleTexts(newList.getChildAt(1)).contains("Дано да се изпълни."));
        assertEquals("4", text(shown(main).getView(), R.id.tvCommentsTab));
        assertEquals("4", text(waitForPage(ArticleContentFragment.class), R.id.tvTotalComments));
    }
}
