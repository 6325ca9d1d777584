/*
 * Builds the home screen from the HomeResponse that SessionManager holds: a top-news flipper with
 * position dots, a hot-news list, a single tush block, a last-from-categories list and a
 * columnists row. Refreshes go through HomeViewModel: onNoContent asks it to load, and each
 * LiveData change calls bindHomeData. bindHomeData ignores the emitted value and reads
 * SessionManager again. The lifecycle order matters: onAttach takes the activity listener,
 * onCreate creates the view model, onCreateView binds the views, and onViewCreated sets listeners
 * before binding data. That last order matters because the adapters and top-news items capture
 * newsClickListener.
 */
package bg.sega.android.app.ui.main.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bg.sega.android.R;
import bg.sega.android.app.utils.Logger;
import bg.sega.android.app.utils.NewsViewUtils;
import bg.sega.android.app.utils.SectionKeys;
import bg.sega.android.app.utils.UiUtils;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleHolder;
import bg.sega.android.app.d.l.RippleUtils;
import bg.sega.android.app.model.Author;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.model.HomeResponse;
import bg.sega.android.app.presentation.ArticleFragment;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.views.TopNewsItemView;
import bg.sega.android.app.views.font_views.GaleenTextView;

import java.util.ArrayList;

public class HomeFragment extends ArticleFragment {

    private View topSection;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The host activity, set in onAttach and cleared in onDetach, so every use checks for null.
     */
    private HomeInteractionListener listener;

    private GaleenTextView hotTitle;
    private RecyclerView hotNewsList;
    private GaleenTextView moreHotNewsButton;

    private FrameLayout tushContainer;
    private GaleenTextView tushTitle;
    private ImageView tushImage;
    private GaleenTextView allTushButton;

    private RecyclerView authorsList;

    private RecyclerView lastFromCatsList;

    private ViewFlipper topNewsFlipper;
    private LinearLayout dotsContainer;

    private HomeViewModel viewModel;
    private boolean refreshPending = false;

