package zallevio.es.android.http;

import android.os.Looper;

import org.apache.http.Header;

/**
 * Response handler of the app's requests (android-async-http's handler). Every callback runs on
 * the main thread, in the order onStart, onSuccess or onFailure, onFinish. onSuccess and
 * onFailure do nothing unless overridden.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	public AsyncHttpResponseHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}
}
