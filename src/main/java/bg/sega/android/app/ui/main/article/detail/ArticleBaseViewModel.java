/*
 * Holds the article id and the last loaded article for an article screen and publishes results
 * through a live value created lazily; subclasses perform the fetch in loadArticle.
 */
package bg.sega.android.app.ui.main.article.detail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import bg.sega.android.app.presentation.BaseViewModel;
import bg.sega.android.app.model.Article;

public abstract class ArticleBaseViewModel extends BaseViewModel {
    protected String articleId;
    protected Article article;
    protected MutableLiveData<Article> liveArticle;

    /**
     * Takes the id from the article, so a later reload fetches the same article again; a null
     * article leaves the id unchanged.
     */
    public void setArticle(Article article) {
        this.article = article;
        if (article != null)
            articleId = article.getIdNews();
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void reload() {
        loadArticle(articleId);
    }

    protected abstract void loadArticle(String articleId);

    public Article getArticle() {
        return article;
    }

    /**
     * Created on first call; ArticleViewModel publishes only after this has been called.
     */
    public LiveData<Article> getLiveArticle() {
        if (liveArticle == null)
            liveArticle = new MutableLiveData<>();
        return liveArticle;
    }

    @Override
    public void load() {
        if (articleId != null && article == null)
            loadArticle(articleId);
    }
}
