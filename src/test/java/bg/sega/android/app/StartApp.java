package bg.sega.android.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import bg.sega.android.app.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a user would (README): the stand-in server on loopback, LoadingActivity, then
 * MainActivity on the home screen; prints the visible text and saves target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        MainActivity main = startApp();
        waitUntil(() -> visibleTexts(main.getWindow().getDecorView()).size() > 10);
        View root = main.getWindow().getDecorView();
        for (String text : visibleTexts(root)) {
            System.out.println("| " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
