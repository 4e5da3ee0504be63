/*
 * Start screen that hands data to the editor through static fields: a tapped frame's resource and
 * the decoded picked photo are stored in selectedFrameRes and selectedBitmap, and both are set
 * before ImageEditingActivity starts. The promoted-app lists are fetched on a worker thread,
 * copied into the shared AppUtils lists on the UI thread and shown through appsAdapter. Back opens
 * the exit screen instead of closing this one.
 */
package oblevo.couplephotoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import oblevo.couplephotoeditor.R;
import oblevo.couplephotoeditor.adapter.AppStoreExitAltAdapter;
import oblevo.couplephotoeditor.adapter.FrameSelectionAdapter;
import oblevo.couplephotoeditor.model.FrameItem;
import oblevo.couplephotoeditor.parser.AppListParser;
import oblevo.couplephotoeditor.parser.ParsedItem;
import oblevo.couplephotoeditor.view.AppUtils;
import oblevo.couplephotoeditor.view.HorizontalListView;

/**
 * Start screen: a grid of frames. Tapping one asks for a photo, then opens the editor with both.
 * Below are the saved-images button and the row of promoted apps.
 */
public class SelectFrameActivity extends AppCompatActivity {

	/**
	 * Set when a frame is tapped, before the picker opens, so it is already in place when the
	 * editor starts.
	 */
	public static int selectedFrameRes;
	public static Bitmap selectedBitmap;

	/**
	 * The request code that onActivityResult checks to recognise the picker's reply.
	 */
	private static final int PICK_PHOTO = 1;

	private ArrayList<FrameItem> frames = new ArrayList<>();
	private AppStoreExitAltAdapter appsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_frame);

		frames.add(new FrameItem(R.mipmap.frame1));
		frames.add(new FrameItem(R.mipmap.frame2));
		frames.add(new FrameItem(R.mipmap.frame3));
		frames.add(new FrameItem(R.mipmap.frame4));
		GridView frameGrid = (GridView) findViewById(R.id.gv_frames);
		frameGrid.setAdapter(new FrameSelectionAdapter(this, frames));
		frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The frame is stored now. If the user backs out of the picker it stays set, but
				// no editor opens.
				selectedFrameRes = frames.get(position).getImageResId();
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				i.setType("image/*");
				startActivityForResult(i, PICK_PHOTO);
			}
		});

		findViewById(R.id.btn_saved).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SelectFrameActivity.this, SavedImagesActivity.class));
			}
		});

		appsAdapter = new AppStoreExitAltAdapter(this, AppUtils.items);
		((HorizontalListView) findViewById(R.id.hlv_apps)).setAdapter(appsAdapter);
		loadPromotedApps();
	}

	// Fetches both promoted-app lists in the background, then shows them.
	private void loadPromotedApps() {
		if (!AppUtils.isNetworkAvailable(this))
			return;
		// Both fetches block on the network, so they run off the main thread. Each returns an
		// empty list on failure, and the copy below then leaves that shared list empty.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final ArrayList<ParsedItem> items = AppListParser.fetch(AppUtils.baseUrl + AppUtils.splashLinkPath);
				final ArrayList<ParsedItem> extraItems = AppListParser.fetch(AppUtils.baseUrl + AppUtils.exitLinkPath);
				// The shared lists are changed only on the UI thread, where the adapters read
				// them.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AppUtils.items.clear();
						AppUtils.items.addAll(items);
						AppUtils.extraItems.clear();
						AppUtils.extraItems.addAll(extraItems);
						// Only this row's adapter is notified. ExitActivity builds its adapters
						// from the same lists when it is created, so it shows whatever they hold
						// by then.
						appsAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns another result code and leaves the screen as it is.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
			try {
				// data is read only after RESULT_OK, which carries the chosen Uri. If the stream
				// cannot be opened, the exception is printed and the editor does not start.
				selectedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
				startActivity(new Intent(this, ImageEditingActivity.class));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back never finishes this screen by itself; leaving goes through
		// ExitActivity.
		startActivity(new Intent(this, ExitActivity.class));
	}
}
