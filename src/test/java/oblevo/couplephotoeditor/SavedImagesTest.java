/*
 * Checks the saved-images screen. It lists the JPEGs in the app's folder on external storage,
 * keeps their paths in AppUtils.imagePaths (which the tests index by row), shows each file's size,
 * and shares, deletes or displays an image from buttons in its row. The tests write the image
 * files themselves, using native graphics mode for real JPEG encoding. They then click row buttons
 * and run the main looper so posted work lands before each assertion.
 */
package oblevo.couplephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import oblevo.couplephotoeditor.activity.SavedImagesActivity;
import oblevo.couplephotoeditor.activity.SelectFrameActivity;
import oblevo.couplephotoeditor.view.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImagesTest {

    /**
     * Clicks a button inside a laid-out row, then runs the main looper so the dialogs, intents and
     * list updates it posts are in place before the next step.
     */
    private static void clickInRow(ListView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedImagesAreListedSharedAndDeletedAfterAsking() throws Exception {
        // The screen looks for images in a folder named by AppUtils.appName on external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), AppUtils.appName);
        folder.mkdirs();
        for (String name : new String[] { "a.jpeg", "b.jpeg" }) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        // 100 zero bytes do not make an image, and the count of 2 below requires the list to leave
        // this file out.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "tiny.jpeg"))) {
            out.write(new byte[100]);
        }

        TestSupport.useStandInService();
        // The screen is reached through the start screen's btn_saved; the test replays the
        // recorded intent into a new activity.
        SelectFrameActivity start = Robolectric.setupActivity(SelectFrameActivity.class);
        start.findViewById(R.id.btn_saved).performClick();
        Intent open = shadowOf(start).getNextStartedActivity();
        assertEquals(SavedImagesActivity.class.getName(), open.getComponent().getClassName());
        SavedImagesActivity saved = Robolectric.buildActivity(SavedImagesActivity.class, open).setup().get();
        ListView list = saved.findViewById(R.id.lv_images);
        assertEquals(2, list.getAdapter().getCount());
        for (int row = 0; row < 2; row++) {
            View item = list.getChildAt(row);
            // Integer division: a 2,600-byte file shows as "2 KB".
            long kb = new File(AppUtils.imagePaths.get(row)).length() / 1024;
            assertEquals(kb + " KB", ((TextView) item.findViewById(R.id.img_size)).getText().toString());
        }

        File first = new File(AppUtils.imagePaths.get(0));
        clickInRow(list, 0, R.id.imgShare);
        // Share starts a chooser, and the send intent carrying the file's URI rides inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(first), send.getParcelableExtra(Intent.EXTRA_STREAM));

        clickInRow(list, 0, R.id.imgDelete);
        // Deletion waits for the positive button of the confirmation dialog; only then must the
        // file be gone and the row dropped.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        assertEquals(1, list.getAdapter().getCount());

        clickInRow(list, 0, R.id.imgDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        // Deleting the last image empties the list and must raise this toast.
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowReusedWhileScrollingShowsTheSizeOfItsOwnImageAndOpensIt() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), AppUtils.appName);
        folder.mkdirs();
        // Noise from a fixed seed repeats every run and barely compresses, so file size follows
        // the pixel counts (90,000, 45,000 and 30,000) and each image gets its own KB figure; the
        // alpha bits are forced so every pixel is opaque.
        Random noise = new Random(1);
        // Square, landscape and portrait, so the sign of width minus height is 0, +1 and -1
        // respectively.
        int[][] sizes = { { 300, 300 }, { 300, 150 }, { 100, 300 } };
        for (int i = 0; i < sizes.length; i++) {
            Bitmap image = Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888);
            for (int x = 0; x < image.getWidth(); x++)
                for (int y = 0; y < image.getHeight(); y++)
                    image.setPixel(x, y, noise.nextInt() | 0xff000000);
            try (FileOutputStream out = new FileOutputStream(new File(folder, i + ".jpeg"))) {
                image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }

        SavedImagesActivity saved = Robolectric.setupActivity(SavedImagesActivity.class);
        ListView list = saved.findViewById(R.id.lv_images);
        View first = list.getChildAt(0);
        // Scrolling one pixel past the first row's height takes that row fully off screen, so the
        // list recycles its view for position 2.
        list.scrollListBy(first.getHeight() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        int position = list.getLastVisiblePosition();
        assertEquals(2, position);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The same View object now shows position 2, so every field the old image set must have
        // been rebound.
        assertEquals(first, row);

        String path = AppUtils.imagePaths.get(position);
        // A row still holding position 0's data would show that file's size here.
        assertEquals(new File(path).length() / 1024 + " KB", ((TextView) row.findViewById(R.id.img_size)).getText().toString());
        row.findViewById(R.id.imgIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Drawable shown = ((ImageView) dialog.findViewById(R.id.imgDisplay)).getDrawable();
        BitmapFactory.Options file = new BitmapFactory.Options();
        file.inJustDecodeBounds = true;
        // inJustDecodeBounds fills only outWidth and outHeight from the file, without decoding
        // pixels.
        BitmapFactory.decodeFile(path, file);
        // Comparing signs tolerates scaling: a portrait file gives -1 on both sides, while a
        // square image shown by mistake would give 0.
        assertEquals(Integer.signum(file.outWidth - file.outHeight),
                Integer.signum(shown.getIntrinsicWidth() - shown.getIntrinsicHeight()));
    }
}
