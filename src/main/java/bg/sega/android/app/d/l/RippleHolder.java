package bg.sega.android.app.d.l;

import android.view.View;

import b.b.a.a_2;

public class RippleHolder {
    private a_2 ripple;
    private View view;

    public RippleHolder(View view, a_2 ripple) {
        this.view = view;
        this.ripple = ripple;
    }

    /**
     * Visibility goes to the ripple wrapper when there is one, else to the view; with both null
     * nothing happens.
     */
    public void setVisibility(int visibility) {
        if (ripple != null) {
            ripple.setVisibility(visibility);
        } else if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
