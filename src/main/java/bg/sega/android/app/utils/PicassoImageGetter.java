/*
 * Supplies images to Html.fromHtml. getDrawable returns at once a drawable that is also a Picasso
 * Target. As Picasso reports a placeholder, a failure or a loaded bitmap, the target swaps in that
 * drawable and sizes itself to it. When a TextView was given, the target also re-sets the view's
 * text so the spans are laid out again at the new size. With only a Context, the drawables update
 * but no text is re-set.
 */
package bg.sega.android.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class PicassoImageGetter implements Html.ImageGetter{

    private Context context;
    private TextView textView = null;
    @DrawableRes
    private int placeholderRes = 0;

    /**
     * It draws through the wrapped drawable. Before any callback it has no drawable and empty
     * bounds, so it draws nothing.
     */
    private class ImageTargetDrawable extends BitmapDrawable implements Target {
        protected Drawable drawable;

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // A null drawable is ignored, so the current image stays in place.
            if (drawable != null)
                setImage(drawable);
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
            if (drawable != null)
                setImage(drawable);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setImage(new BitmapDrawable(context.getResources(), bitmap));
        }

        public void setImage(Drawable drawable) {
            this.drawable = drawable;
            int w = this.drawable.getIntrinsicWidth();
            int h = this.drawable.getIntrinsicHeight();
            // Both the wrapped drawable and this one take the intrinsic size, so the image shows
            // at its natural pixel size.
            this.drawable.setBounds(0, 0, w, h);
            this.setBounds(0, 0, w, h);

            // re-setting the text makes the view pick up the loaded image
            if (textView != null) {
                textView.setText(textView.getText());
            }
        }

        @Override
        public void draw(final Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    public PicassoImageGetter(Context context){
        this.context = context;
    }
    public PicassoImageGetter(TextView textView){
        this(textView.getContext());
        this.textView = textView;
    }

    public PicassoImageGetter(TextView textView, @DrawableRes int placeholderRes){
        this(textView);
        this.placeholderRes = placeholderRes;
    }

    @Override
    public Drawable getDrawable(String source) {
        if(context == null)
            return null;

        // Picasso holds targets only weakly. Returning the same object to Html, which keeps it
        // inside the spanned text, keeps it reachable until the load finishes.
        Drawable ret = new ImageTargetDrawable();

        // Picasso rejects an empty path: an empty source loads nothing and keeps the placeholder.
        RequestCreator creator = Picasso.with(context)
                .load(source == null || source.trim().isEmpty() ? null : source);

        if(placeholderRes != 0)
            creator.placeholder(placeholderRes);

        creator.into((Target) ret);
        return ret;
    }
}
