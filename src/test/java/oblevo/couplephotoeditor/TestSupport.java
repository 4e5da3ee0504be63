/*
 * Lets tests point AppUtils at the test service, wait on the main looper while background work
 * finishes, make photo files, and send touch sequences through Android's own event dispatch. tap
 * and drag build on touch and then run the looper, so clicks and scrolls land before the caller
 * checks anything.
 */
package oblevo.couplephotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import oblevo.couplephotoeditor.view.AppUtils;

/** What the tests do as a user or the machine would: touches, photos, waits. */
final class TestSupport {

    static void useStandInService() {
        // If the build leaves the appstore.baseUrl property unset, baseUrl becomes null.
        AppUtils.baseUrl = System.getProperty("appstore.baseUrl");
    }

    /** Runs the main looper until done holds (background work included), for 5 s at most. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Uses a wall-clock limit, since looper time is simulated and does not move while the
        // thread really waits.
        long end = System.currentTimeMillis() + 5000;
        do {
            // Each round advances looper time 20 ms so delayed posts run, then checks the
            // condition; the body always runs at least once, and a timeout returns without
            // failing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end && sleep());
    }

    /**
     * Returns true only so it can sit in the loop condition, where it runs only while not done and
     * time is left, giving background threads 20 real ms a round.
     */
    private static boolean sleep() throws InterruptedException {
        Thread.sleep(20);
        return true;
    }

    static void waitForPromotedApps() throws InterruptedException {
        waitUntil(() -> !AppUtils.items.isEmpty() && !AppUtils.extraItems.isEmpty());
    }

    static void waitForImages() throws InterruptedException {
        // The condition turns true only once a second has passed, so this always runs the looper
        // for about one second.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** A picture of one colour as a file, as a photo pick hands it back. */
    static Uri makePhoto(int color) throws IOException {
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // The colour is part of the name, so photos of different colours don't overwrite each
        // other: Color.GREEN gives photo-16711936.png.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        // Returns the event to the pool; it must not be used after this.
        event.recycle();
        return taken;
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    /**
     * Runs the main looper with time going by, 10 ms a task: a list takes a tap as a click once
     * its pressed state has shown, and a row scrolls the tapped item to its middle.
     */
    static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 200 tasks, about 2 s of clock, and stops as soon as nothing is scheduled.
        for (int i = 0; i < 200 && !looper.getNextScheduledTaskTime().isZero(); i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // Moves halfway, then to the end: a drag from (0,0) to (100,40) passes through (50,20).
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the middle of the list item at position, which must be on screen. */
    static View tapItem(AdapterView<?> list, int position) {
        // Child indexes count from the first visible item: with items 3 to 7 shown, position 5 is
        // child 2.
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        // getLeft and getTop are relative to the list, which is the frame dispatchTouchEvent on
        // the list expects.
        tap(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        return item;
    }
}
