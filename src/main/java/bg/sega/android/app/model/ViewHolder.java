/*
 * Keeps references to a background View, an ImageView and a TextView, exposed through plain
 * getters and setters with no further logic.
 */
package bg.sega.android.app.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private View backgroundView;
    private ImageView imageView;
    private TextView textView;

    public ViewHolder(View backgroundView, ImageView imageView, TextView textView) {
        this.backgroundView = backgroundView;
        this.imageView = imageView;
        this.textView = textView;
    }

    /**
     * Leaves textView null, so getTextView returns null for holders built here until setTextView
     * is called. Code handling both constructor forms must check for that.
     */
    public ViewHolder(View backgroundView, ImageView imageView) {
        this.backgroundView = backgroundView;
        this.imageView = imageView;
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setBackgroundView(View backgroundView) {
        this.backgroundView = backgroundView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
