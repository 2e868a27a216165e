/*
 * Shows the stored terms of service text in a WebView inside MainActivity, wrapped by getData in
 * an HTML page with a bundled font and justified text. onCreateView inflates the layout. init then
 * reads the optional "STATIC_CONTENT" extra, sets the MainActivity title, blocks right swiping,
 * logs an analytics screen and loads the page, and setupDefaults hides the filter. The loading and
 * alert helpers are rebuilt in each onStart and stopped in onDestroy whenever the fragment still
 * has an activity.
 */
package zallevio.es.termsofservice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.progressbar.UIProgressLoading;

import zallevio.es.R;
import zallevio.es.base.fragment.BaseFragment;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.main.MainActivity;
import zallevio.es.sharedpreferences.AppSharedPreferences;
import zallevio.es.splash.StaticContentParser;

public class TermsOfServiceFragmentNoAct extends BaseFragment {

	private View rootView;
	private UIProgressLoading uiProgressLoading;
	private UIAlertDialog uiAlertDialog;
	private Intent termsofserviceIntent;
	private StaticContentParser staticContentParser;
	private AppSharedPreferences mPreferences;

	private MainActivity mainActivity;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		uiProgressLoading = new UIProgressLoading();
		uiProgressLoading.init(getActivity());

		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_terms_of_service, null);
		init();
		setupDefaults();
		return rootView;
	}
	private void setupDefaults(){
		// The host must be MainActivity; both this cast and the one in init throw
		// ClassCastException under any other activity.
		mainActivity = (MainActivity) getActivity();
		mainActivity.setFilterHide();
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
		// Unlike TermsOfServiceFragment, the helpers are stopped even when the activity is
		// finishing.
		if (getActivity() != null) {
			uiAlertDialog.stop();
			uiProgressLoading.stop();
		}
	}

	private void init() {
		// The launching intent may carry no extras (a start by a link), then there is no static content.
		termsofserviceIntent = getActivity().getIntent();
		mPreferences = new AppSharedPreferences();

		if (termsofserviceIntent.getSerializableExtra("STATIC_CONTENT") != null) {
			staticContentParser = (StaticContentParser) termsofserviceIntent.getSerializableExtra("STATIC_CONTENT");
		}
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setTitle(getString(R.string.title_terms_of_service));
		mainActivity.restrictRightSwiping();

		GoogleAnalyticsHelper googleAnalyticsHelper = new GoogleAnalyticsHelper();
		googleAnalyticsHelper.getDefaultTracker(getActivity(), "Terms Of Service");

		if (staticContentParser != null) {
			StaticContentParser.CMSContent termsOfServices = staticContentParser.getData().getStatic_content().getCms_content().get(0);
			String myString= termsOfServices.getDescription().replace("TERMS OF USE", "");
		}

		WebView webview = (WebView)rootView.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// The page text comes from preferences, not from the static content read above; the asset
		// base URL lets relative references in it resolve against the app's assets.
		webview.loadDataWithBaseURL("file:///android_asset/", getData(mPreferences.getTermsOfService(getActivity())), "", "UTF-8", null);

		// Lay out the web view as if the navigation bar were hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			webview.setSystemUiVisibility(uiOptions);
		}
	}
	
	/**
	 * Inserts data unescaped, so markup in the stored terms renders as HTML, and a null value
	 * shows as the text "null".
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
