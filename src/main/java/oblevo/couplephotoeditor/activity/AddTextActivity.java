/*
 * Renders a typed text in a chosen font into a static bitmap, which the caller reads after this
 * screen finishes with RESULT_OK. Empty input only shows a toast and keeps the screen open;
 * otherwise textBitmap is set before setResult and finish, so the caller sees the new bitmap once
 * the result arrives.
 */
package oblevo.couplephotoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import oblevo.couplephotoeditor.R;
import oblevo.couplephotoeditor.adapter.FontStyleAdapter;

/**
 * Text screen: the user types a text and picks a font; Done draws the text into textBitmap, which
 * the editor turns into a text sticker.
 */
public class AddTextActivity extends AppCompatActivity {

	/**
	 * Static so the caller can read it after this activity has finished; it keeps the last drawn
	 * text until the next Done replaces it.
	 */
	public static Bitmap textBitmap;

	/**
	 * Asset paths in list order: the adapter gets this same array, so list position i draws with
	 * fonts[i].
	 */
	private final String[] fonts = { "fonts/DejaVuSans.ttf", "fonts/DejaVuSerif-Italic.ttf",
			"fonts/DejaVuSansMono-Bold.ttf" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_text);

		final EditText textInput = (EditText) findViewById(R.id.et_text);
		final ListView fontList = (ListView) findViewById(R.id.lv_fonts);
		fontList.setAdapter(new FontStyleAdapter(this, fonts));
		// The list is single-choice: a tap checks that font.
		fontList.setItemChecked(0, true);

		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = textInput.getText().toString();
				if (text.isEmpty()) {
					Toast.makeText(AddTextActivity.this, "Please type a text", Toast.LENGTH_SHORT).show();
					return;
				}
				// Item 0 is checked in onCreate, so a valid position is checked even if the user
				// never taps a font.
				textBitmap = drawText(text, fonts[fontList.getCheckedItemPosition()]);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	// Draws the text in the chosen font into a bitmap of the text's size.
	private Bitmap drawText(String text, String font) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.createFromAsset(getAssets(), font));
		// 60 dp in pixels, so the text has the same physical size on every screen; at density 2
		// the size is 120 px.
		paint.setTextSize(60 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.BLACK);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
				(int) Math.ceil(metrics.bottom - metrics.top), Bitmap.Config.ARGB_8888);
		// The baseline goes at -metrics.top because top is negative (above the baseline), so the
		// highest glyph reaches y = 0 and the bitmap height from top to bottom fits the text
		// exactly.
		new Canvas(bitmap).drawText(text, 0, -metrics.top, paint);
		return bitmap;
	}
}
