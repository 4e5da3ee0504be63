/*
 * Exit confirmation screen: it fills a grid and a list from the two shared promoted-app lists in
 * AppUtils, then either closes the whole app or goes back to the screen that opened it.
 */
package oblevo.couplephotoeditor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import oblevo.couplephotoeditor.R;
import oblevo.couplephotoeditor.adapter.AppRatingAdapter;
import oblevo.couplephotoeditor.adapter.AppStoreExitAdapter;
import oblevo.couplephotoeditor.view.AppUtils;

/**
 * Shown on Back from the start screen: the promoted apps, a button that leaves the app and one
 * that stays.
 */
public class ExitActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);

		((GridView) findViewById(R.id.gv_apps)).setAdapter(new AppStoreExitAdapter(this, AppUtils.extraItems));
		((ListView) findViewById(R.id.lv_apps)).setAdapter(new AppRatingAdapter(this, AppUtils.items));

		findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finishAffinity also finishes the activities below this one in the task, so the
				// app closes instead of returning to the start screen.
				finishAffinity();
			}
		});
		findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
