/*
 * Lists the picture files in the app's external-storage folder. It rebuilds the shared
 * AppUtils.imagePaths list each time the screen is created and hands that same list to the
 * adapter.
 */
package oblevo.couplephotoeditor.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.io.File;

import oblevo.couplephotoeditor.R;
import oblevo.couplephotoeditor.adapter.GalleryImageAdapter;
import oblevo.couplephotoeditor.view.AppUtils;

/**
 * The images saved by the editor, in the AppUtils.appName folder of external storage.
 */
public class SavedImagesActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saved_images);

		// The adapter's full-screen view reads AppUtils.imagePaths, so the list shows that same list.
		AppUtils.imagePaths.clear();
		// This runs after the clear, so paths from an earlier visit are not listed twice.
		AppUtils.collectImagePaths(new File(Environment.getExternalStorageDirectory(), AppUtils.appName));
		((ListView) findViewById(R.id.lv_images)).setAdapter(new GalleryImageAdapter(this, AppUtils.imagePaths));
	}
}
