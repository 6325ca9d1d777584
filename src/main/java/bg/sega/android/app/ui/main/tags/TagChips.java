/*
 * Shows an article's tags as chips in a given RecyclerView, led by a keywords label from
 * R.string.lbl_key_words, and forwards a tapped tag to ArticleFragment.ArticleView.showTag.
 * setArticle passes the stored context, list and listener to setTags.
 */
package bg.sega.android.app.ui.main.tags;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.model.Article;
import bg.sega.android.app.model.SegaTag;
import bg.sega.android.app.presentation.ArticleFragment;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;

import java.util.ArrayList;

public class TagChips {
    private RecyclerView recyclerView;
    private Context context;
    private ArticleFragment.ArticleView listener;


    public TagChips(Context context, RecyclerView recyclerView, ArticleFragment.ArticleView listener) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.listener = listener;
    }

    public void setArticle(Article article) {
        setTags(context, article, recyclerView, listener);
    }

    /**
     * A null RecyclerView returns with no change; a null context or a null or empty tag list hides
     * the list with INVISIBLE, which keeps its space.
     */
    public void setTags(Context context, Article article, RecyclerView recyclerView, ArticleFragment.ArticleView listener) {
        if (recyclerView == null) {
            return;
        }
        if (context != null && (article.getTags() != null && article.getTags().size() > 0)) {
            recyclerView.setVisibility(View.VISIBLE);
            ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(context);
            builder.setOrientation(1);
            recyclerView.setLayoutManager(builder.build());
            // The copy is needed because TagChipsAdapter inserts the header label at index 0 of
            // the list it receives; without it, the article's own tag list would gain that entry.
            ArrayList tags = new ArrayList<>(article.getTags());
            recyclerView.setAdapter(new TagChipsAdapter(tags, context.getString(R.string.lbl_key_words), new TagChipsAdapter.TagClickListener() {
                @Override
                public void onTagClick(SegaTag tag) {
                    if (listener != null) listener.showTag(tag);
                }
            }));
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }
}
