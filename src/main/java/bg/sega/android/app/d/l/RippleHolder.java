/*
 * Keeps a view and the ripple layout that may wrap it; setVisibility acts on the ripple when there
 * is one, otherwise on the view, and does nothing when both are null.
 */
package bg.sega.android.app.d.l;

import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;

public class RippleHolder {
    private MaterialRippleLayout ripple;
    private View view;

    public RippleHolder(View view, MaterialRippleLayout ripple) {
        this.view = view;
        this.ripple = ripple;
    }

    public void setVisibility(int visibility) {
        if (ripple != null) {
            ripple.setVisibility(visibility);
        } else if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
