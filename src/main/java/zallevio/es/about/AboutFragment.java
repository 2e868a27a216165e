package zallevio.es.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import zallevio.es.R;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;

/**
 * The about-us page inside MainActivity: the HTML saved from the static content at start, in the
 * same page wrapper and font as the terms. It sets the title, hides the filter and search and
 * restricts right swiping while shown.
 */
public class AboutFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_terms_of_service, null);

		// The host must be MainActivity, or this cast throws.
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setTitle(getString(R.string.title_about_us));
		mainActivity.setFilterHide();
		mainActivity.restrictRightSwiping();
		new GoogleAnalyticsHelper().getDefaultTracker(mainActivity, "About Us");

		WebView webview = (WebView) rootView.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadDataWithBaseURL("file:///android_asset/", getData(AppSharedPreferences.getAboutUs(mainActivity)), "", "UTF-8", null);
		return rootView;
	}

	private String getData(String data) {
		return "<html>\n"
				+ " <head>\n"
				+ "  <style type=\"text/css\"> \n"
				+ "   @font-face { font-family: MyFont; src: url(\"file:///android_asset/fonts/HelveticaNeueLTStd-Lt.otf\") } \n"
				+ "   body { font-family: MyFont; text-align: justify; } \n"
				+ "  </style> \n"
				+ " </head>\n"
				+ "  <body>\n" + data + "  </body>\n"
				+ "</html>";
	}
}
