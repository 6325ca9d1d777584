/*
 * One test that follows a reader through the comments of article 101: it reads the list, tries to
 * send without a user, logs in, sends from both forms, and then recreates the activity. The
 * fixture server keeps the stored comments of forum "501", and server.comments reads them back to
 * prove what really arrived. The steps depend on each other's order: the stored count goes 3, then
 * stays 3 after the blocked send, then 4 and 5, and 6 after the recreation. Each send is expected
 * to append only the server's new comment to the shown list.
 */
package bg.sega.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import bg.sega.android.R;
import bg.sega.android.app.ui.login.LoginFragment;
import bg.sega.android.app.ui.main.article.ArticleTabsFragment;
import bg.sega.android.app.ui.main.article.detail.ArticleContentFragment;
import bg.sega.android.app.ui.main.comments.CommentAdapter;
import bg.sega.android.app.ui.main.comments.CommentsFragment;

import com.google.gson.JsonArray;

import org.junit.Test;

import java.time.Duration;

/** Job 8: read the comments, log in from the form's prompt, send one. */
public class CommentsTest extends NewsScreenTestBase {

    @Test
    public void readLoginAndSendComment() {
        main = startApp();
        openTopNews("101");
        View comments = waitForPage(CommentsFragment.class);
        RecyclerView list = comments.findViewById(R.id.rvForum);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        // Five items: the header at index 0, the three stored comments and one banner; the loop
        // starts at 1 to skip the header.
        assertEquals(5, adapter.getItemCount());
        assertEquals(CommentAdapter.HEADER_COMMENT, adapter.getItemViewType(0));
        int banners = 0;
        for (int i = 1; i < adapter.getItemCount(); i++) {
            banners += adapter.getItemViewType(i) == CommentAdapter.BANNER_COMMENT ? 1 : 0;
        }
        assertEquals(1, banners);
        // The newest comment id, which a send passes so the reply carries only comments newer than
        // it.
        assertEquals("9", adapter.getLastCommentId());
        // Child 1 is the first row after the header, and its first visible text is the author's
        // name.
        assertEquals("Петя", visibleTexts(list.getChildAt(1)).get(0));
        // With no user the write form is hidden and a login prompt is shown instead.
        assertFalse(isShown(comments, R.id.llWriteComment));

        // with no user, Send on the article's own form opens login and sends nothing
        View content = waitForPage(ArticleContentFragment.class);
        type(content, R.id.etComment, "Без потребител");
        tap(content, R.id.tvSend);
        waitForScreen(LoginFragment.class);
        // Still the three seeded comments: the send without a user never reached the server.
        assertEquals(3, server.comments("501").size());
        main.onBackPressed();

        tap(waitForPage(CommentsFragment.class), R.id.tvForumLogin);
        View login = waitForScreen(LoginFragment.class);
        type(login, R.id.etEmail, "georgi@example.com");
        type(login, R.id.etPassword, "parola123");
        tap(login, R.id.tvEntranceLogin);
        View form = waitForPage(CommentsFragment.class);
        assertTrue(isShown(form, R.id.llWriteComment));
        assertEquals("Георги Иванов", text(form.findViewById(R.id.llWriteComment), R.id.tvName));

        // from the article's own form: only the new comment is added, and that form is cleared
        View articleForm = waitForPage(ArticleContentFragment.class);
        type(articleForm, R.id.etComment, "От формата под статията");
        tap(articleForm, R.id.tvSend);
        RecyclerView newList = form.findViewById(R.id.rvForum);
        // 6 = the 5 items before plus the one new comment, with no repeats; the tab count below
        // goes from 3 to 4 the same way.
        waitUntil(() -> newList.getAdapter().getItemCount() == 6);
        assertEquals("", text(articleForm, R.id.etComment));
        assertEquals("4", text(shown(main).getView(), R.id.tvCommentsTab));

        tap(form, R.id.flShowForm);
        type(form, R.id.etComment, "Дано да се изпълни.");
        tap(form, R.id.tvSend);
        // The child count check waits until row 1, where the newest comment is expected, is laid
        // out.
        waitUntil(() -> newList.getAdapter().getItemCount() == 7 && newList.getChildCount() > 1);
        JsonArray stored = server.comments("501");
        assertEquals(5, stored.size());
        assertEquals("Дано да се изпълни.", stored.get(4).getAsJsonObject().get("text").getAsString());
        // The stored comment carries the logged-in user's id as the server returned it at login.
        assertEquals("1", stored.get(4).getAsJsonObject().get("idCommentator").getAsString());
        assertTrue(visibleTexts(newList.getChildAt(1)).contains("Дано да се изпълни."));
        assertEquals("5", text(shown(main).getView(), R.id.tvCommentsTab));
        assertEquals("5", text(articleForm, R.id.tvTotalComments));

        // recreated (a rotation): the article stays with both pages and share, and no result is handled again
        int backStack = main.getSupportFragmentManager().getBackStackEntryCount();
        main = mainController.recreate().get();
        View restored = waitForPage(CommentsFragment.class);
        assertTrue(shown(main) instanceof ArticleTabsFragment);
        assertEquals(backStack, main.getSupportFragmentManager().getBackStackEntryCount());
        // Lets one second of main looper tasks run, so any delayed or repeated result handling
        // would happen before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the tab rebuilt from its arguments (header, banner, the 3 comments), no reply appended again
        RecyclerView restoredList = restored.findViewById(R.id.rvForum);
        // 5 = header, banner and the three comments from the fragment's arguments; the two
        // comments sent before the recreation are not appended again.
        assertEquals(5, restoredList.getAdapter().getItemCount());
        assertEquals("Георги Иванов", text(main.findViewById(R.id.menu_container), R.id.tvLoginText));
        View tabs = shown(main).getView();
        tap(tabs, R.id.tabComments);
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.vpPager)).getCurrentItem());
        tap(tabs, R.id.ivShare);
        assertEquals(server.url() + "share/101", nextStarted(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));
        // the content form still sends the newest known id: the reply is the new comment alone
        View restoredForm = waitForPage(ArticleContentFragment.class);
        type(restoredForm, R.id.etComment, "След завъртане");
        tap(restoredForm, R.id.tvSend);
        // Waits for both the sixth stored comment and the list growing, then idles so any extra
        // append would show in the exact count below.
        waitUntil(() -> server.comments("501").size() == 6 && restoredList.getAdapter().getItemCount() > 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, restoredList.getAdapter().getItemCount());
    }
}
