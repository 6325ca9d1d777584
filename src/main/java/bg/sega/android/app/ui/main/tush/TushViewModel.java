/*
 * Loads one article at a time by id through NetworkManager and pushes it to the base view model's
 * liveArticle. loadArticle is skipped while a request is in progress. The task parses the body in
 * onResponse, then stores and publishes the Article in onPostExecute.
 */
package bg.sega.android.app.ui.main.tush;

import bg.sega.android.app.network.core.ErrorInfo;
import bg.sega.android.app.network.core.NetworkManager;
import bg.sega.android.app.network.core.RequestCallback;
import bg.sega.android.app.model.Article;
import bg.sega.android.app.presentation.ProgressView;
import bg.sega.android.app.session.storage.JsonConverter;
import bg.sega.android.app.ui.main.article.detail.ArticleBaseViewModel;

public class TushViewModel extends ArticleBaseViewModel {

	private LoadArticleTask task = null;

	@Override
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	@Override
	protected void loadArticle(String id) {
		// loadArticle passes null as nextFlag, so isNextTush is set to null on each loaded
		// article.
		if (task == null || !task.isLoading())
			NetworkManager.getTush(task = new LoadArticleTask(getCallbacks(), 272, null), id);
	}

	private class LoadArticleTask extends RequestCallback {

		private Boolean nextFlag;

		public LoadArticleTask(ProgressView progressView, int mode, Boolean nextFlag) {
			super(progressView, mode);
			this.nextFlag = nextFlag;
		}

		@Override
		public void onResponse(ErrorInfo info) {
			super.onResponse(info);
			info.parsedData = JsonConverter.parseArticle(info.responseBody);
		}

		@Override
		public void onPostExecute(ErrorInfo info) {
			super.onPostExecute(info);
			// The result replaces the shared article field before liveArticle receives it.
			article = (Article)info.parsedData;
			article.isNextTush = nextFlag;
			if (liveArticle != null) liveArticle.setValue(article);
		}

	}
}
