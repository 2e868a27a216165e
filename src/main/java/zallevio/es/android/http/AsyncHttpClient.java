package zallevio.es.android.http;

/**
 * The app's HTTP client: android-async-http's client under the app's own name. get and post take
 * the app's RequestParams and AsyncHttpResponseHandler, whose callbacks arrive on the main thread.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public AsyncHttpClient() {
		super();
	}
}
