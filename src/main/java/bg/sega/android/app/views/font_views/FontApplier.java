/*
 * Sets a TextView's typeface from bundled asset fonts. The owning view builds it with the
 * styleable ids to read, then calls readAttributes, which takes either a font file name or a
 * FontStyle number from XML and applies it through applyStyle. applyStyle can also be called
 * later. Typefaces load through loadTypeface into a static cache shared by all instances and keyed
 * by asset path.
 */
package bg.sega.android.app.views.font_views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.collection.ArrayMap;

public class FontApplier {
    /**
     * Used by the REGULAR case; replaced with "Fonts/" plus the XML font file name when one is
     * given.
     */
    private String defaultFontPath = "Fonts/Roboto-Regular.ttf";
    private FontStyle style = FontStyle.REGULAR;

    /**
     * Switches on the parameter, not the field, and leaves the field unchanged. Does nothing
     * without a target view; if a font fails to load, null is passed as the typeface.
     */
    public void applyStyle(FontStyle style) {
        if (null == textView) {
            return;
        }
        switch (style) {
            case BOLD:
                textView.setTypeface(loadTypeface("Fonts/Roboto-Bold.ttf", textView.getContext()), Typeface.BOLD);
                break;
            case ITALIC:
                textView.setTypeface(loadTypeface("Fonts/Roboto-Italic.ttf", textView.getContext()), Typeface.ITALIC);
                break;
            case LIGHT:
                textView.setTypeface(loadTypeface("Fonts/Roboto-Light.ttf", textView.getContext()));
                break;
            case AWESOME:
                textView.setTypeface(loadTypeface("Fonts/fa-solid-900.ttf", textView.getContext()));
                break;
            case TITLE:
                textView.setTypeface(loadTypeface("Fonts/BebasBook.ttf", textView.getContext()));
                break;
            case TITLE_BOLD:
                textView.setTypeface(loadTypeface("Fonts/BebasNeue-Bold.otf", textView.getContext()), Typeface.BOLD);
                break;
            case NEWS_TITLE:
                textView.setTypeface(loadTypeface("Fonts/RobotoCondensed-Bold.ttf", textView.getContext()));
                break;
            default:
                textView.setTypeface(loadTypeface(defaultFontPath, textView.getContext()));
        }

    }

    public enum FontStyle {
        REGULAR(0),
        BOLD(1),
        ITALIC(2),
        LIGHT(3),
        AWESOME(4),
        TITLE(5),
        TITLE_BOLD(6),
        NEWS_TITLE(7);

        int value;

        FontStyle(int value) {
            this.value = value;
        }

        /**
         * Maps the XML integer to its style, e.g. 3 gives LIGHT; any unmatched value throws
         * IllegalArgumentException.
         */
        static FontStyle fromValue(int value) {
            for (FontStyle style : FontStyle.values()) {
                if (style.value == value) {
                    return style;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    private static ArrayMap<String, Typeface> fontCache =
        new ArrayMap<>();
    private TextView textView;
    private FontAttributes attributes;

    FontApplier(TextView textView, FontAttributes attributes) {
        this.textView = textView;
        this.attributes = attributes;
    }

    /**
     * A failed load returns null and is not cached, so the next call for the same path tries
     * again.
     */
    public static Typeface loadTypeface(String path, Context context) {
        Typeface tf = fontCache.get(path);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), path);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(path, tf);
        }
        return tf;
    }

    /**
     * Styleable id array plus the indexes, within it, of the font file string and the font type
     * integer.
     */
    public static class FontAttributes {
        private int[] ids;
        private int stringAttrIndex;
        private int intAttrIndex;

        public FontAttributes(int[] ids, int stringAttrIndex, int intAttrIndex) {
            this.ids = ids;
            this.stringAttrIndex = stringAttrIndex;
            this.intAttrIndex = intAttrIndex;
        }

        public int[] getIds() {
            return ids;
        }

        public int getStringAttrIndex() {
            return stringAttrIndex;
        }

        public int getIntAttrIndex() {
            return intAttrIndex;
        }
    }

    /**
     * With null attrs nothing is read or applied, so the view keeps its inherited typeface until
     * applyStyle is called.
     */
    void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            Resources.Theme theme = context.getTheme();
            TypedArray typedArray = theme.obtainStyledAttributes(attrs, attributes.getIds(), 0, 0);
            try {
                // A font file name wins over fontType. For example, "X.ttf" sets the path to
                // "Fonts/X.ttf", and with style still REGULAR, applyStyle's default branch loads
                // it.
                if (typedArray.getString(attributes.getStringAttrIndex()) != null) {
                    defaultFontPath = "Fonts/" + typedArray.getString(attributes.getStringAttrIndex());
                } else {
                    // The -1 default detects an absent fontType, in which case style stays
                    // REGULAR.
                    if (typedArray.getInt(attributes.getIntAttrIndex(), -1) != -1) {
                        style = FontApplier.FontStyle.fromValue(typedArray.getInt(attributes.getIntAttrIndex(), 0));
                    }
                }
                applyStyle(style);
            } finally {
                // Recycled in finally so the TypedArray is released even if fromValue throws.
                typedArray.recycle();
            }
        }

    }
}
