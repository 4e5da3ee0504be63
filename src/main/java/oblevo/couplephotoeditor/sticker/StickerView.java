/*
 * Keeps all of the sticker's geometry in one Matrix that maps bitmap coordinates to view
 * coordinates. Drawing, the handle positions from mappedPoints and hit testing through the inverse
 * all use that matrix, and drags and handle moves post more translate, scale and rotate steps onto
 * it. ACTION_DOWN chooses a mode, which the following moves use until up or cancel. Selection and
 * deletion are only reported to the OperationListener, so it must be set before the first touch.
 */
package oblevo.couplephotoeditor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the whole frame: draws its bitmap at a position, scale and angle. In edit mode it
 * also draws a border, a delete handle (red, top left) and a scale/rotate handle (blue, bottom
 * right). A touch outside the sticker and its handles is not taken.
 */
public class StickerView extends View {

	/**
	 * Implemented by the owner of the stickers: onTop raises the sticker, onEdit selects it and
	 * onDelete removes it.
	 */
	public interface OperationListener {
		void onEdit(StickerView stickerView);

		void onDelete();

		void onTop(StickerView stickerView);
	}

	private static final int NONE = 0, DRAG = 1, SCALE = 2;

	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 12 dp in pixels. The handles are drawn at this radius but respond to touches within twice
	 * that distance.
	 */
	private final float handleRadius;
	private boolean inEdit;
	private int mode = NONE;
	/**
	 * The previous touch point, updated after every handled event so each move applies only the
	 * step since the last one.
	 */
	private float lastX, lastY;
	private OperationListener operationListener;

	public StickerView(Context context) {
		super(context);
		handleRadius = 12 * getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(2);
	}

	public void setImageResource(int resId) {
		// The bitmap must be set before layout and drawing, which both read its size.
		setBitmap(BitmapFactory.decodeResource(getResources(), resId));
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	public boolean isInEdit() {
		return inEdit;
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	// Reports a touch on the delete handle.
	protected void onDeleteTouched() {
		operationListener.onDelete();
	}

	// Reports a touch on the sticker: it comes on top, and into edit mode if it is not there yet.
	protected void onStickerTouched() {
		operationListener.onTop(this);
		if (!inEdit)
			operationListener.onEdit(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Placed in the middle when first laid out; later size changes keep it where it is.
		if (oldw == 0 && oldh == 0)
			matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
	}

	// The corners top left, top right, bottom right, bottom left, then the centre, as drawn.
	private float[] mappedPoints() {
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		// Pairs of x, y: indexes 0 and 4 are the top-left and bottom-right corners, where the
		// handles sit, and 8 and 9 are the centre, the pivot for scaling and rotating.
		float[] points = { 0, 0, w, 0, w, h, 0, h, w / 2, h / 2 };
		matrix.mapPoints(points);
		return points;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, matrix, null);
		if (!inEdit)
			return;
		float[] p = mappedPoints();
		paint.setColor(Color.WHITE);
		// The modulo wraps the last edge from the bottom-left corner back to the top-left, which
		// closes the outline.
		for (int i = 0; i < 8; i += 2)
			canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
		paint.setColor(Color.RED);
		canvas.drawCircle(p[0], p[1], handleRadius, paint);
		paint.setColor(Color.BLUE);
		canvas.drawCircle(p[4], p[5], handleRadius, paint);
	}

	private boolean onHandle(float[] p, int i, float x, float y) {
		// With a 12 dp radius, a touch within 24 dp of the handle's centre counts.
		return Math.hypot(x - p[i], y - p[i + 1]) <= handleRadius * 2;
	}

	private boolean onSticker(float x, float y) {
		// Maps the touch back into bitmap coordinates, so the test follows the sticker's rotation
		// and scale instead of its bounding box.
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth()
				&& point[1] <= bitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		float[] p = mappedPoints();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Handles are checked only in edit mode and before the body, so a touch on the delete
			// corner deletes rather than drags.
			if (inEdit && onHandle(p, 0, x, y)) {
				// Returns before lastX and lastY are updated, because no gesture follows.
				onDeleteTouched();
				return true;
			}
			if (inEdit && onHandle(p, 4, x, y)) {
				mode = SCALE;
			} else if (onSticker(x, y)) {
				mode = DRAG;
				onStickerTouched();
			} else {
				// Returning false on ACTION_DOWN passes the touch to the views below, such as
				// another sticker or the photo. No further events of this gesture come here.
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.postTranslate(x - lastX, y - lastY);
			} else if (mode == SCALE) {
				// Scales and turns about the centre as the handle moves away from it and around it.
				float cx = p[8], cy = p[9];
				// Ratio of the distances from the centre now and at the last event: moving from 48
				// px to 72 px away scales by 1.5.
				float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
				// Change in the handle's angle around the centre, in radians; postRotate below
				// needs degrees.
				double angle = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
				// Both steps pivot on the centre and leave it in place, so cx and cy are still
				// right for the rotation.
				matrix.postScale(scale, scale, cx, cy);
				matrix.postRotate((float) Math.toDegrees(angle), cx, cy);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		// Also stored on ACTION_DOWN, so the first move is measured from the touch-down point.
		lastX = x;
		lastY = y;
		return true;
	}
}
