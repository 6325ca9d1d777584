/*
 * Shows a news item's authors as chips in a given RecyclerView and forwards a tapped author to
 * ArticleFragment.ArticleView.showAuthor. Callers either use the three-argument constructor and
 * then setNews, or call setAuthors with every argument themselves.
 */
package bg.sega.android.app.ui.main.authors;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.app.model.Author;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.presentation.ArticleFragment;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;

import java.util.ArrayList;

public class AuthorChips {
    private RecyclerView recyclerView;
    private Context context;
    private ArticleFragment.ArticleView listener;

    public AuthorChips() {
    }

    /**
     * Uses the stored fields; after the no-argument constructor recyclerView is null, so
     * setAuthors returns without changing anything.
     */
    public void setNews(ExclusiveNews news) {
        setAuthors(context, news, recyclerView, listener);
    }

    public AuthorChips(Context context, RecyclerView recyclerView, ArticleFragment.ArticleView listener) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.listener = listener;
    }

    /**
     * The recyclerView and listener parameters shadow the fields, so the click callback below uses
     * whatever listener was passed to this call.
     */
    public void setAuthors(Context ctx, ExclusiveNews news, RecyclerView recyclerView, ArticleFragment.ArticleView listener) {
        if (recyclerView == null) {
            return;
        }
        if (ctx != null && (news.getAuthors() != null && news.getAuthors().size() > 0)) {
            recyclerView.setVisibility(View.VISIBLE);
            ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(ctx);
            builder.setOrientation(1);
            recyclerView.setLayoutManager(builder.build());
            // The adapter gets its own copy of the author list.
            recyclerView.setAdapter(new AuthorChipsAdapter(new ArrayList<>(news.getAuthors()), new AuthorChipsAdapter.AuthorClickListener() {
                @Override
                public void onAuthorClick(Author author) {
                    if (listener != null) listener.showAuthor(author);
                }
            }));
        } else {
            // A null context or a null or empty author list hides the list with INVISIBLE, which
            // keeps its layout space.
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }
}
