package bg.sega.android.app.d.l;

import android.view.View;

// Ignores clicks that come within minInterval ms of the previous click.
public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * Starting at 0 lets the first click always pass the interval check.
     */
    private long lastClickTime = 0;
    private long minInterval = 500;

    @Override
    public void onClick(View v) {
        if ((System.currentTimeMillis() - lastClickTime) > minInterval) {
            onSingleClick(v);
        }

        // This is updated even for ignored clicks, so taps kept under 500 ms apart keep being
        // dropped.
        lastClickTime = System.currentTimeMillis();
    }

    public abstract void onSingleClick(View v);

}
