package zallevio.es.videostream;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import zallevio.es.R;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.utils.PrintLog;
import zallevio.es.constants.AppConstants;

/**
 * Plays one video, given by its id in the "videoID" extra, in the phone's web view from the
 * video's player page (base URL + "embed/" + id). Without an id the screen closes.
 */
public class PlayVideo extends Activity {

	private WebView webView;
	private ProgressBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String videoId = getIntent().getStringExtra("videoID");
		if (videoId == null || videoId.trim().length() == 0) {
			finish();
			return;
		}
		setContentView(R.layout.play_video);
		webView = (WebView) findViewById(R.id.videoWebView);
		bar = (ProgressBar) findViewById(R.id.pbar);
		final LinearLayout lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
		lnrImgMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
		new GoogleAnalyticsHelper().getDefaultTracker(this, "Play Video");

		webView.getSettings().setJavaScriptEnabled(true);
		// The chrome client lets the page's video element play; the view client keeps links here.
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				bar.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(AppConstants.BASE_LIVE_URL + "embed/" + videoId.trim());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the web view stops the playback when the screen is left.
		if (webView != null) webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) webView.onResume();
	}

	private BroadcastReceiver finishClass = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView == null) return;
		webView.destroy();
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(finishClass);
		} catch (Exception e) {
			PrintLog.debug("TAG", "PlayVideo onDestroy   Exception: " + e.toString());
		}
	}
}