    /**
     * Always opens the first tush item, read fresh from SessionManager when the click happens.
     */
    private DebouncedClickListener tushClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (HomeFragment.this.listener != null) {
                HomeFragment.this.listener.openNews(SessionManager.getHomeResponse().getBlockTush().get(0).getIdNews());
            }
        }
    };

    /**
     * Stays null until setListeners runs; bindTopNews and bindHotNews must run after it, because
     * they capture this value.
     */
    private ExclusiveNewsAdapter.OnNewsClickListener newsClickListener = null;

    public HomeFragment() {
    }

    /**
     * Zero means not measured yet; bindTopNews fills it once and reuses it.
     */
    private int screenWidth = 0;
    private ArrayList<TopNewsItemView> topNewsViews = new ArrayList<>();
    private ImageView[] dotViews;
    /**
     * Keeps the dots in step with the flipper: on each layout pass it finds the index of the
     * displayed view in topNewsViews and highlights that dot. This covers both automatic flips and
     * the manual arrow taps.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int count = topNewsViews.size();
            for (int i = 0; i < count; i++) {
                TopNewsItemView itemView = topNewsViews.get(i);
                if (topNewsFlipper.getCurrentView() == itemView) {
                    Logger.logDebug("new position " + i);
                    updateDots(i);
                }
            }
        }
    };
    private RippleHolder moreHotNewsHelper;
    private RippleHolder tushImageHelper = null;

    @Override
    public void onNoContent() {
        // When this is called before onCreate, the flag makes onCreate run the load instead.
        if (viewModel == null) {
            refreshPending = true;
        } else {
            refreshPending = false;
            viewModel.loadHome();
        }
    }

    public void bindHomeData() {
        HomeResponse homeResponse = SessionManager.getHomeResponse();

        if (callbacks != null) {
            // Exclusive news goes to the host callbacks rather than being shown in this layout.
            callbacks.showExclusiveNews(homeResponse.getBlockExclusiveNews());

            callbacks.setToolbarVisible(true);
        }

        Category category = SessionManager.findCategoryByType("HOT");

        if (category != null) {
            hotTitle.setText(category.getName());
        }

        // Every bind method clears or replaces its previous content, so this method can run again
        // on each refresh.
        bindTopNews(homeResponse);

        bindHotNews(homeResponse);

        bindTush(homeResponse);

        bindLastFromCats(homeResponse);

        bindColumnists();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement HomeInteractionListener; any other context fails at
        // attach time.
        if (context instanceof HomeInteractionListener) {
            listener = (HomeInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        // The progress helper watches the view model; the swipe layout is given to it later, in
        // onViewCreated.
        getProgressHelper().observe(viewModel);

        observeHome();

        // Replays a refresh that was requested before the view model existed.
        if (refreshPending) {
            onNoContent();
        }
    }

    private void bindTush(HomeResponse homeResponse) {
        ArrayList<ExclusiveNews> tushes = homeResponse.getBlockTush();

        if (tushes != null && tushes.size() > 0) {
            tushContainer.setVisibility(View.VISIBLE);
            // Visibility is changed through the ripple holder created for tushImage in bindViews,
            // as well as on the container.
            tushImageHelper.setVisibility(View.VISIBLE);
            NewsViewUtils.loadImage(tushes.get(0).getUrlImage(), tushImage);
        } else {
            tushContainer.setVisibility(View.GONE);
            tushImageHelper.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_home, container, false);
        bindViews(layout);
        setupViews(layout);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flipper belongs to the destroyed view; bindViews adds the listener again on the next
        // view.
        if (topNewsFlipper != null) {
            topNewsFlipper.removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (callbacks != null) {
            callbacks.onSectionShown(SectionKeys.homeSection);
        }
        // Must come before bindHomeData so that newsClickListener is not null when the adapters
        // and top-news items capture it.
        setListeners();
        bindHomeData();
        getProgressHelper().setRefreshView(refreshLayout);
    }

    /**
     * Builds page i and its dot; dotViews must already be sized to the item count, which
     * bindTopNews does first.
     */
    private void addTopNewsItem(ArrayList<ExclusiveNews> news, boolean multi, int i) {
        ExclusiveNews topNews = news.get(i);
        TopNewsItemView tnv = new TopNewsItemView(getContext(), topNews, screenWidth, multi, new TopNewsItemView.TopNewsCallback() {
            @Override
            public void onLeftClick() {
                // A manual tap stops auto-flipping for good, until bindTopNews starts it again on
                // the next bind.
                topNewsFlipper.stopFlipping();
                topNewsFlipper.showNext();
            }

            @Override
            public void onRightClick() {
                topNewsFlipper.stopFlipping();
                topNewsFlipper.showPrevious();
            }
        });
        tnv.setTag(topNews);
        tnv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The tag set above carries the item, so one listener shape works for every page.
                newsClickListener.onNewsClick((ExclusiveNews) v.getTag());
            }
        });
        topNewsViews.add(tnv);
        topNewsFlipper.addView(tnv);
        dotViews[i] = new ImageView(getContext());
        dotViews[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dot_inactive));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, 8 on each side of the dot.
        params.setMargins(8, 0, 8, 0);
        dotsContainer.addView(dotViews[i], params);
    }

    public void openCategory(String idCategory) {
        if (callbacks != null) {
            callbacks.openCategory(idCategory);
        }
    }

    private void bindViews(View view) {
        topSection = view.findViewById(R.id.flTop);

        topNewsFlipper = view.findViewById(R.id.vfTopNews);
        // Registered here and removed in onDestroyView, so each view has exactly one listener.
        topNewsFlipper.addOnLayoutChangeListener(layoutChangeListener);
        dotsContainer = view.findViewById(R.id.llDots);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        hotTitle = view.findViewById(R.id.tvHot);
        hotNewsList = view.findViewById(R.id.rvHotNews);
        hotNewsList.setLayoutManager(new LinearLayoutManager(getContext()));
        hotNewsList.setHasFixedSize(true);

        moreHotNewsButton = view.findViewById(R.id.tvMoreHotNews);
        moreHotNewsHelper = RippleUtils.createRipple(moreHotNewsButton);

        tushContainer = view.findViewById(R.id.flTush);
        tushTitle = view.findViewById(R.id.tvTush);

        allTushButton = view.findViewById(R.id.btnAllTush);
        tushImage = view.findViewById(R.id.ivTush);

        tushImageHelper = RippleUtils.createRipple(tushImage);

        RippleUtils.createRipple(allTushButton);

        lastFromCatsList = view.findViewById(R.id.rvLastFromCats);

        authorsList = view.findViewById(R.id.rvAuthors);
        authorsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        authorsList.setHasFixedSize(true);
    }

    private void setupViews(View layout) {
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh is handled the same way as an empty-content signal: it
                // triggers a fresh load.
                onNoContent();
            }
        });

        newsClickListener = new ExclusiveNewsAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(ExclusiveNews teaser) {
                if (teaser != null && callbacks != null) {
                    callbacks.openArticle(teaser.getIdNews());
                }
            }
        };
        moreHotNewsButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                openCategory(SectionKeys.hotSection);
            }
        });
        hotTitle.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                openCategory(SectionKeys.hotSection);
            }
        });
        tushImage.setOnClickListener(tushClickListener);
        allTushButton.setOnClickListener(tushClickListener);
        tushTitle.setOnClickListener(tushClickListener);
    }

    private void updateDots(int current) {
        // Ignores an index past the array, and calls made before any top news has been bound.
        if (dotViews == null || dotViews.length <= current) {
            return;
        }

        // Example: current = 1 with three dots gives inactive, active, inactive.
        for (int i = 0; i < dotViews.length; i++) {
            if (i == current) {
                dotViews[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dot_active));
            } else {
                dotViews[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dot_inactive));
            }
        }
    }

    private void observeHome() {
        // The fragment is the lifecycle owner, so changes arrive only while it is started, which
        // is after onViewCreated has bound the views.
        viewModel.getHomeData().observe(this, new Observer<HomeResponse>() {
            @Override
            public void onChanged(@Nullable HomeResponse newNews) {
                bindHomeData();
            }
        });
    }

    private void bindHotNews(HomeResponse homeResponse) {
        // The list is sized to its content by setItemHeight instead of scrolling on its own inside
        // the page.
        hotNewsList.setNestedScrollingEnabled(false);
        if (homeResponse.getBlockHot() != null && homeResponse.getBlockHot().size() != 0) {
            moreHotNewsHelper.setVisibility(View.VISIBLE);
            hotNewsList.setVisibility(View.VISIBLE);
            // Sets the list height from the item count and the per-item dimension, so every hot
            // item shows at once.
            NewsViewUtils.setItemHeight(hotNewsList, homeResponse.getBlockHot().size(), R.dimen.hot_news_recycler_item_height, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            hotNewsList.setAdapter(new ExclusiveNewsAdapter(homeResponse.getBlockHot(), 0, newsClickListener));
        } else {
            hotNewsList.setVisibility(View.GONE);
            moreHotNewsHelper.setVisibility(View.GONE);
        }
    }

    private void bindTopNews(HomeResponse homeResponse) {
        ArrayList<ExclusiveNews> topNews = homeResponse.getBlockTop();
        // Old pages, views and dots are cleared before the early return, so an empty response also
        // removes stale content.
        topNewsViews.clear();
        topNewsFlipper.stopFlipping();
        topNewsFlipper.removeAllViews();
        dotsContainer.removeAllViews();

        if (topNews == null || topNews.size() <= 0) {
            topSection.setVisibility(View.GONE);
            return;
        } else {
            topSection.setVisibility(View.VISIBLE);
        }

        if (screenWidth == 0) {
            screenWidth = UiUtils.getScreenSize(getContext()).x;
        }

        final int count = topNews.size();
        // A new array each bind, matching the current item count that addTopNewsItem indexes into.
        dotViews = new ImageView[count];
        for (int i = 0; i < count; i++) {
            boolean multi = count > 1;
            addTopNewsItem(topNews, multi, i);
        }

        // Example: 3 items give 3 pages and 3 visible dots, flipping every 3000 ms; a single item
        // gets no dots and does not flip.
        if (count > 1) {
            dotsContainer.setVisibility(View.VISIBLE);
            topNewsFlipper.setFlipInterval(3000);
            topNewsFlipper.startFlipping();
        } else {
            dotsContainer.setVisibility(View.GONE);
        }
    }

    private void bindLastFromCats(HomeResponse homeResponse) {
        lastFromCatsList.setNestedScrollingEnabled(false);
        // A new layout manager and adapter are attached on every bind.
        lastFromCatsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        lastFromCatsList.setAdapter(new FirstNewsAdapter(homeResponse.getBlockLastFromCat(), new FirstNewsAdapter.FirstNewsListener() {
            @Override
            public void onNewsClick(ExclusiveNews teaser) {
                // Goes through newsClickListener, which setListeners has already set by the time
                // binding runs.
                HomeFragment.this.newsClickListener.onNewsClick(teaser);
            }

            @Override
            public void onCategoryClick(String idCategory) {
                HomeFragment.this.openCategory(idCategory);
            }

            @Override
            public void onMoreClick() {
                // "More" is handled by the host activity, not by the callbacks.
                if (HomeFragment.this.listener != null) {
                    HomeFragment.this.listener.onMoreNewsRequested();
                }
            }

            @Override
            public void onAuthorClick(Author author) {
                if (callbacks != null) {
                    callbacks.showAuthor(author);
                }
            }
        }));
    }

    private void bindColumnists() {
        // Reads SessionManager again instead of taking the response that bindHomeData already
        // fetched.
        ArrayList<Author> columnists = SessionManager.getHomeResponse().getBlockColumnists();
        if (columnists == null || columnists.size() == 0) {
            authorsList.setVisibility(View.GONE);
        } else {
            authorsList.setVisibility(View.VISIBLE);
            authorsList.setAdapter(new AuthorsAdapter(columnists, new AuthorsAdapter.AuthorListener() {
                @Override
                public void onAuthorClick(Author author) {
                    if (author != null && callbacks != null) {
                        callbacks.showAuthor(author);
                    }
                }

                @Override
                public void onAuthorTitleClick(Author author) {
                    if (author != null && callbacks != null) {
                        callbacks.openArticle(author.getIdLastArticle());
                    }
                }
            }));
        }
    }

    /**
     * The host activity must implement this interface; onAttach enforces it.
     */
    public interface HomeInteractionListener {
        void openNews(String idNews);

        void onMoreNewsRequested();
    }

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
