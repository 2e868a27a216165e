package zallevio.es.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import zallevio.es.R;
import zallevio.es.base.activities.BaseFragActivity;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.search.SearchVideoFragment;

/**
 * The new post sheet's video choice: a search of videos only (SearchVideoFragment); a picked
 * video opens the share composer. It closes when a post is done ("close_all_for_reposts") and on
 * logout ("close_all_activities").
 */
public class SearchYouTubeActivity extends BaseFragActivity {

	private LinearLayout lnrImgMenu;

	private BroadcastReceiver finishClass = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			PrintLog.debug("TAG", "finishedClass");
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_youtube);

		lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
		lnrImgMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The fragment manager brings the fragment back after recreation.
		if (savedInstanceState == null) {
			SearchVideoFragment searchVideoFragment = new SearchVideoFragment(true);
			Bundle bundle = new Bundle();
			bundle.putBoolean("onlyVideos", true);
			searchVideoFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.search_frame, searchVideoFragment).commitAllowingStateLoss();
		}

		LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_for_reposts"));
		LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(finishClass);
		} catch (Exception e) {
			PrintLog.debug("TAG", "SearchYouTube onDestroy  Exception: " + e.toString());
		}
	}
}
