/*
 * Launches the app through startApp on a fixed 400x800 dp, xhdpi screen with native graphics, so
 * real pixels are rendered. It waits until more than ten texts are visible, then prints them and
 * saves a PNG of the home screen. It then opens the drawer, draws frames until the drawer reports
 * open, and saves a second snapshot. save writes into target/, which must already exist.
 */
package bg.sega.android.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import bg.sega.android.R;
import bg.sega.android.app.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a user would (README): the stand-in server on loopback, LoadingActivity, then
 * MainActivity on the home screen; prints the visible text and saves target/home.png, then opens
 * the menu and saves target/menu.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        MainActivity main = startApp();
        View root = main.getWindow().getDecorView();
        // More than ten visible texts is taken as the sign that the home screen has loaded its
        // content.
        waitUntil(() -> visibleTexts(root).size() > 10);
        save(root, "home");
        main.menuDrawer.openDrawer();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Canvas frames = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Robolectric draws no frames of its own; the drawer slides only as the window is drawn.
        waitUntil(() -> {
            root.draw(frames);
            // Openness is checked against nav_view, the drawer's sliding child.
            return drawer.isDrawerOpen(main.findViewById(R.id.nav_view));
        });
        save(root, "menu");
    }

    private static void save(View root, String name) {
        System.out.println("== " + name + ": " + String.join(" | ", visibleTexts(root)));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality value 100 has no effect; an IO failure is rethrown
        // unchecked so the test fails.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
