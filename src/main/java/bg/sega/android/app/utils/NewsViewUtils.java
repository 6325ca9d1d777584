/*
 * Binds news data to views. Images are loaded through Picasso with placeholder and error
 * drawables. An item's timestamp is parsed and cached on the item, a RecyclerView is sized by item
 * count, and view and comment counters are shown or hidden. normalizeUrl returns its input
 * unchanged, so URLs reach Picasso as given.
 */
package bg.sega.android.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.model.ExclusiveNews;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class NewsViewUtils {
    public static void loadImage(final String url, final ImageView view) {
         // A null or empty URL shows the static placeholder and makes no request.
         if (FormValidator.isEmpty(url)) {
            if (view != null) {
                view.setImageResource(R.drawable.logo_placeholder);
            }
            return;
        }

        // The URL is kept in the view's tag and read back when layout finishes. If loadImage is
        // called again before layout, the pending load uses the newer URL.
        view.setTag(url);

        // wait for layout so the view width is known for resizing
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so that the image loads once, not on every later
                // layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Picasso picasso = Picasso.with(view.getContext());
                String tag = (String) view.getTag();
                normalizeUrl(tag);

                RequestCreator creator = picasso.load(tag);
                creator.placeholder(R.drawable.img_logo);
                creator.error(R.drawable.logo_error);

                // resize with a height of 0 lets Picasso keep the aspect ratio. A width of 0, from
                // a view that has not been measured, loads without resizing.
                if (view.getWidth() > 0) {
                    creator.resize(view.getWidth(), 0);
                }

                creator.into(view);
            }
        });
    }

    public static void loadImageSized(final String url, final ImageView view, int sizePx) {

        // A sizePx of 0 falls back to the layout-based loader. A negative size loads without
        // resizing.
        if(sizePx == 0) {
            loadImage(url, view);
            return;
        }

        if(FormValidator.isEmpty(url)) {
            if(view != null) {
                view.setImageResource(R.drawable.logo_placeholder);
            }
            return;
        }

        Picasso picasso = Picasso.with(view.getContext());
        normalizeUrl(url);

        RequestCreator creator = picasso.load(url);
        creator.placeholder(R.drawable.img_logo);
        creator.error(R.drawable.logo_error);

        // For example, sizePx 300 scales the image to 300 px wide, with the height keeping the
        // aspect ratio.
        if(sizePx > 0) {
            creator.resize(sizePx, 0);
        }

        creator.into(view);
    }

    public static void loadSmallImage(Context context, String imgUrl, ImageView view) {
        // This variant uses the smaller placeholder, and an empty URL shows the error drawable
        // rather than a placeholder.
        String url = normalizeUrl(imgUrl);
        if (url != null && !url.isEmpty()) {

            RequestCreator creator = Picasso.with(context)
                    .load(url);
            creator.placeholder(R.drawable.logo_placeholder_small);
            creator.error(R.drawable.logo_error);

            creator.into(view);
        } else {
            view.setImageResource(R.drawable.logo_error);
        }
    }

    public static String normalizeUrl(String url) {
        return  url;
    }

    public static Calendar parseNewsTime(ExclusiveNews news) {
        // The cached Calendar is returned only when the item also has non-empty time text.
        // Otherwise that text is parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time
        // zone.
        if(news != null && !TextUtils.isEmpty(news.getTime())) {
            if(news.getTimeCalendar() != null)
                return news.getTimeCalendar();

            Calendar c = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                c.setTime(sdf.parse(news.getTime()));
                // Caching the result on the item lets later calls skip parsing. A parse failure is
                // not cached, so it is parsed again on the next call.
                news.setTimeCalendar(c);
                return c;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Locale getBulgarianLocale() {
        // The locale is built from the language code "bg" alone, with no country.
        return new Locale("bg");
    }

    public static void setItemHeight(RecyclerView rv, int units, ViewGroup.LayoutParams params) {
        setItemHeight(rv, units, R.dimen.news_recycler_item_height, params);
    }

    public static void setItemHeight(RecyclerView rv, int units, int resHeight, ViewGroup.LayoutParams params) {
        if (rv == null || resHeight == 0 || params == null) {
            return;
        }
        int size = rv.getContext().getResources().getDimensionPixelSize(resHeight);
        // The height is units times the item dimension in pixels: 3 units at 120 px gives 360 px.
        params.height = units * size;
        rv.setLayoutParams(params);
    }

    public static void bindCounters(ExclusiveNews newsItem, TextView viewsCounter, TextView commentsCounter, ImageView viewsIcon, ImageView commentsIcon) {
        if (newsItem != null) {
            bindCounter(viewsCounter, viewsIcon, newsItem.getViewsCount());
            bindCounter(commentsCounter, commentsIcon, newsItem.getCommentsCount());
        }
    }

    public static void bindCounter(TextView countTV, ImageView countIcon, int counterCount) {
        // A count of 0 or less hides both the text and the icon with GONE, so they take no space.
        if (counterCount > 0) {

            if (countTV != null) {
                countTV.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the count into text. setText(int) would instead
                // treat it as a string resource id.
                countTV.setText("" + counterCount);
            }

            if (countIcon != null) {
                countIcon.setVisibility(View.VISIBLE);
            }
        } else {

            if (countTV != null) {
                countTV.setVisibility(View.GONE);
            }

            if (countIcon != null) {
                countIcon.setVisibility(View.GONE);
            }
        }
    }
}
