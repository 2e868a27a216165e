/*
 * Schedules one delayed read of the advertisement data from a StaticContentParser. onStartLoadAd
 * stores the image view, loader, context and parser, then posts the runnable once. onStopLoadAd
 * cancels the runnable if it has not run yet.
 */
package zallevio.es.community;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.androidquery.AQuery;

import zallevio.es.splash.StaticContentParser;

public class LoadAds {

	private AQuery aQuery;
	private ImageView imageAds;
	private Context context;
	StaticContentParser staticContentParser;
	final Handler handler = new Handler();
	private int imageValue = 0;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Any exception from the read, such as a null parser or null data, is caught and
			// ignored.
			try {
				// Only reads the advertisement; nothing is displayed
				staticContentParser.getData().getAdvertisement();
			} catch (Exception e) {
			}
		}
	};

	public void onStartLoadAd(ImageView imageview,
			StaticContentParser staticContentParser, AQuery aQuery,
			Context context) {
		this.aQuery = aQuery;
		this.context = context;
		this.staticContentParser = staticContentParser;
		this.imageAds = imageview;
		// Run the ad runnable after 3 seconds
		handler.postDelayed(runnable, 3000);
	}

	public void onStopLoadAd() {
		handler.removeCallbacks(runnable);
	}
}
