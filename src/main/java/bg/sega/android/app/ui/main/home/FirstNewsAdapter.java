/*
 * Renders one block per CatFirstNews: the category name, the category's first news as a large card
 * with image, counters, title, subtitle and author chips, and the remaining news in a nested
 * RecyclerView. bind stores the item and calls bindNewsList, which calls bindFirstNews before
 * filling the nested list, so the card and the list are built from the same news list. Each click
 * listener is attached once in the view holder constructor and reads the current category field at
 * tap time, so it acts on the last bound item. Every user action goes out through
 * FirstNewsListener.
 */
package bg.sega.android.app.ui.main.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.utils.NewsViewUtils;
import bg.sega.android.app.utils.SectionKeys;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleHolder;
import bg.sega.android.app.d.l.RippleUtils;
import bg.sega.android.app.model.Author;
import bg.sega.android.app.model.CatFirstNews;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.model.SegaTag;
import bg.sega.android.app.presentation.ArticleFragment;
import bg.sega.android.app.ui.main.authors.AuthorChips;
import bg.sega.android.app.views.font_views.GaleenTextView;

import java.util.ArrayList;

public class FirstNewsAdapter extends RecyclerView.Adapter<FirstNewsAdapter.FirstNewsViewHolder> {
    private ArrayList<CatFirstNews> categories;
    private FirstNewsListener listener;

