/*
 * Shows a paged list of news for one mode chosen by a factory method: a category, an author, a
 * search query, a related article, a related category (most seen or most commented) or a tag.
 * onCreate reads the mode from the arguments, subscribes to the view model's LiveData and then
 * asks for the first page. Every later request, from the More button or the adapter's more item,
 * goes through fetchNews. Each result reaches showNews, which creates the adapter on the first
 * batch and appends later ones. onViewCreated binds the views, reattaches an existing adapter and
 * fills the header through loadData.
 */
package bg.sega.android.app.ui.main.newslist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.utils.SectionKeys;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleUtils;
import bg.sega.android.app.model.Author;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.model.NewsList;
import bg.sega.android.app.model.SegaTag;
import bg.sega.android.app.presentation.ArticleFragment;
import bg.sega.android.app.ui.main.header.CategoryHeader;
import bg.sega.android.app.ui.main.home.ExclusiveNewsAdapter;
import bg.sega.android.app.views.font_views.GaleenTextView;

import java.util.ArrayList;

public class NewsListFragment extends ArticleFragment {

	/**
	 * Created in bindViews; showNews uses it to scroll to the first appended item of each later
	 * page.
	 */
	private LinearLayoutManager layoutManager;
	/**
	 * Host activity, set in onAttach and cleared in onDetach; bindViews hands it to
	 * CategoryHeader.
	 */
	private NewsListListener listener;

	private GaleenTextView moreButton, emptyView;
	private RecyclerView recyclerView;
	private NewsListViewModel viewModel;
	private CategoryHeader categoryHeader;

	/**
	 * Mode fields, filled from the arguments in onCreate. fetchNews and loadData test them in the
	 * same order and use the first non-null one, so when both a query and a news id are given, the
	 * search wins.
	 */
	private Category category;
	private Author author;
	private String query;
	private String newsId;
	private Category relatedCategory;
	private boolean mostSeen;
	private SegaTag tag;
	private View progressView;


	/**
	 * Null or empty results leave the list as it is: the footer is removed and, if at most one
	 * item remains, the empty view is shown (it only appears for searches). Otherwise the first
	 * batch gets one extra ExclusiveNews(true) item and a new adapter, while later batches are
	 * appended and scrolled into view.
	 */
	private void showNews(ArrayList<ExclusiveNews> news) {
		if (news == null || news.size() == 0) {
			if (adapter != null) {
				adapter.removeFooter();
				if (adapter.getItemCount() <= 1) {
					// none here too
					showEmptyView();
				}
			} else {
				// no results here
				showEmptyView();
			}
			return;
		}

		hideEmptyView();
		if (callbacks != null) callbacks.setToolbarVisible(true);

		if (adapter == null) {
			// The extra item is added only to the first batch, before the adapter is built around
			// that list.
			news.add(new ExclusiveNews(true));
            adapter = new ExclusiveNewsAdapter(news, getListType(), new ExclusiveNewsAdapter.OnNewsClickListener() {
                @Override
                public void onNewsClick(ExclusiveNews item) {
                    if (callbacks != null) callbacks.openArticle(item.getIdNews());
                }
            }, new ExclusiveNewsAdapter.OnMoreClickListener() {
                @Override
                public void onMoreClick() {
                    // Both the adapter's more item and the More button call fetchNews; if the mode
                    // is unchanged, the view model then requests the next page.
                    fetchNews();
                }
            }, category != null || author != null);

            attachAdapter();
        } else {
            // addNews returns the position to scroll to; a value of -1 or less skips the scroll.
            int pos = adapter.addNews(news);
            if (pos > -1) {
                layoutManager.scrollToPositionWithOffset(pos, 0);
            }
        }

		// Related-category lists drop the footer after every batch, the first one included.
		if (relatedCategory != null) {
			adapter.removeFooter();
		}
	}

    /**
     * Created on the first non-empty batch and kept while the view is destroyed; bindViews
     * reattaches it to each new RecyclerView.
     */
    private ExclusiveNewsAdapter adapter;

	public NewsListFragment() {
	}

	/**
	 * Called only from loadData's related-category branch, so relatedCategory is non-null here.
	 * Names whose lowercase form starts with в use the _v string variants. A null name goes to the
	 * plain variant as an empty string.
	 */
	private String getCategoryTitle() {
		if (relatedCategory.getName() != null && relatedCategory.getName().toLowerCase().startsWith("в")) {
			return getString(mostSeen ? R.string.most_seen_news_cat_v : R.string.most_commented_news_cat_v, relatedCategory.getName());
		} else {
			return getString(mostSeen ? R.string.most_seen_news_cat : R.string.most_commented_news_cat, relatedCategory.getName() == null ? "" : relatedCategory.getName());
		}
	}

	/**
	 * Every branch returns 2, so all modes use list type 2.
	 */
	private int getListType() {
		if (category != null) return 2;
		if (author != null) return 2;
		if (query != null) return 2;
		if (newsId != null) return 2;
		return 2;
	}

