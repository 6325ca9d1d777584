package bg.sega.android.app.d.l;

import android.view.View;

import b.b.a.a_2;
import b.b.a.a_2.h;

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
        a_2 rippler = null;

        // A null view, or one already under a ripple parent, gets a holder with a null ripple, and
        // the holder then acts on the view itself.
        if (view != null && !(view.getParent() instanceof a_2)) {
            h builder = a_2.a(view);
            builder.a(0xFF000000);
            builder.a(0.2f);
            builder.b(250);
            builder.c(true);
            builder.a(true);
            builder.b(true);
            rippler = builder.a();
        }

        return new RippleHolder(view, rippler);
    }

    // NOTE : Attaches a ripple without checking the parent and without returning a holder.

    public static void attachRipple(View view) {
        // Unlike createRipple, this wraps the view even when its parent is already a ripple layer.
        if (view != null) {
            h builder = a_2.a(view);
            builder.a(0xFF000000);
            builder.a(0.2f);
            builder.b(250);
            builder.c(true);
            builder.a(true);
            builder.b(true);
            builder.c(100);
            builder.a();
        }
    }
}
