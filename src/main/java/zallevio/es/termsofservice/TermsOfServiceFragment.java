/*
 * Shows the terms of service text kept in app preferences inside a WebView, wrapped by getData in
 * an HTML page that applies a bundled font and justified text. onCreateView inflates the layout
 * and runs init, which casts the host to TermsOfServiceSlidingFragmentActivity to set its title,
 * logs an analytics screen and loads the page. The loading and alert helpers are built again in
 * each onStart and stopped in onDestroy only while the host activity is not finishing.
 */
package zallevio.es.termsofservice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.progressbar.UIProgressLoading;

import zallevio.es.R;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.splash.StaticContentParser;

public class TermsOfServiceFragment extends Fragment {

	private View rootView;
	private UIProgressLoading uiProgressLoading;
	private UIAlertDialog uiAlertDialog;
	private Intent termsofserviceIntent;
	private StaticContentParser staticContentParser;
	private AppSharedPreferences mPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		uiProgressLoading = new UIProgressLoading();
		uiProgressLoading.init(getActivity());

		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_terms_of_service, null);
		init();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		uiAlertDialog = new UIAlertDialog();
		uiAlertDialog.init(getActivity());

		uiProgressLoading = new UIProgressLoading();
		uiProgressLoading.init(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity() != null && !getActivity().isFinishing()) {
			uiAlertDialog.stop();
			uiProgressLoading.stop();
		}
	}

	private void init() {
		((TermsOfServiceSlidingFragmentActivity) getActivity()).setTitle(getString(R.string.title_terms_of_service));

		mPreferences = new AppSharedPreferences();

		GoogleAnalyticsHelper googleAnalyticsHelper = new GoogleAnalyticsHelper();
		googleAnalyticsHelper.getDefaultTracker(getActivity(), "Terms Of Service");

		WebView webview = (WebView)rootView.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// With the asset base URL, relative references inside the stored terms resolve against the
		// app's assets folder.
		webview.loadDataWithBaseURL("file:///android_asset/", getData(mPreferences.getTermsOfService(getActivity())), "", "UTF-8", null);

		// Lay out the web view as if the navigation bar were hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			webview.setSystemUiVisibility(uiOptions);
		}
	}
	
	/**
	 * Inserts data unescaped, so its tags render as markup: "<p>Hi</p>" becomes a paragraph in the
	 * body, and a null argument becomes the text "null" by string concatenation.
	 */
	private String getData(String data){
		
		return "<html>\n" + 
		       				" <head>\n" + 
		       				"  <style type=\"text/css\"> \n" + 
		       				"   @font-face { \n" + 
				            "       font-family: MyFont; \n" + 
				            "       src: url(\"file:///android_asset/fonts/HelveticaNeueLTStd-Lt.otf\") \n" + 
				            "   } \n" + 
				            "   body { \n" + 
				            "       font-family: MyFont; \n" + 
				            "       text-align: justify; \n" + 
				            "   } \n" +
		       				"  </style> \n" +
				            " </head>\n" +
		       				"  <body>\n" + data + 
		       				"  </body>\n" + 
		       				"</html>"; 
	}

}
