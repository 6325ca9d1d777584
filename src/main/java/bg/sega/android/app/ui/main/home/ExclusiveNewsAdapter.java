/*
 * Shows a list of exclusive news items in a RecyclerView. Each row's layout comes from flags on
 * the item (more button, empty footer), from its position (a header at position 0 when showHeader
 * is set), or otherwise from layoutStyle. addNews inserts new items in front of the last entry of
 * the list, and removeFooter drops that last entry. Every row uses the same NewsViewHolder, which
 * looks up all views it might need and fills only the ones the inflated layout contains. Clicks go
 * to itemListener through the row container, and to moreListener through the more button.
 */
package bg.sega.android.app.ui.main.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.utils.NewsViewUtils;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleUtils;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.ui.main.authors.AuthorChips;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ExclusiveNewsAdapter extends RecyclerView.Adapter<ExclusiveNewsAdapter.NewsViewHolder> {

    /**
     * Chooses the layout of ordinary rows (view type 0): 1 is simple, 2 is image, 3 is text, and
     * any other value is the hot news layout.
     */
    private int layoutStyle = 0;
    private ArrayList<ExclusiveNews> newsList;
    private OnNewsClickListener itemListener;
    /**
     * Both formats are shared by every holder of this adapter. They give day.month.year and a
     * 24-hour hour:minute, using the locale from NewsViewUtils.
     */
    private DateFormat dateFormat =  new SimpleDateFormat("dd.MM.yyyy", NewsViewUtils.getBulgarianLocale());
    private DateFormat timeFormat =  new SimpleDateFormat("HH:mm", NewsViewUtils.getBulgarianLocale());
    /**
     * When true, position 0 is inflated with the full news layout and filled by bindHeader, unless
     * that item is a more button or an empty footer.
     */
    private boolean showHeader = false;

    /**
     * moreListener stays null with this constructor and showHeader stays false, so taps on a more
     * button do nothing.
     */
    public ExclusiveNewsAdapter(ArrayList<ExclusiveNews> newsItems, int layoutStyle,
                                OnNewsClickListener clickListener) {
        this.newsList = newsItems;
        this.layoutStyle = layoutStyle;
        this.itemListener = clickListener;
    }

    public ExclusiveNewsAdapter(ArrayList<ExclusiveNews> newsItems, int layoutStyle,
                                OnNewsClickListener clickListener, OnMoreClickListener moreClickListener, boolean showHeader) {
        this.newsList = newsItems;
        this.layoutStyle = layoutStyle;
        this.itemListener = clickListener;
        this.moreListener = moreClickListener;
        this.showHeader = showHeader;

    }

    @Override
    public int getItemCount() {
        return (null == newsList) ? 0 : newsList.size();
    }




    @Override
    public int getItemViewType(int position) {
        // Checks run in a fixed order: isMoreBtn gives 1, then isEmptyFooter gives 3, then the
        // header position gives 2, else 0. For example, with showHeader true and a more-button
        // item at position 0, the type is 1, not 2.
        return newsList.get(position).isMoreBtn ? 1 : newsList.get(position).isEmptyFooter ? 3 : (showHeader && position == 0)  ?  2 : 0;
    }

    /**
     * Returns -1 for null or empty input without touching the list. A null list is first created
     * with a single ExclusiveNews(true) entry, so that entry stays last.
     */
    public int addNews(ArrayList<ExclusiveNews> news){
        if(news == null || news.size() == 0 )
            return -1;

        if(newsList == null) {
            newsList = new ArrayList<>();
            newsList.add(new ExclusiveNews(true));
        }

        // New items go in front of the current last entry. For example, with 5 entries, index is
        // 4, the items fill positions 4 onward, the old last entry moves to the end, and the
        // method returns 3. A freshly created list gives index 0 and a return of -1. An existing
        // list that is empty gives index -1, and addAll throws.
        int index = newsList.size()-1;
        newsList.addAll(index,news);
        notifyItemRangeInserted(index,news.size());
        return index - 1;

    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(getLayoutResId(i), viewGroup, false);
        return new NewsViewHolder(view);
    }

    /**
     * Removes whatever entry is last, without checking its type. Each call removes one more entry,
     * and a non-null but empty list throws.
     */
    public void removeFooter() {
        if(newsList != null){
            int index = newsList.size()-1;
            newsList.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public void onBindViewHolder(NewsViewHolder newsViewHolder, int i) {
        newsViewHolder.bind(newsList.get(i), showHeader && i == 0);
    }

    /**
     * View types 1 to 3 map straight to their own layouts. A layout of 0 means none was picked
     * yet, which works because Android resource ids are never 0.
     */
    private int getLayoutResId(int viewType) {
        int layout = 0;
        switch (viewType) {
            case 1:
            {
                layout = R.layout.btn_more;
                break;
            }
            case 2:
            {
                layout = R.layout.item_full_news;
                break;
            }
            case 3:
            {
                layout = R.layout.empty_footer;
                break;
            }
        }

        if(layout == 0){
            switch (layoutStyle) {
                case 1:
                {
                    layout = R.layout.simple_news_item;
                    break;
                }
                case 2:
                {
                    layout = R.layout.image_news_item;
                    break;
                }
                case 3:
                {
                    layout = R.layout.text_news_item;
                    break;
                }
                default:
                {
                    layout = R.layout.hot_news_item;
                    break;
                }
            }
        }


        return layout;
    }

    public interface OnNewsClickListener {
        void onNewsClick(ExclusiveNews news);
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    /**
     * Set only by the five-argument constructor.
     */
    private OnMoreClickListener moreListener;

    /**
     * One holder type serves every layout, so any view field may be null when its id is missing
     * from the inflated layout.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder{
        private View container;
        private final ImageView imageView;
        private final TextView viewsCountText;
        private final TextView commentsCountText;
        private final TextView subtitleText;
        private final TextView timeText;
        private final TextView dateText;
        private final ImageView viewsIcon;
        private final ImageView commentsIcon;
        private final ImageView videoIcon;
        private final TextView moreButton;

        private ExclusiveNews news;
        private final TextView titleText;
        private final RecyclerView authorsList;
        private AuthorChips authorsBinder = new AuthorChips();

        public NewsViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.parent);

            // Header layouts have no parent view, so llHeader becomes the clickable container
            // instead.
            if (container == null) {
                container = view.findViewById(R.id.llHeader);
            }

            RippleUtils.createRipple(container);

            videoIcon = view.findViewById(R.id.ivVideo);

            timeText = view.findViewById(R.id.tvTime);
            dateText = view.findViewById(R.id.tvDate);
            subtitleText = view.findViewById(R.id.tvText);
            imageView = view.findViewById(R.id.ivImage);

            viewsIcon = view.findViewById(R.id.ivViewsCount);
            commentsIcon = view.findViewById(R.id.ivCommentsCount);
            viewsCountText = view.findViewById(R.id.tvViewsCount);
            commentsCountText = view.findViewById(R.id.tvCommentsCount);

             titleText = view.findViewById(R.id.tvFirstNewsTitle);
             authorsList = view.findViewById(R.id.rvFirstNewsAuthors);

            // The listener reads the news field when the click happens, so a recycled holder
            // reports the item it was last bound to.
            if(container != null)
            container.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (itemListener != null) {
                        itemListener.onNewsClick(news);
                    }
                }
            });

            moreButton = view.findViewById(R.id.btnMore);
            if(moreButton != null){
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (moreListener != null) {
                            moreListener.onMoreClick();
                        }
                    }
                });
            }
        }

        void bind(ExclusiveNews news, boolean isHeader) {
            this.news = news;
            // Counters are bound for every row type, header included.
            NewsViewUtils.bindCounters(news, viewsCountText, commentsCountText, viewsIcon, commentsIcon );


            if(isHeader) {
                bindHeader();
            }else {
                bindNewsItem(news);
            }

            // Only an isVideo value of 1 shows the video icon. Any other value hides it and frees
            // its space.
            if(videoIcon != null) videoIcon.setVisibility(news.getIsVideo() == 1 ? View.VISIBLE : View.GONE);

        }

        /**
         * The header loads the image with loadImage, puts the subtitle in tvText, and puts the
         * title in its own title view with author chips below it.
         */
        private void bindHeader() {
            if(imageView != null) NewsViewUtils.loadImage(news.getUrlImage(),
                    imageView);
            if(subtitleText != null) subtitleText.setText(news.getSubtitle());
            if(titleText != null) titleText.setText(news.getTitle());
            if(authorsList != null) authorsBinder.setAuthors(authorsList.getContext(), news,
                    authorsList, null);

        }

        /**
         * Ordinary rows use the small-image loader and show the title, not the subtitle, in
         * tvText.
         */
        private void bindNewsItem(ExclusiveNews news) {
            if (imageView != null){
                NewsViewUtils.loadSmallImage(imageView.getContext(),
                        this.news.getUrlImage(),imageView);
            }
            if (subtitleText != null) subtitleText.setText(this.news.getTitle());

            Calendar calendar = NewsViewUtils.parseNewsTime(news);
            // If the time cannot be parsed, the time and date views are not updated for this bind.
            if(calendar == null)
                return;

            if (timeText != null) timeText.setText(timeFormat.format(calendar.getTime()));
            if (dateText != null) dateText.setText(dateFormat.format(calendar.getTime()));

        }

    }
}
