/*
 * Follows the start screen from a frame tap, through the system photo pick, into the editor, and
 * checks that the editor gets both the chosen frame and the picked photo. Robolectric records
 * started intents instead of opening screens, so the test answers the pick with receiveResult and
 * builds the editor from the recorded intent.
 */
package oblevo.couplephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import oblevo.couplephotoeditor.activity.ImageEditingActivity;
import oblevo.couplephotoeditor.activity.SelectFrameActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

    @Test
    public void choosingAFrameAndAPhotoOpensTheEditorWithBoth() throws Exception {
        TestSupport.useStandInService();
        SelectFrameActivity start = Robolectric.setupActivity(SelectFrameActivity.class);
        GridView frames = start.findViewById(R.id.gv_frames);
        assertEquals(4, frames.getChildCount());

        // A real tap through touch handling, rather than performItemClick, so the grid's own click
        // path runs.
        TestSupport.tapItem(frames, 1);
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The reply carries the file URI of a 120×160 green PNG made by makePhoto.
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(TestSupport.makePhoto(Color.GREEN)));

        Intent open = shadowOf(start).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), open.getComponent().getClassName());
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, open).setup().get();
        ImageView frame = editor.findViewById(R.id.iv_frame);
        // Tapping position 1, the second frame, must give frame2.
        assertEquals(R.mipmap.frame2, shadowOf(frame.getDrawable()).getCreatedFromResId());
        ImageView photo = editor.findViewById(R.id.iv_img);
        // A pixel inside the photo shows that the picked image itself reached iv_img.
        assertEquals(Color.GREEN, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(5, 5));
    }
}
