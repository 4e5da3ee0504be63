/*
 * Builds every effect as one colour matrix set as the view's colour filter, so the bitmap itself
 * never changes and applyEffect0 restores it by clearing the filter. Each effect replaces the
 * previous filter instead of adding to it.
 */
package oblevo.couplephotoeditor.activity;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The effects of the editor's effect row, each a colour filter on the view.
 */
public class ImageFilters {

	// Sets the saturation, then scales red, green and blue and adds offset to each.
	private static void applyTone(ImageView imageView, float saturation, float red,
			float green, float blue, float offset) {
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 turns all three channels into the same weighted grey, 1 leaves colours as
		// they are, and 2 doubles their distance from grey.
		matrix.setSaturation(saturation);
		// Rows of the 4x5 matrix: R' = red*R + offset, G' = green*G + offset, B' = blue*B +
		// offset, A' = A. postConcat applies this after the saturation step, so the scales and
		// offset act on values that are already desaturated.
		matrix.postConcat(new ColorMatrix(new float[] { red, 0, 0, 0, offset, 0, green, 0, 0,
				offset, 0, 0, blue, 0, offset, 0, 0, 0, 1, 0 }));
		imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	// The image as it is.
	public static void applyEffect0(ImageView imageView) {
		imageView.clearColorFilter();
	}

	// Grey.
	public static void applyEffect1(ImageView imageView) {
		applyTone(imageView, 0, 1, 1, 1, 0);
	}

	// Sepia.
	public static void applyEffect2(ImageView imageView) {
		applyTone(imageView, 0, 1.07f, 0.74f, 0.43f, 0);
	}

	// Inverted.
	public static void applyEffect3(ImageView imageView) {
		// Each channel becomes 255 minus itself: 0 turns into 255 and 200 into 55.
		applyTone(imageView, 1, -1, -1, -1, 255);
	}

	// Warm.
	public static void applyEffect4(ImageView imageView) {
		applyTone(imageView, 1, 1.2f, 1, 0.8f, 0);
	}

	// Cool.
	public static void applyEffect5(ImageView imageView) {
		applyTone(imageView, 1, 0.8f, 1, 1.2f, 0);
	}

	// Vivid.
	public static void applyEffect6(ImageView imageView) {
		applyTone(imageView, 2, 1, 1, 1, 0);
	}

	// Faded.
	public static void applyEffect7(ImageView imageView) {
		// Half saturation plus 30 on each channel: black (0) becomes 30, which lifts the shadows.
		applyTone(imageView, 0.5f, 1, 1, 1, 30);
	}

	// Rose.
	public static void applyEffect8(ImageView imageView) {
		applyTone(imageView, 1, 1.3f, 0.9f, 0.9f, 0);
	}

	// Green.
	public static void applyEffect9(ImageView imageView) {
		applyTone(imageView, 1, 0.9f, 1.3f, 0.9f, 0);
	}

	// Blue.
	public static void applyEffect10(ImageView imageView) {
		applyTone(imageView, 1, 0.9f, 0.9f, 1.3f, 0);
	}

	// Bright.
	public static void applyEffect11(ImageView imageView) {
		applyTone(imageView, 1, 1, 1, 1, 40);
	}

	// Dark.
	public static void applyEffect12(ImageView imageView) {
		applyTone(imageView, 1, 0.7f, 0.7f, 0.7f, 0);
	}

	// Purple.
	public static void applyEffect13(ImageView imageView) {
		applyTone(imageView, 1, 1.2f, 0.8f, 1.2f, 0);
	}

	// Grey negative.
	public static void applyEffect14(ImageView imageView) {
		applyTone(imageView, 0, -1, -1, -1, 255);
	}

	// High contrast.
	public static void applyEffect15(ImageView imageView) {
		// Stretches each channel around 128: 128 gives 1.5*128 - 64 = 128 and stays, 200 gives 236
		// and 60 gives 26, and results past 0..255 are clamped.
		applyTone(imageView, 1, 1.5f, 1.5f, 1.5f, -64);
	}

	// Golden.
	public static void applyEffect16(ImageView imageView) {
		applyTone(imageView, 0.6f, 1.2f, 1.05f, 0.6f, 0);
	}

	// Cyan.
	public static void applyEffect17(ImageView imageView) {
		applyTone(imageView, 1, 0.6f, 1.1f, 1.2f, 0);
	}

	// Noir.
	public static void applyEffect18(ImageView imageView) {
		applyTone(imageView, 0, 1.4f, 1.4f, 1.4f, -50);
	}
}
