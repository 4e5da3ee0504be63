/*
 * Drives the editor end to end under Robolectric. Each test opens ImageEditingActivity with frame1
 * and a blank 120 by 160 bitmap placed in SelectFrameActivity's static fields. It then taps tools
 * and items and checks the photo's filter and matrix, the frame's sticker children, the saved file
 * and the results passed between screens. TestSupport performs the taps, drags and raw touches in
 * frame or view coordinates. NATIVE graphics gives real pixels for bitmaps, text measurement and
 * the saved JPEG.
 */
package oblevo.couplephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import oblevo.couplephotoeditor.activity.AddTextActivity;
import oblevo.couplephotoeditor.activity.ImageEditingActivity;
import oblevo.couplephotoeditor.activity.SelectFrameActivity;
import oblevo.couplephotoeditor.activity.ShareActivity;
import oblevo.couplephotoeditor.sticker.StickerView;
import oblevo.couplephotoeditor.sticker.TextStickerView;
import oblevo.couplephotoeditor.view.AppUtils;
import oblevo.couplephotoeditor.view.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    private ImageEditingActivity editor;
    private FrameLayout frame;
    private ImageView photo;

    @Before
    public void openEditor() {
        // Both statics must be set before setupActivity, because it runs onCreate, where the
        // editor reads them.
        SelectFrameActivity.selectedFrameRes = R.mipmap.frame1;
        SelectFrameActivity.selectedBitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        editor = Robolectric.setupActivity(ImageEditingActivity.class);
        frame = editor.findViewById(R.id.main_frm);
        photo = editor.findViewById(R.id.iv_img);
    }

    private void click(int toolId) {
        editor.findViewById(toolId).performClick();
        // Idles the main looper so work posted by the click runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private float[] photoFilter() {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) photo.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    private static int background(View view) {
        // Identifies a background by the drawable resource it was made from, which tells a
        // selected item's border from an unselected one.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void tappingAnEffectFiltersThePhotoAndBordersIt() {
        click(R.id.iv_effect);
        HorizontalListView effects = editor.findViewById(R.id.hlv_effect);
        assertEquals(R.drawable.border_1, background(effects.getChildAt(0)));

        TestSupport.tapItem(effects, 1);
        float[] grey = photoFilter();
        // In grey every output row is the same, so red's own weight equals green's; grey[1] is
        // green's share of the red output.
        assertEquals(grey[0], grey[5], 1e-4);
        assertEquals(0.715f, grey[1], 1e-3);
        // Only visible items are children, so a position becomes a child index after subtracting
        // the first visible position.
        int first = effects.getFirstVisiblePosition();
        assertEquals(R.drawable.border_1, background(effects.getChildAt(1 - first)));
        assertEquals(R.drawable.border_2, background(effects.getChildAt(-first)));
    }

    @Test
    public void theBrightnessBarShiftsThePhotosColours() {
        click(R.id.iv_brightness);
        SeekBar bar = editor.findViewById(R.id.seek_bright);
        bar.setProgress(100);
        // Progress 100 puts an offset of 100 + 50 - 255 = -105 into the red row's constant, the
        // same into blue's (index 14), and leaves alpha's (19) at 0.
        assertEquals(100 + 50 - 255, photoFilter()[4], 0);
        assertEquals(photoFilter()[4], photoFilter()[14], 0);
        assertEquals(0, photoFilter()[19], 0);
    }

    private StickerView addSticker(int position) {
        click(R.id.iv_sticker);
        TestSupport.tapItem((HorizontalListView) editor.findViewById(R.id.hlv_sticker), position);
        // A new sticker becomes the frame's last child, which draws it on top.
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void stickersAreSelectedMovedScaledAndDeletedByTouch() {
        StickerView first = addSticker(0);
        // half is the distance from a sticker's centre to its corners along each axis, which the
        // taps at x ± half rely on.
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f, half = 48;
        // Moves the first sticker 80 px up and left, out from under the spot where the second one
        // appears.
        TestSupport.drag(frame, x, y, x - 80, y - 80);
        StickerView second = addSticker(1);
        assertTrue(second.isInEdit());
        assertFalse(first.isInEdit());

        TestSupport.tap(frame, x - 80, y - 80);
        assertTrue(first.isInEdit());
        assertFalse(second.isInEdit());

        // The first sticker's top-left corner is its delete handle, so this tap removes it from
        // the frame.
        TestSupport.tap(frame, x - 80 - half, y - 80 - half);
        assertEquals(-1, frame.indexOfChild(first));

        // the scale handle, dragged from the centre to one and a half times as far, scales by 1.5
        TestSupport.tap(frame, x, y);
        TestSupport.drag(frame, x + half, y + half, x + 1.5f * half, y + 1.5f * half);
        // After scaling, the half-side is 72 px, so a point 1.4 * 48 = 67.2 px right of the centre
        // is now inside and the down is taken.
        assertTrue(TestSupport.touch(second, MotionEvent.ACTION_DOWN, x + 1.4f * half, y));
        TestSupport.touch(second, MotionEvent.ACTION_UP, x + 1.4f * half, y);

        // touching the photo deselects, and dragging it moves it
        assertTrue(second.isInEdit());
        // The down at 20, 20 misses the stickers, so it reaches the photo's touch listener.
        float before = photoTranslateX();
        TestSupport.drag(frame, 20, 20, 60, 50);
        assertFalse(second.isInEdit());
        // The drag moves 60 - 20 = 40 in x, so the photo's translation grows by exactly 40.
        assertEquals(before + 40, photoTranslateX(), 0.01);
    }

    private float photoTranslateX() {
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    private static Bitmap typeText(Intent open, String text, int font) {
        // Each call builds a fresh text screen. textBitmap is static, so the call returns the
        // bitmap just drawn.
        AddTextActivity screen = Robolectric.buildActivity(AddTextActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.et_text)).setText(text);
        TestSupport.tapItem((ListView) screen.findViewById(R.id.lv_fonts), font);
        screen.findViewById(R.id.btn_done).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return AddTextActivity.textBitmap;
    }

    @Test
    public void typedTextInTheChosenFontBecomesATextSticker() {
        click(R.id.iv_text);
        IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(7, open.requestCode);

        AddTextActivity empty = Robolectric.buildActivity(AddTextActivity.class, open.intent).setup().get();
        empty.findViewById(R.id.btn_done).performClick();
        // Done without text only shows the toast, and the screen stays open.
        assertEquals("Please type a text", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        // in the monospaced font (the third), a text is as wide as any other of its length
        int wide = typeText(open.intent, "Love", 2).getWidth();
        Bitmap text = typeText(open.intent, "iiii", 2);
        // "Love" and "iiii" measure the same only in monospace, which shows the chosen font was
        // used.
        assertEquals(wide, text.getWidth());

        // RESULT_OK for the text request makes the editor add a TextStickerView from the last
        // textBitmap drawn ("iiii").
        shadowOf(editor).receiveResult(open.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        TextStickerView sticker = (TextStickerView) frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(sticker.isInEdit());
        // The sticker starts centred in the frame, so its right edge lies half its width right of
        // the frame's centre.
        float right = frame.getWidth() / 2f + text.getWidth() / 2f, y = frame.getHeight() / 2f;
        assertTrue(TestSupport.touch(sticker, MotionEvent.ACTION_DOWN, right - 3, y));
        // 3 px inside the right edge the down is taken and 3 px outside it is not, so the hit area
        // is the text bitmap itself.
        assertFalse(TestSupport.touch(sticker, MotionEvent.ACTION_DOWN, right + 3, y));
    }

    @Test
    public void saveWritesTheFramedPictureAndShareSendsIt() {
        click(R.id.iv_save);
        File saved = new File(ImageEditingActivity.savedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppUtils.appName), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG has the frame's pixel size, so it is a capture of the frame view.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        int border = jpeg.getPixel(3, jpeg.getHeight() / 2);
        // The pixel near the left edge at mid-height is strongly red, which the test expects from
        // frame1 drawn over the blank photo.
        assertTrue(Color.red(border) > 180 && Color.green(border) < 80);

        IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, open.requestCode);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open.intent).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        // The chooser carries the real ACTION_SEND in EXTRA_INTENT, so the test unwraps it before
        // checking.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.btn_done).performClick();
        // Hands the share screen's RESULT_OK back to the editor, which then finishes with
        // RESULT_OK itself.
        shadowOf(editor).receiveResult(open.intent, shadowOf(share).getResultCode(), null);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    // Robolectric's MediaStore gives a real picture only in LEGACY graphics, named after its Uri.
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void aPhotoPickedFromTheGalleryReplacesTheShownOne() {
        click(R.id.iv_gallery);
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("file:///sdcard/picked.png");
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // In LEGACY mode a decoded bitmap's description names its source, so finding the Uri there
        // shows the picked picture is the one on screen.
        assertTrue(shadowOf(shown).getDescription().contains(picked.toString()));
    }
}
