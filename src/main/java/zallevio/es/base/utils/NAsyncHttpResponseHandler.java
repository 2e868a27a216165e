package zallevio.es.base.utils;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

import zallevio.es.R;
import zallevio.es.alert.AlertDialogSelector;

/**
 * Handler like PAsyncHttpResponseHandler but without the loading indicator: callers show and stop
 * their own. It passes the UTF-8 body to onSuccess(String) and shows a server-problem alert on
 * any failure.
 */
public class NAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    private Activity mActivity;

    public NAsyncHttpResponseHandler(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response;
        try {
            response = new String(responseBody, "UTF-8");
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

        LogUtils.WHAT_IS_IN_BACKGROUND("NAsyncHttpResponseHandler ---- statusCode: " + statusCode);
        // Skipped when the screen is gone, so no alert is shown on a closing screen.
        if (mActivity != null && !mActivity.isFinishing()) {
            AlertDialogSelector.OpenSingleAlertSelector(mActivity, mActivity.getString(R.string.app_name), mActivity.getString(R.string.server_problem), mActivity.getString(R.string.ok), false, new AlertDialogSelector.OnSingleSelectorListener() {
                @Override
                public void onOptionSelected() {

                }
            });
        }
    }
}
