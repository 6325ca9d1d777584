/*
 * Builds the pages for a tabbed ViewPager in one of three modes, fixed by the constructor used: a
 * loaded article, an article id, or a category. getCount and getItem must agree on each mode's
 * page set. getItem returns null for any position outside that set. In category mode, a null
 * category gives the home page on tab 0, and tabs 1 and 2 then use a Category built from
 * SectionKeys.homeSection.
 */
package bg.sega.android.app.ui.base.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import bg.sega.android.app.model.Article;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.ui.main.article.detail.ArticleContentFragment;
import bg.sega.android.app.ui.main.newslist.NewsListFragment;
import bg.sega.android.app.ui.main.tush.TushFragment;
import bg.sega.android.app.ui.main.comments.CommentsFragment;
import bg.sega.android.app.ui.main.home.HomeFragment;
import bg.sega.android.app.utils.SectionKeys;
import bg.sega.android.app.views.CachedFragmentPagerAdapter;

/**
 * The constructor used picks the mode: a full article, an article id, or a category,
 * where null means the home page.
 */
public class TabPagerAdapter extends CachedFragmentPagerAdapter {
    /**
     * Each constructor sets only one of category, articleId and article, so the other two stay
     * null and the null checks in getCount and getItem choose the mode.
     */
    private Category category;
    private String articleId;
    private Article article;
    /**
     * Only the article and id constructors set compact. In those modes it swaps page 0 from
     * ArticleContentFragment to TushFragment.
     */
    private boolean compact = false;

    public TabPagerAdapter(FragmentManager manager, Category category) {
        super(manager);
        this.category = category;
    }
    public TabPagerAdapter(FragmentManager manager, String articleId, boolean compact) {
        super(manager);
        this.articleId = articleId;
        this.compact = compact;
    }

    public TabPagerAdapter(FragmentManager manager, Article article, boolean compact) {
        super(manager);
        this.article = article;
        this.compact = compact;
    }

    @Override
    public int getCount() {
        // Page count follows the mode: 2 for an article (content and comments), 1 for an id and 3
        // for a category. An article takes precedence over articleId.
        return (article != null) ? 2 :  ((articleId != null) ? 1 : 3 );
    }

    @Override
    public Fragment getItem(int position) {
        // The article check comes first, matching the precedence in getCount.
        if(article != null) {
            switch (position) {
                case 0: return (compact) ? TushFragment.newInstanceByArticle(article) : ArticleContentFragment.newInstance(article);
                // The comments page takes the forum id, comments and title straight from the
                // loaded article, so this page exists only in full-article mode.
                case 1: return CommentsFragment.newInstance(article.getIdForum(), article.getComments(), article.getTitle());
            }
        } else  if(articleId != null) {
            switch (position) {
                case 0: return (compact) ? TushFragment.newInstanceById(articleId) : ArticleContentFragment.newInstance(articleId);
                }
        } else {
            switch (position) {
                case 0:
                    return (category == null) ? HomeFragment.newInstance(null, null) : NewsListFragment.newInstanceByCategory(category);
                case 1:
                    // Pages 1 and 2 differ only in the boolean passed to newInstanceRelated. A
                    // null category is replaced by a Category keyed with the home section key and
                    // an empty second argument.
                    return NewsListFragment.newInstanceRelated((category == null) ? new Category(SectionKeys.homeSection, "") : category, true);
                case 2:
                    return NewsListFragment.newInstanceRelated((category == null) ? new Category(SectionKeys.homeSection, "") : category, false);
                default:
                    break;
            }
        }

        // Reached for positions outside the current mode, for example position 1 in id mode or
        // position 2 in article mode.
        return null;
    }
}
