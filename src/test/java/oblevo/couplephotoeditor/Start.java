/*
 * Opens whatever activity the launcher intent names, lets its promoted lists and images load, then
 * draws its window into a bitmap and writes it out as a PNG.
 */
package oblevo.couplephotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README), not a test: launches the activity that the manifest's MAIN/LAUNCHER
 * intent resolves to and saves a picture of its screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the merged manifest, so changing the launcher there changes
        // what this starts, with no edit here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        TestSupport.useStandInService();
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Waits for both promoted lists, then one more second of looper time for images.
        TestSupport.waitForPromotedApps();
        TestSupport.waitForImages();

        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view, which setup has already measured and laid out; the output
        // path is relative to the working directory, so target must exist.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; its screen: target/start-screen.png");
    }
}
