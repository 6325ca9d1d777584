package bg.sega.android.app.d.l;

import android.graphics.Color;
import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;
import com.balysv.materialripple.MaterialRippleLayout.RippleBuilder;

public class RippleUtils {

    // NOTE : Attaches the default ripple to all the passed views.

    public static void attachRipples(View... subjects) {
        // The varargs array itself must not be null; createRipple handles null elements.
        for (View subject : subjects) {
            createRipple(subject);
        }
    }

    // Views whose parent already is a ripple layer are not wrapped again.
    public static RippleHolder createRipple(View view) {
        MaterialRippleLayout rippler = null;

        // A null view, or one already under a ripple parent, gets a holder with a null ripple, and
        // the holder then acts on the view itself.
        if (view != null && !(view.getParent() instanceof MaterialRippleLayout)) {
            RippleBuilder builder = MaterialRippleLayout.on(view);
            builder.rippleColor(Color.BLACK);
            builder.rippleAlpha(0.2f);
            builder.rippleDiameterDp(250);
            builder.rippleDelayClick(true);
            builder.rippleOverlay(true);
            builder.rippleHover(true);
            rippler = builder.create();
        }

        return new RippleHolder(view, rippler);
    }

    // NOTE : Attaches a ripple without checking the parent and without returning a holder.

    public static void attachRipple(View view) {
        // Unlike createRipple, this wraps the view even when its parent is already a ripple layer.
        if (view != null) {
            RippleBuilder builder = MaterialRippleLayout.on(view);
            builder.rippleColor(Color.BLACK);
            builder.rippleAlpha(0.2f);
            builder.rippleDiameterDp(250);
            builder.rippleDelayClick(true);
            builder.rippleOverlay(true);
            builder.rippleHover(true);
            builder.rippleDuration(100);
            builder.create();
        }
    }
}
