/*
 * Edit text that applies the same font attributes as GaleenTextView, reading fontFile and fontType
 * from the GaleenTextView styleable. Each constructor calls initFont after super so the view
 * exists before FontApplier styles it.
 */
package bg.sega.android.app.views.font_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import bg.sega.android.R;

public class GaleenEditTextView extends AppCompatEditText {
    FontApplier fontApplier;

    /**
     * Without attrs, no font is applied at construction.
     */
    public GaleenEditTextView(Context context) {
        super(context);
        initFont(context, null);
    }

    private void initFont(Context context, AttributeSet attrs) {
        fontApplier = new FontApplier(this,
            new FontApplier.FontAttributes(R.styleable.GaleenTextView, R.styleable.GaleenTextView_fontFile, R.styleable.GaleenTextView_fontType));
        fontApplier.readAttributes(context, attrs);
    }

    public GaleenEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context, attrs);
    }

    public GaleenEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context, attrs);
    }
}
