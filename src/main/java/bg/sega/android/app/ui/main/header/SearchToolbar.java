/*
 * Drives the main activity's top bar: a date-and-time label, a logo that returns home, a menu
 * button that opens the drawer, and a search field toggled by the search button. When the field is
 * invisible, a search tap reveals and focuses it and shows the keyboard. The next tap, or the
 * keyboard's enter or search action, submits. A search needs at least three characters: shorter
 * text shows a toast just below the toolbar, otherwise the activity shows results and the field is
 * hidden and emptied. The clock label changes only when refresh runs, at construction and whenever
 * the bar is made visible.
 */
package bg.sega.android.app.ui.main.header;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bg.sega.android.R;
import bg.sega.android.app.ui.main.MainActivity;
import bg.sega.android.app.utils.MessageUtils;
import bg.sega.android.app.utils.NewsViewUtils;
import bg.sega.android.app.utils.UiUtils;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SearchToolbar {

    private MainActivity activity;
    private TextView dateTimeView;
    private EditText searchInput;
    private ImageView searchButton;
    private ImageView menuButton;
    private LinearLayout toolbar;
    private ImageView logoView;
    /**
     * Gives the day, the full month name in the Bulgarian locale, the year and 24-hour time.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", NewsViewUtils.getBulgarianLocale());

    public SearchToolbar(MainActivity activity) {
        this.activity = activity;
        findViews();
        setListeners();
        // findViews must come before setListeners and refresh, which use the bound views.
        refresh();
    }

    private void clearSearch() {
        UiUtils.hideKeyboard(activity);
        searchInput.setVisibility(View.INVISIBLE);
        searchInput.setText("");
    }

    private void updateDateTime() {
        Calendar calendar = new GregorianCalendar();
        dateTimeView.setText(dateFormat.format(calendar.getTime()));
    }

    private void setListeners() {
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.showHomeFragment();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this fires on an enter key event or on a search IME
                // action. Returning false lets the default editor handling go on.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (searchInput.getVisibility() == View.INVISIBLE) {
                    searchInput.setVisibility(View.VISIBLE);
                    searchInput.requestFocus();
                    UiUtils.showKeyboard(activity);
                } else {
                    //search
                    submitSearch();
                }
            }
        });
        menuButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                activity.menuDrawer.openDrawer();
            }
        });
        RippleUtils.attachRipples(searchButton, menuButton);
    }

    private void submitSearch() {
        // isEmpty covers empty text and the length check rejects one or two characters; for
        // example, "ab" shows the error while "abc" searches.
        if (TextUtils.isEmpty(searchInput.getText()) ||
                searchInput.getText().length() < 3) {
            //error search
            long offset = (long) (1.1 * activity.getResources().getDimension(R.dimen.height_toolbar));
            Toast toast = MessageUtils.makeToast(activity, R.string.err_search_text);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) offset);
            toast.show();
        } else {
            activity.showSearchResults(searchInput.getText().toString());
            // The query has already been copied by toString, so clearing the field afterwards
            // doesn't affect the search.
            clearSearch();
        }
    }

    private void findViews() {
        dateTimeView = activity.findViewById(R.id.tvDateTime);
        searchInput = activity.findViewById(R.id.etSearch);
        searchButton = activity.findViewById(R.id.ivSearch);
        menuButton = activity.findViewById(R.id.ivMenu);
        toolbar = activity.findViewById(R.id.llToolbar);
        logoView = activity.findViewById(R.id.ivLogo);
    }

    public void refresh() {
        updateDateTime();
    }

    public void setVisible(boolean visible) {
        // If the layout has no toolbar, this method does nothing.
        if(toolbar == null) {
            return;
        }
        if (visible) {
            toolbar.setVisibility(View.VISIBLE);
            refresh();
        } else {
            toolbar.setVisibility(View.GONE);
        }
        // In both cases any open search is closed: the keyboard is hidden and the field is
        // emptied.
        clearSearch();
    }
}
