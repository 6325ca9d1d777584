/*
 * Loads pages of news for NewsListFragment and publishes each parsed NewsList through a LiveData.
 * Each load method ignores calls while the previous task is still loading. Otherwise it records
 * its request type through updateRequestState to pick the page and hands a new LoadNewsTask to
 * NetworkManager. The task parses the body in onResponse and sets the LiveData in onPostExecute.
 */
package bg.sega.android.app.ui.main.newslist;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import bg.sega.android.app.network.core.ErrorInfo;
import bg.sega.android.app.network.core.NetworkManager;
import bg.sega.android.app.network.core.RequestCallback;
import bg.sega.android.app.model.Author;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.NewsList;
import bg.sega.android.app.model.SegaTag;
import bg.sega.android.app.presentation.BaseViewModel;
import bg.sega.android.app.presentation.ProgressView;
import bg.sega.android.app.session.storage.JsonConverter;

public class NewsListViewModel extends BaseViewModel {

	/**
	 * Zero-based page for the next request, reset by updateRequestState when the request type
	 * changes. lastRequestType starts at -1, so the first request always counts as a new type.
	 */
	private int page = 0;
	private int pageSize = 20;
	private int lastRequestType = -1;

	private LoadNewsTask task;
	private MutableLiveData<NewsList> newsLiveData;

	@Override
	protected void load() {

	}

	void loadRelatedNews(String idNews) {
		if (task == null || !task.isLoading()) {
			updateRequestState(537);
			NetworkManager.getRelatedNews(task = new LoadNewsTask(getCallbacks(), 273), idNews, page, pageSize);
		}
	}

	/**
	 * Created lazily; results that arrive before the first call are dropped, because onPostExecute
	 * checks for null.
	 */
	LiveData<NewsList> getNews() {
		if (newsLiveData == null) newsLiveData = new MutableLiveData<>();
		return newsLiveData;
	}

	void loadByCategory(Category c) {
		if (task == null || !task.isLoading()) {
			updateRequestState(494);
			NetworkManager.getCategoryNews(task = new LoadNewsTask(getCallbacks(), 273), c, page, pageSize);
		}
	}

	void loadByTag(SegaTag tag) {
		if (task == null || !task.isLoading()) {
			updateRequestState(604);
			NetworkManager.getTagNews(task = new LoadNewsTask(getCallbacks(), 273), tag, page, pageSize);
		}
	}

	void loadByAuthor(Author a) {
		if (task == null || !task.isLoading()) {
			updateRequestState(823);
			NetworkManager.getAuthorNews(task = new LoadNewsTask(getCallbacks(), 273), a, page, pageSize);
		}
	}

	void loadBySearch(String query) {
		if (task == null || !task.isLoading()) {
			updateRequestState(551);
			NetworkManager.searchNews(task = new LoadNewsTask(getCallbacks(), 273), query, page, pageSize);
		}
	}

	/**
	 * Most seen and most commented use separate request types, so switching between them restarts
	 * at page 0.
	 */
	void loadRelated(String idCat, boolean mostSeen) {
		if (task == null || !task.isLoading()) {
			if (mostSeen) {
				updateRequestState(306);
				NetworkManager.getMostSeenNews(task = new LoadNewsTask(getCallbacks(), 272), idCat, page, pageSize);
			} else {
				updateRequestState(719);
				NetworkManager.getMostCommentedNews(task = new LoadNewsTask(getCallbacks(), 272), idCat, page, pageSize);
			}
		}
	}

	/**
	 * when request type changes, reset page counters, otherwise go to the next page
	 */
	private void updateRequestState(int requestType) {
		// Example: calling loadByCategory twice gives page 0, then page 1; a following loadByTag
		// resets to page 0. Every reset also sets pageSize back to 20.
		if (lastRequestType != requestType) {
			page = 0;
			pageSize = 20;
			lastRequestType = requestType;
		} else {
			page++;
		}
	}

	private class LoadNewsTask extends RequestCallback {

		public LoadNewsTask(ProgressView progressView, int mode) {
			super(progressView, mode);
		}

		@Override
		public void onResponse(ErrorInfo info) {
			super.onResponse(info);
			// Parsing happens here, before onPostExecute reads parsedData.
			info.parsedData = JsonConverter.parseNewsList(info.responseBody);
		}

		@Override
		public void onPostExecute(ErrorInfo info) {
			super.onPostExecute(info);
			// A null value is handled by the fragment's observer as an empty page.
			if (newsLiveData != null) newsLiveData.setValue(((NewsList)info.parsedData));
		}

	}
}
