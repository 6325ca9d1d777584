/*
 * Shows one highlighted news item in the main activity: a clickable bar that opens the article,
 * and a line with its time and title. The constructor binds the views and immediately shows
 * whatever the session manager stores. showNews can be called again later with another item, or
 * with null to hide the bar.
 */
package bg.sega.android.app.ui.main.header;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bg.sega.android.R;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.session.storage.SessionManager;
import bg.sega.android.app.ui.main.MainActivity;
import bg.sega.android.app.utils.NewsViewUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ExclusiveNewsView {
    private LinearLayout container;
    private TextView titleView;
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private MainActivity activity;

    public ExclusiveNewsView(MainActivity activity) {
        this.activity = activity;
        bindViews();
        ExclusiveNews news = SessionManager.getExclusiveNews();
        showNews(news);
    }

    private void bindViews() {
        container = activity.findViewById(R.id.llExclusive);
        titleView = activity.findViewById(R.id.tvExclusiveNews);
    }


    public void showNews(@Nullable final ExclusiveNews news) {
        // If the layout has no exclusive bar, nothing is shown or wired.
        if(container == null) {
            return;
        }
        container.setVisibility(news == null ? View.GONE : View.VISIBLE);
        if(news == null) {
            return;
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openArticle(news.getIdNews());
            }
        });

        Calendar newsTime = NewsViewUtils.parseNewsTime(news);
        // When the time can't be parsed, the bar stays visible and clickable but the title text is
        // left unchanged.
        if(newsTime == null) {
            return;
        }
        // HH is 24-hour time; for example, 09:05 and the title "X" give "09:05 X".
        titleView.setText(String.format("%s %s", timeFormat.format(newsTime.getTime()), news.getTitle()));
    }
}
