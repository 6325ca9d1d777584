package bg.sega.android.app;

import bg.sega.android.R;

/**
 * The styleable attributes FontApplier reads for the Galeen views: index 0 the font style
 * (FontStyle values 0..7), index 1 a font file name under assets/Fonts.
 */
public class GaleenTextViewHolder
{
    public static int[] GaleenTextView = { R.attr.fontType, R.attr.fontFile };
}
