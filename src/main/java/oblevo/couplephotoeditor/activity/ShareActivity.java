/*
 * Previews ImageEditingActivity.resultBitmap and sends the file at ImageEditingActivity.savedPath.
 * The editor sets both static values before it starts this screen, and Done reports RESULT_OK back
 * to it.
 */
package oblevo.couplephotoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import oblevo.couplephotoeditor.R;

/**
 * Shows the picture the editor has just saved and shares its file; Done returns RESULT_OK.
 */
public class ShareActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		((ImageView) findViewById(R.id.iv_result)).setImageBitmap(ImageEditingActivity.resultBitmap);

		findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				// A file Uri to the saved path. The chooser wraps this ACTION_SEND, so the user
				// picks the target app each time.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.savedPath)));
				startActivity(Intent.createChooser(share, "Share Image using"));
			}
		});
		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
