/*
 * Wraps the activity's drawer layout, opening and closing only the drawer on the right edge, with
 * a transparent scrim. closeDrawer returns true only when that drawer was open and it closed it.
 */
package bg.sega.android.app.ui.main.header;

import android.graphics.Color;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import bg.sega.android.R;
import bg.sega.android.app.ui.main.MainActivity;

public class DrawerController {

    private DrawerLayout drawerLayout;

    public DrawerController(MainActivity activity) {
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
    }

    public boolean closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return true;
        }
        return false;
    }

    public void openDrawer() {
        if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }
}
