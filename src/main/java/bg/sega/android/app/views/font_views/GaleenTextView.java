/*
 * Text view that gets its typeface from a FontApplier built in every constructor from the fontFile
 * and fontType attributes. It adds setters that hide the view when given empty text, and other
 * views use their boolean result to lay out the space around the text.
 */
package bg.sega.android.app.views.font_views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import bg.sega.android.R;
import bg.sega.android.app.utils.PicassoImageGetter;
import bg.sega.android.app.utils.UiUtils;

public class GaleenTextView extends AppCompatTextView {
    FontApplier fontApplier;

    public GaleenTextView(Context context) {
        super(context);
        initFont(context, null);
    }

    private void initFont(Context context, AttributeSet attrs) {
        fontApplier = new FontApplier(this,
            new FontApplier.FontAttributes(R.styleable.GaleenTextView, R.styleable.GaleenTextView_fontFile, R.styleable.GaleenTextView_fontType));
        fontApplier.readAttributes(context, attrs);
    }

    /**
     * Null or empty text makes the view GONE and returns false, leaving the old text in place;
     * otherwise the view is shown, the text is set and true is returned.
     */
    public boolean setTextOrHide(String text) {
        if (TextUtils.isEmpty(text)) {
            setVisibility(View.GONE);
            return false;
        }

        setVisibility(View.VISIBLE);
        setText(text);
        return true;
    }

    public void setViewFont(FontApplier.FontStyle style) {
        fontApplier.applyStyle(style);
    }

    public GaleenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context, attrs);
    }

    /**
     * Same hide rule, but the text is first converted by UiUtils.toSpanned with a
     * PicassoImageGetter tied to this view.
     */
    public boolean setFormattedText(String text) {
        if (TextUtils.isEmpty(text)) {
            setVisibility(View.GONE);
            return false;
        }

        setVisibility(View.VISIBLE);
        setText(UiUtils.toSpanned(text, new PicassoImageGetter(this, R.drawable.logo)));
        return true;
    }

    public GaleenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context, attrs);
    }
}