    public FirstNewsAdapter(ArrayList<CatFirstNews> categories, FirstNewsListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(FirstNewsViewHolder holder, int position) {
        holder.bind(categories.get(position));
    }

    @Override
    public FirstNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.first_news_item, parent, false);
        return new FirstNewsViewHolder(view);
    }

    /**
     * Callbacks fired by the holder: onNewsClick from the large card and from the nested list,
     * onCategoryClick from the category name and the more button, onMoreClick from the PDF button,
     * and onAuthorClick from the author chips.
     */
    public interface FirstNewsListener {
        void onNewsClick(ExclusiveNews news);
        void onCategoryClick(String idCategory);
        void onMoreClick();
        void onAuthorClick(Author author);
    }

    public class FirstNewsViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final RecyclerView newsList;
        private final ImageView videoIcon;
        private final FrameLayout firstNewsFrame;
        private final GaleenTextView categoryName;
        private final ImageView image;
        private final GaleenTextView title;
        private final GaleenTextView subtitle;
        private final RecyclerView authorsList;
        private final GaleenTextView moreButton;
        private final GaleenTextView pdfButton;
        private final ImageView viewsIcon;
        private final ImageView commentsIcon;
        private final TextView viewsCount;
        private final RippleHolder moreButtonToggle;
        private final RippleHolder pdfButtonToggle;
        private final RippleHolder containerToggle;

        /**
         * The last item given to bind; it is null before the first bind and is read by every click
         * listener.
         */
        private CatFirstNews category;
        /**
         * Built with the no-argument constructor, so bindFirstNews calls setAuthors with explicit
         * arguments; setNews would return without effect here because its stored RecyclerView is
         * null.
         */
        private AuthorChips authorsChips = new AuthorChips();
        private final TextView commentsCount;


        public FirstNewsViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.llFirstNews);
            // Visibility of the container, the more button and the PDF button is later changed
            // through the RippleHolder objects returned here rather than through the views.
            containerToggle = RippleUtils.createRipple(container);
            newsList = view.findViewById(R.id.rvFirstNews);
            // The nested list gets its layout manager once here; its adapter is replaced on every
            // bind.
            newsList.setLayoutManager(new LinearLayoutManager(view.getContext()));
            newsList.setHasFixedSize(true);
            videoIcon = view.findViewById(R.id.ivVideo);
            firstNewsFrame = view.findViewById(R.id.flFirst);
            categoryName = view.findViewById(R.id.tvCatName);
            pdfButton = view.findViewById(R.id.btnFirstAsPDF);
            pdfButtonToggle = RippleUtils.createRipple(pdfButton);
            image = view.findViewById(R.id.ivImage);
            title = view.findViewById(R.id.tvFirstNewsTitle);
            authorsList = view.findViewById(R.id.rvFirstNewsAuthors);
            subtitle = view.findViewById(R.id.tvText);
            moreButton = view.findViewById(R.id.btnMoreFirstNews);
            moreButtonToggle = RippleUtils.createRipple(moreButton);
            viewsIcon = view.findViewById(R.id.ivViewsCount);
            commentsIcon = view.findViewById(R.id.ivCommentsCount);
            viewsCount = view.findViewById(R.id.tvViewsCount);
            commentsCount = view.findViewById(R.id.tvCommentsCount);

            setClickListeners();
        }

        private void setClickListeners() {
            pdfButton.setOnClickListener(new DebouncedClickListener() {
                @Override public void onSingleClick(View v) {
                    if(listener != null) listener.onMoreClick();
                }
            });
            // The category name and the more button both report the bound category's id; taps
            // before any bind, or on a block without a category, are ignored.
            categoryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && category != null && category.getCategory() != null)
                        listener.onCategoryClick(category.getCategory().getIdCategory());
                }
            });
            moreButton.setOnClickListener(new DebouncedClickListener() {
                @Override public void onSingleClick(View v) {
                    if (listener != null && category != null && category.getCategory() != null)
                        listener.onCategoryClick(category.getCategory().getIdCategory());
                }
            });
            // Tapping the card area or its image opens news index 0, the same item shown in the
            // large card.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFirstNews();
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFirstNews();
                }
            });

        }

        /**
         * A null item leaves all views as they were last bound. The PDF button is shown only when
         * the category id equals SectionKeys.categorySection, and a block without a category
         * clears the name and hides that button.
         */
        void bind(final CatFirstNews catFirstNews) {
            this.category = catFirstNews;
            if (category != null) {
                bindNewsList(category.getNews());
                if (category.getCategory() != null) {
                    categoryName.setTextOrHide(category.getCategory().getName());
                    if (category.getCategory().getIdCategory().equals(SectionKeys.categorySection)) {
                        pdfButtonToggle.setVisibility(View.VISIBLE);
                    } else {
                        pdfButtonToggle.setVisibility(View.GONE);
                    }
                } else {
                    categoryName.setText(null);
                    pdfButtonToggle.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Example: with 5 news items the first goes to the large card and the other 4 to the
         * nested list; with exactly 1 the nested list is GONE and only the card shows; with none
         * or null both are hidden.
         */
        private void bindNewsList(ArrayList<ExclusiveNews> news) {
            // Disables nested scrolling so the inner list does not take part in nested scrolling
            // with its parent.
            newsList.setNestedScrollingEnabled(false);
            bindFirstNews(news);
            if (news != null && news.size() > 1) {
                newsList.setVisibility(View.VISIBLE);
                // Works on a copy, so removing index 0 leaves the category's own news list
                // unchanged, and openFirstNews still reads that list.
                ArrayList<ExclusiveNews> grid = new ArrayList<>(news);
                grid.remove(0);
                // NewsViewUtils.setItemHeight is given the count of nested items, not the size of
                // the full list.
                NewsViewUtils.setItemHeight(newsList, grid.size(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // A new nested adapter is created on every bind; its taps go to the same
                // onNewsClick callback as the large card.
                newsList.setAdapter(new ExclusiveNewsAdapter(grid, 2, new ExclusiveNewsAdapter.OnNewsClickListener() {
                    @Override
                    public void onNewsClick(ExclusiveNews news) {
                        if (listener != null) listener.onNewsClick(news);
                    }
                }));
            } else {
                newsList.setVisibility(View.GONE);
            }
        }

        /**
         * Guarded on a non-empty news list, so a tap on a block whose news is null or empty does
         * nothing.
         */
        private void openFirstNews() {
            if (listener != null && category != null && category.getNews() != null && category.getNews().size() > 0)
                listener.onNewsClick(category.getNews().get(0));
        }

        /**
         * Only news index 0 is shown here; when the list is null or empty, the card, its container
         * and the more button are hidden with GONE so the block collapses.
         */
        private void bindFirstNews(ArrayList<ExclusiveNews> news) {
            if (news != null && news.size() != 0) {
                containerToggle.setVisibility(View.VISIBLE);
                moreButtonToggle.setVisibility(View.VISIBLE);
                firstNewsFrame.setVisibility(View.VISIBLE);
                ExclusiveNews firstNews = news.get(0);
                videoIcon.setVisibility(firstNews.getIsVideo() == 1 ? View.VISIBLE : View.GONE);
                NewsViewUtils.loadImage(firstNews.getUrlImage(), image);
                NewsViewUtils.bindCounters(firstNews, viewsCount, commentsCount, viewsIcon, commentsIcon);
                title.setTextOrHide(firstNews.getTitle());
                subtitle.setTextOrHide(firstNews.getSubtitle());
                // Only showAuthor is forwarded, to FirstNewsListener.onAuthorClick; the other
                // ArticleView methods have empty bodies because AuthorChips calls only showAuthor.
                authorsChips.setAuthors(container.getContext(), firstNews, authorsList, new ArticleFragment.ArticleView() {
                    @Override
                    public void showTag(SegaTag tag) {

                    }

                    @Override
                    public void openCategory(String idCategory) {

                    }

                    @Override
                    public void showAuthor(Author author) {
                        if (listener != null) listener.onAuthorClick(author);
                    }

                    @Override
                    public void openArticle(String idNews) {

                    }

                    @Override
                    public void onSectionShown(String section) {

                    }

                    @Override
                    public void setToolbarVisible(boolean visible) {

                    }

                    @Override
                    public void showExclusiveNews(ExclusiveNews exclusiveNews) {

                    }
                });
            } else {
                containerToggle.setVisibility(View.GONE);
                moreButtonToggle.setVisibility(View.GONE);
                firstNewsFrame.setVisibility(View.GONE);
            }
        }
    }
}
