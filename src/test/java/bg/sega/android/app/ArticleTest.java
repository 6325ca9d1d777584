/*
 * Robolectric tests that start the app against the fixture server, open articles by id and check
 * what the article tabs screen renders. They cover the content page's header (image or video web
 * view), its body (plain text or HTML), gallery, tags and related news, the comments tab, the
 * share intent, and the tush pager's previous and next links. Loading is asynchronous, so every
 * check first waits through waitForPage or waitUntil and then reads views by id from the page's
 * root view. Share checks read the next started ACTION_SEND intent, whose text is the server's
 * url, then "share/", then the article id.
 */
package bg.sega.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import bg.sega.android.R;
import bg.sega.android.app.presentation.ArticleFragment;
import bg.sega.android.app.ui.main.article.detail.ArticleContentFragment;
import bg.sega.android.app.ui.main.comments.CommentsFragment;
import bg.sega.android.app.ui.main.tush.TushFragment;
import bg.sega.android.app.views.font_views.GaleenTextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Jobs 6 (article), 7 (tush) and 19 (share). */
public class ArticleTest extends NewsScreenTestBase {

    @Test
    public void newsFromHomeOpensArticleWithContentAndCommentsTabs() {
        main = startApp();
        openTopNews("101");
        View content = waitForPage(ArticleContentFragment.class);
        // The related news list lays out its rows asynchronously, so it is polled before
        // visibleTexts reads it; otherwise the related titles in the list below would be missing.
        waitUntil(() -> ((RecyclerView) content.findViewById(R.id.rvRelatedNews)).getChildCount() > 0);
        List<String> texts = visibleTexts(content);
        // containsAll ignores order and extra texts; the whole list is the failure message, so a
        // failure shows everything that was visible.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Първа страница",
                "Парламентът прие бюджета за 2024 година", "Депутатите гласуваха окончателно след дванадесетчасов дебат",
                "20 май 2024 18:40", "5400", "Николай Димитров", "Пленарната зала на Народното събрание",
                "Политика,", "Цени", "Цените на горивата падат втора поредна седмица", "Защо изборите ни уморяват")));
        assertTrue(text(content, R.id.tvArticleText).startsWith("Народното събрание прие на второ четене"));
        assertEquals("3", text(content, R.id.tvCommentsCount));
        assertTrue(isShown(content, R.id.ivHeader));
        // Article 101 has an image header and a plain-text body, so both web views stay hidden;
        // articles 104 and 107 in the next test cover the other two branches.
        assertFalse(isShown(content, R.id.webViewHeader));
        assertFalse(isShown(content, R.id.webViewBody));
        assertEquals(3, ((ViewGroup) content.findViewById(R.id.llGallery)).getChildCount());
        // The adapter counts 4 related items, and more may exist on the server, which is why the
        // more button is shown.
        assertEquals(4, ((RecyclerView) content.findViewById(R.id.rvRelatedNews)).getAdapter().getItemCount());
        assertTrue(isShown(content, R.id.btnMoreRelatedNews));
        // a message is shown on the article screen; HTML whose image has no source keeps its text
        ((ArticleFragment) page(ArticleContentFragment.class)).showMessage("Статията е обновена");
        waitUntil(() -> screenText().contains("Статията е обновена"));
        // The message must appear on the screen itself, with no activity started for it.
        assertNull(shadowOf(main).getNextStartedActivity());
        ((GaleenTextView) content.findViewById(R.id.tvArticleText)).setFormattedText("Снимка: <img src=\"\">");
        assertTrue(text(content, R.id.tvArticleText).startsWith("Снимка:"));

        // shown(main) is the fragment on top; its view holds the tab bar, the pager and the share
        // button.
        View tabs = shown(main).getView();
        assertEquals("3", text(tabs, R.id.tvCommentsTab));
        tap(tabs, R.id.tabComments);
        // The content page is pager index 0 and the comments page is index 1.
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.vpPager)).getCurrentItem());
        View comments = waitForPage(CommentsFragment.class);
        assertEquals("Форум: Парламентът прие бюджета за 2024 година", text(comments, R.id.tvForumTitle));
    }

    @Test
    public void videoHeaderAndHtmlBody() {
        main = startApp();
        main.openArticle("104");
        View video = waitForPage(ArticleContentFragment.class);
        assertTrue(isShown(video, R.id.webViewHeader));
        assertFalse(isShown(video, R.id.ivHeader));
        assertTrue(shadowOf((WebView) video.findViewById(R.id.webViewHeader)).getLastLoadData().data
                .contains("Видео: головете от дербито"));

        main.openArticle("107");
        // The content page may still show article 104 when it is first found, so the title is
        // polled until it belongs to 107 before the body is checked.
        waitUntil(() -> "Учители излизат на протест за по-високи заплати".equals(
                text(waitForPage(ArticleContentFragment.class), R.id.tvTitle)));
        View html = waitForPage(ArticleContentFragment.class);
        assertTrue(isShown(html, R.id.webViewBody));
        assertFalse(isShown(html, R.id.tvArticleText));
        String body = shadowOf((WebView) html.findViewById(R.id.webViewBody)).getLastLoadData().data;
        // The body image is expected with the server's base url in front of its path.
        assertTrue(body, body.contains("<b>Министерството на образованието</b>") && body.contains(server.url() + "img/body107.png"));
    }

    @Test
    public void shareButtonSharesTheArticleUrl() {
        main = startApp();
        openTopNews("101");
        tap(shown(main).getView(), R.id.ivShare);
        assertEquals(server.url() + "share/101", nextStarted(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tushFromHomeWithPreviousNextAndShare() {
        main = startApp();
        tap(main.findViewById(R.id.ivTush));
        View tush = waitForPage(TushFragment.class);
        assertEquals("Туш: Дербито", text(tush, R.id.tvCategoryName));
        // The tush opened from home is the newest, so there is no next link; pressing previous
        // below moves from share id 116 to 115.
        assertFalse(isShown(tush, R.id.llNext));

        tap(tush, R.id.flTotalComments);
        assertEquals(server.url() + "share/116", nextStarted(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));

        tap(tush, R.id.llPrevious);
        // the page is rebuilt with the shown tush: share and the comments tab follow it
        View older = waitForTush("Туш: Горещините");
        assertTrue(isShown(older, R.id.llNext) && isShown(older, R.id.llPrevious));
        tap(older, R.id.flTotalComments);
        assertEquals(server.url() + "share/115", nextStarted(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));
        tap(shown(main).getView(), R.id.ivShare);
        assertEquals(server.url() + "share/115", nextStarted(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));
        // A tush shows no comment count on its comments tab, yet its forum page is titled after
        // the tush.
        assertEquals("", text(shown(main).getView(), R.id.tvCommentsTab));
        assertEquals("Форум: Туш: Горещините", text(waitForPage(CommentsFragment.class), R.id.tvForumTitle));
        tap(older, R.id.llPrevious);
        // The oldest tush hides previous; pressing next from it goes back to the middle one.
        assertFalse(isShown(waitForTush("Туш: Бюджетът"), R.id.llPrevious));
        tap(waitForTush("Туш: Бюджетът"), R.id.llNext);
        waitForTush("Туш: Горещините");
    }

    /**
     * Previous and next rebuild the page, so the old TushFragment view can still be attached, or
     * no page can exist for a moment (hence the null check). Polls until the shown tush's category
     * name equals the title, then returns the fresh view.
     */
    private View waitForTush(String title) {
        waitUntil(() -> page(TushFragment.class) != null && title.equals(text(page(TushFragment.class).getView(), R.id.tvCategoryName)));
        return waitForPage(TushFragment.class);
    }
}
