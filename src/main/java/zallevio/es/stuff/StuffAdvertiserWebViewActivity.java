/*
 * Shows a web page from the intent's URL, with a progress bar during loads, and closes on its
 * header control or on the local close broadcast. init binds the views, registers the receiver and
 * starts the analytics tracker. setupDefaults configures the WebView and starts loading, and
 * setupEvents wires the header control. onDestroy unregisters the receiver that init registered.
 */
package zallevio.es.stuff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import project.library.ui.textview.TextViewFonted;

import zallevio.es.R;
import zallevio.es.base.activities.BaseActivity;
import zallevio.es.base.googleanalytics.GoogleAnalyticsHelper;
import zallevio.es.base.utils.PrintLog;

/**
 * Opens a reward's link (extra "advertiserCodeUrl", from StuffDetailsAdapter) inside the app.
 * Links on the page open in the same view; the back control or Back closes the screen.
 */
public class StuffAdvertiserWebViewActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar progressBar;
    private LinearLayout lnrImgMenu;
    private TextViewFonted txtTitle;

    /**
     * Closes this screen when the local "close_all_activities" broadcast arrives (logout).
     */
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
        setContentView(R.layout.activity_stuff_advertiser_webview);
        init();
        setupDefaults();
        setupEvents();
    }

    private void init() {
        mWebView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        lnrImgMenu = (LinearLayout) findViewById(R.id.lnr_img_menu);
        txtTitle = (TextViewFonted) findViewById(R.id.txtTitle);
        // Registered here and removed in onDestroy. The two calls must stay paired, or the manager
        // keeps holding a receiver of a destroyed activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishClass, new IntentFilter("close_all_activities"));
        new GoogleAnalyticsHelper().getDefaultTracker(this, "Stuff Advertiser");
    }

    private void setupDefaults() {
        txtTitle.setText(getString(R.string.stuff_title));
        // Scripts are enabled so that pages which need them can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each navigated URL itself instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at each page start, including redirects, and hidden again when that page
                // finishes.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra("advertiserCodeUrl");
        PrintLog.debug("TAG", "StuffAdvertiserWebViewActivity url: " + url);
        // Without the extra nothing loads, and the screen shows only its title and an empty view.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    private void setupEvents() {
        lnrImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failure to unregister is only logged, so onDestroy does not throw from here.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishClass);
        } catch (Exception e) {
            PrintLog.debug("TAG", "StuffAdvertiserWebViewActivity onDestroy   Exception: " + e.toString());
        }
    }
}
