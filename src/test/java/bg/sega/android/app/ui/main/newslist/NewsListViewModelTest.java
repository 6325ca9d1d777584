/*
 * Checks how NewsListViewModel pages its requests, using the view model of the fragment cached at
 * tab 1 of the running app. Once that fragment's own first load has filled its list, server.url is
 * pointed at a local HttpServer. That server records each request's path and page header and
 * answers with an empty news list. Each accepted load emits once on getNews, so the test waits on
 * a count of emissions before each next call, then compares the recorded requests with the
 * expected sequence.
 */
package bg.sega.android.app.ui.main.newslist;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import bg.sega.android.R;
import bg.sega.android.app.AppTestBase;
import bg.sega.android.app.model.Author;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.ui.base.tabs.TabPagerAdapter;
import bg.sega.android.app.ui.main.MainActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewsListViewModelTest extends AppTestBase {

    @Test
    public void pagesCountOnForOneSourceRestartForAnotherAndSkipNoneWhileLoading() throws Exception {
        MainActivity main = startApp();
        ViewPager pager = shown(main).getView().findViewById(R.id.vpPager);
        Fragment mostSeen = ((TabPagerAdapter) pager.getAdapter()).getCachedFragment(1);
        waitUntil(() -> ((RecyclerView) mostSeen.getView().findViewById(R.id.rvListNews)).getAdapter() != null); // its own load done
        NewsListViewModel model = ViewModelProviders.of(mostSeen).get(NewsListViewModel.class);
        List<String> asked = new CopyOnWriteArrayList<>();
        int[] replies = {0};
        // observeForever keeps the observer active without a lifecycle owner, so emissions are
        // counted whatever the fragment's state.
        model.getNews().observeForever(list -> replies[0]++);
        // from here on the requests go to a recorder that answers empty pages
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("page"));
            byte[] body = "{\"news\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        recorder.start();
        InetSocketAddress at = recorder.getAddress();
        String host = at.getAddress().getHostAddress();
        // A numeric IPv6 host must be bracketed in a URL, for example [::1].
        System.setProperty("server.url", "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + at.getPort() + "/");
        try {
            Category category = new Category("4", "България");
            Author author = new Author();
            author.setIdAuthor("33");
            int start = replies[0];
            model.loadByCategory(category);
            model.loadByCategory(category); // dropped: the first is still loading
            // Only one emission follows the two calls; had the second been sent, an extra entry
            // would show in asked.
            waitUntil(() -> replies[0] == start + 1);
            model.loadByCategory(category);
            waitUntil(() -> replies[0] == start + 2);
            model.loadByAuthor(author);
            waitUntil(() -> replies[0] == start + 3);
            model.loadByCategory(category);
            waitUntil(() -> replies[0] == start + 4);
            // The repeated category asks for page 1, while switching to the author, and back
            // again, starts over at page 0.
            assertEquals(List.of("/category 0", "/category 1", "/author 0", "/category 0"), asked);
        } finally {
            // Runs in finally so the server's port is freed even when a wait or an assertion
            // fails.
            recorder.stop(0);
        }
    }
}
