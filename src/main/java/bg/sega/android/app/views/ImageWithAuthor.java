/*
 * Shows an image with an optional author line and description, inflated from image_with_author
 * into this FrameLayout. Every constructor inflates the layout and looks up the child views.
 * bindImage then loads the image at a given size and uses the image's author and description to
 * decide which text parts, and the spacer between them, are visible.
 */
package bg.sega.android.app.views;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import bg.sega.android.R;
import bg.sega.android.app.utils.NewsViewUtils;
import bg.sega.android.app.model.SegaImage;
import bg.sega.android.app.views.font_views.GaleenTextView;

public class ImageWithAuthor extends FrameLayout {
    private ImageView image;
    private GaleenTextView authorView;
    private GaleenTextView descriptionView;
    private LinearLayout textContainer;
    private View spacer;

    public ImageWithAuthor(@NonNull Context context) {
        super(context);
        initViews(null);
    }

    /**
     * The spacer ends up visible only when both author and description are non-empty; for example,
     * author "A" with an empty description shows the author but hides the description and spacer.
     */
    public void bindImage(SegaImage segaImage, int size) {
        NewsViewUtils.loadImageSized(segaImage.getUrl(), image, size);
        if (TextUtils.isEmpty(segaImage.getAuthor())) {
            textContainer.setVisibility(GONE);
            spacer.setVisibility(GONE);
        } else {
            textContainer.setVisibility(VISIBLE);
            spacer.setVisibility(VISIBLE);
            authorView.setTextOrHide(segaImage.getAuthor());
        }
        // Runs after either author case. setTextOrHide hides an empty description and returns
        // false, which also hides the spacer. The description is still set when the author is
        // empty, but its container is then gone.
        if (!descriptionView.setTextOrHide(segaImage.getDescription())) {
            spacer.setVisibility(View.GONE);
        }
    }

    /**
     * Binds with 0 passed as the size to loadImageSized.
     */
    public void setImage(SegaImage image) {
        bindImage(image, 0);
    }


    public ImageWithAuthor(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public ImageWithAuthor(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ImageWithAuthor(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(attrs);
    }

    /**
     * attrs is not read; only the inflated children are looked up.
     */
    private void initViews(@Nullable AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.image_with_author, this);

        textContainer = findViewById(R.id.llText);
        descriptionView = findViewById( R.id.tvImageDescription);
        authorView = findViewById(R.id.tvImageAuthor);
        image = findViewById(R.id.ivArticleImage);
        spacer = findViewById(R.id.spaceBtw);
    }
}