	/**
	 * Changes the empty view only for searches with a non-empty query; in other modes it keeps its
	 * layout state.
	 */
	private void hideEmptyView() {
		if (!TextUtils.isEmpty(query)) {
			// show no results only for search
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Skipped when no activity is attached. bindViews calls it again whenever an adapter already
	 * exists.
	 */
	private void attachAdapter() {
		if (getActivity() == null) return;
        recyclerView.setAdapter(adapter);
    }

	/**
	 * Fills the header for the current mode. For related categories, the home section id gives the
	 * generic most seen or most commented title; any other category gets a title built from its
	 * name.
	 */
	private void loadData() {
		if (category != null) {
			categoryHeader.showCategory(category);
		} else if (author != null) {
			categoryHeader.showAuthor(author);
		} else if (query != null) {
			categoryHeader.showSearch(query);
		} else if (newsId != null) {
			categoryHeader.showCategoryName(getString(R.string.related_news));
		} else if (relatedCategory != null) {
			String title;
			if (relatedCategory.getIdCategory().equals(SectionKeys.homeSection)) {
				title = getString(mostSeen ? R.string.most_seen_news : R.string.most_commented_news);
			} else {
				title = getCategoryTitle();
			}
			categoryHeader.showCategoryName(title);
		} else if (tag != null) {
			categoryHeader.showCategoryName(tag.getName());
		}
	}

	/**
	 * Requests the next page for the current mode. The view model ignores the call while a request
	 * is running. It advances its page only when the request type repeats, so the first call loads
	 * page 0 and each later call loads the next page.
	 */
	private void fetchNews() {
		if (category != null) {
			viewModel.loadByCategory(category);
		} else if (author != null) {
			viewModel.loadByAuthor(author);
		} else if (query != null) {
			viewModel.loadBySearch(query);
		} else if (newsId != null) {
			viewModel.loadRelatedNews(newsId);
		} else if (relatedCategory != null) {
			viewModel.loadRelated(relatedCategory.getIdCategory(), mostSeen);
		} else if (tag != null) {
			viewModel.loadByTag(tag);
		}
	}

	private void setupMoreButton() {
		// Taps arrive through DebouncedClickListener's onSingleClick and load the next page.
		moreButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				fetchNews();
			}
		});
		RippleUtils.createRipple(moreButton);
	}

	private void observeNews() {
		viewModel.getNews().observe(this, new Observer<NewsList>() {
			@Override
			public void onChanged(@Nullable NewsList newsList) {
				// A null NewsList is passed on as null, which showNews treats like an empty page.
				if (newsList != null) showNews(newsList.getNews());
				else showNews(null);
			}
		});
	}

	private void showEmptyView() {
		if (!TextUtils.isEmpty(query)) {
			// show no results only for search
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onNoContent() {
		fetchNews();
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement NewsListListener; any other context makes attachment fail with a
		// RuntimeException.
		if (context instanceof NewsListListener) {
			listener = (NewsListListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle getters return null or false for absent keys, so only the fields written by the
		// chosen factory become set.
		if (getArguments() != null) {
			category = getArguments().getParcelable("param1");
			author = getArguments().getParcelable("param2");
			query = getArguments().getString("param3");
			newsId = getArguments().getString("ARG_ID_NEWS");
			relatedCategory = getArguments().getParcelable("ARG_CAT_RELATED");
			mostSeen = getArguments().getBoolean("ARG_IS_MOST_SEEN");
			tag = getArguments().getParcelable("ARG_TAG");
		}

		// The subscription must come before fetchNews: getNews creates the LiveData, and the view
		// model only publishes results when it already exists.
		viewModel = ViewModelProviders.of(this).get(NewsListViewModel.class);
		getProgressHelper().observe(viewModel);
		observeNews();
		// data is fetched in viewmodel
		fetchNews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_list, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		bindViews(v);
		// Only related-category lists route progress to the in-layout progress view.
		if (relatedCategory != null) {
			getProgressHelper().setRefreshView(progressView);
		}
		setupMoreButton();
		// Runs after bindViews because it needs categoryHeader.
		loadData();
	}


	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 */
	public interface NewsListListener {
		void onNewsListAction();
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return NewsListFragment
	 */
	public static NewsListFragment newInstanceByCategory(Category category) {
		NewsListFragment fragment = new NewsListFragment();
		Bundle args = new Bundle();
		args.putParcelable("param1", category);
		fragment.setArguments(args);
		return fragment;
	}

	public static NewsListFragment newInstanceByTag(SegaTag tag) {
		NewsListFragment fragment = new NewsListFragment();
		Bundle args = new Bundle();
		args.putParcelable("ARG_TAG", tag);
		fragment.setArguments(args);
		return fragment;
	}

	public static NewsListFragment newInstanceByAuthor(Author author) {
		NewsListFragment fragment = new NewsListFragment();
		Bundle args = new Bundle();
		args.putParcelable("param2", author);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stores both values. fetchNews checks the query first, so the id is used only when the query
	 * is null.
	 */
	public static NewsListFragment newInstanceByQuery(String query, String id) {
		NewsListFragment fragment = new NewsListFragment();
		Bundle args = new Bundle();
		args.putString("param3", query);
		args.putString("ARG_ID_NEWS", id);
		fragment.setArguments(args);
		return fragment;
	}

	public static NewsListFragment newInstanceRelated(Category category, boolean mostSeen) {
		NewsListFragment fragment = new NewsListFragment();
		Bundle args = new Bundle();
		args.putParcelable("ARG_CAT_RELATED", category);
		args.putBoolean("ARG_IS_MOST_SEEN", mostSeen);
		fragment.setArguments(args);
		return fragment;
	}

	private void bindViews(View v) {
		moreButton = v.findViewById(R.id.btnMore);
		emptyView = v.findViewById(R.id.tvEmptyResults);
		progressView = v.findViewById(R.id.progress);

		// recycle view for news
		recyclerView = v.findViewById(R.id.rvListNews);
		// The layout manager is also kept in a field for the scrolling in showNews.
		recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
		recyclerView.setHasFixedSize(true);

		// Restores the list when the view is recreated while the fragment already holds an
		// adapter.
		if (adapter != null) attachAdapter();

		// A new header is built for every view, using the host listener from onAttach.
		categoryHeader = new CategoryHeader(listener, v);
	}
}
