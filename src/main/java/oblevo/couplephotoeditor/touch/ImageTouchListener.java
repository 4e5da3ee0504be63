/*
 * Pans and pinch-zooms the photo with its own Matrix, which is set on the ImageView after every
 * move. ACTION_DOWN first clears sticker selection, and on the first touch it also switches the
 * view to MATRIX scale type, starting from the matrix it already shows so the photo does not jump.
 */
package oblevo.couplephotoeditor.touch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import oblevo.couplephotoeditor.listener.EditDeselectListener;

/**
 * On the photo: a touch deselects every sticker; one finger moves the photo and two zoom it,
 * through the ImageView's matrix.
 */
public class ImageTouchListener implements View.OnTouchListener {

	private final EditDeselectListener editListener;
	private final Matrix matrix = new Matrix();
	/**
	 * lastX and lastY hold the previous pointer position for panning; lastSpan holds the previous
	 * two-finger distance for zooming.
	 */
	private float lastX, lastY, lastSpan;

	public ImageTouchListener(EditDeselectListener editListener) {
		this.editListener = editListener;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView imageView = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			editListener.deselectAll();
			// Starts from the photo as its scale type shows it.
			if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
				matrix.set(imageView.getImageMatrix());
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan = span(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float span = span(event);
				// Scales by the ratio of the spans around the midpoint of the two fingers:
				// spreading from 100 px to 150 px zooms by 1.5 around that point.
				matrix.postScale(span / lastSpan, span / lastSpan,
						(event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				lastSpan = span;
			} else {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			}
			imageView.setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on moving the photo from where it is.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			return true;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
