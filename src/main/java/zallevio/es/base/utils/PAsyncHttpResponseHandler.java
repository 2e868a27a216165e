/*
 * Ties an HTTP response handler to an activity. A loading indicator shows when a request starts
 * and stops when it finishes. A successful body is decoded as UTF-8 and passed to
 * onSuccess(String), which subclasses override to read it. A failure logs the status code and
 * shows a single-button server problem alert.
 */
package zallevio.es.base.utils;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

import project.library.ui.alertdialog.UIAlertDialog;
import project.library.ui.progressbar.UIProgressLoading;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;

public class PAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    private Activity mActivity;
    private UIAlertDialog uiAlertDialog;
    private UIProgressLoading uiProgressLoading;

    public PAsyncHttpResponseHandler(Activity mActivity) {
        this.mActivity = mActivity;
        uiAlertDialog = new UIAlertDialog();
        uiAlertDialog.init(mActivity);
        uiProgressLoading = new UIProgressLoading();
        uiProgressLoading.init(mActivity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped when the activity is null or finishing, so no indicator is shown over a closing
        // screen.
        if (mActivity != null && !mActivity.isFinishing()) {
            uiProgressLoading.showProgressLoading(mActivity.getString(R.string.loading));
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (mActivity != null && !mActivity.isFinishing()) {
            uiProgressLoading.stop();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response;
        try {
            response = new String(responseBody, "UTF-8");
            // The subclass callback runs before the body is logged; if decoding throws, neither
            // happens.
            onSuccess(response);
            LogUtils.WHAT_IS_IN_BACKGROUND(response);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * success call back of web request
     *
     * @param response the body of the HTTP response from the server
     */
    public void onSuccess(String response) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        LogUtils.WHAT_IS_IN_BACKGROUND("PAsyncHttpResponseHandler ---- statusCode: " + statusCode);
        // The alert's listener is empty, so pressing OK only closes it.
        AlertDialogSelector.OpenSingleAlertSelector(mActivity, mActivity.getString(R.string.app_name), mActivity.getString(R.string.server_problem), mActivity.getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
            @Override
            public void onOptionSelected() {

            }
        });
    }
}
