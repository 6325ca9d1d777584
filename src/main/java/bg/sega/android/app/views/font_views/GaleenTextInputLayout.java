/*
 * TextInputLayout whose constructors each call a private readAttributes hook after super; the
 * hook's body is empty, so the layout behaves as TextInputLayout does with the same arguments.
 */
package bg.sega.android.app.views.font_views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

public class GaleenTextInputLayout extends TextInputLayout {
    public GaleenTextInputLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public GaleenTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public GaleenTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
    }
}
