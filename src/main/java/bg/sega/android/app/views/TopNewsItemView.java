/*
 * Card for one exclusive news item, inflated from top_news_item: image, title, view and comment
 * counters, a video marker and two optional left and right action icons. The only constructor
 * stores showActions and the callback before inflating and binding, because bind reads both.
 * Clicks on the action icons are forwarded to TopNewsCallback.
 */
package bg.sega.android.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bg.sega.android.R;
import bg.sega.android.app.utils.NewsViewUtils;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.views.font_views.GaleenTextView;

public class TopNewsItemView extends FrameLayout {
    private GaleenTextView viewsCountView;
    private ImageView viewsCountIcon;
    private GaleenTextView titleView;
    private GaleenTextView commentsCountView;
    private ImageView commentsCountIcon;
    private ImageView mainImage;
    private ImageView rightAction;
    private ImageView leftAction;
    private ImageView videoIcon;
    /**
     * Set only through the constructor, before the first bind.
     */
    private boolean showActions = false;

    private TopNewsCallback callback;

    /**
     * Receives clicks on the left and right action icons.
     */
    public interface TopNewsCallback {
        void onRightClick();
        void onLeftClick();
    }

    public void setCallback(TopNewsCallback callback) {
        this.callback = callback;
    }

    public TopNewsItemView(@NonNull Context context,
                           ExclusiveNews article,
                           int viewWidth,
                           boolean showActions,
                           TopNewsCallback callback) {
        super(context);
        this.showActions = showActions;
        this.callback = callback;
        initViews(null);
        bind(article, viewWidth);
    }

    /**
     * Requires a non-null article with a non-null main image. It can be called again to rebind,
     * and each call replaces the two click listeners.
     */
    public void bind(ExclusiveNews article, int viewWidth) {
        // Only getIsVideo() equal to 1 shows the icon; 0 or any other value hides it.
        videoIcon.setVisibility(article.getIsVideo() == 1 ? VISIBLE : GONE);
        // When showActions is false the icons are not hidden here, so they keep the visibility
        // they had from the layout or an earlier bind.
        if (showActions) {
            leftAction.setVisibility(VISIBLE);
            rightAction.setVisibility((VISIBLE));
        }
        NewsViewUtils.loadImageSized(article.getMainImage().getUrl(), mainImage, viewWidth);
        titleView.setTextOrHide(article.getTitle());
        NewsViewUtils.bindCounters(article, viewsCountView, commentsCountView, viewsCountIcon, commentsCountIcon);

        leftAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // callback is read at click time, so a later setCallback takes effect without
                // rebinding; with no callback the click is ignored.
                if (callback != null) {
                    callback.onLeftClick();
                }
            }
        });

        rightAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onRightClick();
                }
            }
        });
    }

    private void initViews(@Nullable AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.top_news_item, this);

        viewsCountView = findViewById(R.id.tvViewsCount);
        titleView = findViewById(R.id.tvTopNews1);
        commentsCountView = findViewById( R.id.tvCommentsCount);
        mainImage = findViewById(R.id.ivTopImageNews);
        commentsCountIcon = findViewById(R.id.ivCommentsCount);
        viewsCountIcon = findViewById(R.id.ivViewsCount);
        videoIcon = findViewById(R.id.ivVideo);
        rightAction = findViewById(R.id.ivTopRight);
        leftAction = findViewById(R.id.ivTopLeft);
    }
}
