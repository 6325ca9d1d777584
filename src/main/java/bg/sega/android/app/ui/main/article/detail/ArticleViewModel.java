/*
 * Fetches an article by id through NetworkManager and publishes it to the live article. A new
 * request starts only when no earlier one is still loading. In the callback's response step the
 * body is parsed and its exclusive news is stored in SessionManager. The post-execute step stores
 * the article and publishes it.
 */
package bg.sega.android.app.ui.main.article.detail;

import bg.sega.android.app.presentation.ProgressView;
import bg.sega.android.app.network.core.ErrorInfo;
import bg.sega.android.app.network.core.NetworkManager;
import bg.sega.android.app.network.core.RequestCallback;
import bg.sega.android.app.session.storage.JsonConverter;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.model.Article;

public class ArticleViewModel extends ArticleBaseViewModel {
    /**
     * The latest request; replaced on each fetch and checked with isLoading so overlapping calls
     * are dropped.
     */
    private ArticleLoader loader = null;

    @Override
    protected void loadArticle(String articleId) {
        if (loader == null || !loader.isLoading()) {
            // Progress goes to the view model's callbacks with progress type 272.
            NetworkManager.getArticle(loader = new ArticleLoader(getCallbacks(), 272), articleId);
        }
    }

    private class ArticleLoader extends RequestCallback {
        public ArticleLoader(ProgressView progressView, int progressType) {
            super(progressView, progressType);
        }

        @Override
        public void onResponse(ErrorInfo errorInfo) {
            super.onResponse(errorInfo);
            // Parsing runs after the base handling; parsedData carries the article on to
            // onPostExecute.
            errorInfo.parsedData = JsonConverter.parseArticle(errorInfo.responseBody);
            SessionManager.setExclusiveNews(((Article)errorInfo.parsedData).getExclusiveNews());
        }

        @Override
        public void onPostExecute(ErrorInfo errorInfo) {
            super.onPostExecute(errorInfo);
            // When no one has asked for the live value, nothing is published and article keeps its
            // old value.
            if (liveArticle != null) {
                article = (Article) errorInfo.parsedData;
                liveArticle.setValue(article);
            }
        }
    }
}
