package zallevio.es.android.http;

/**
 * Form parameters of a request (android-async-http's RequestParams): put(String, String) for
 * fields, put(String, File) for an upload, which throws FileNotFoundException for a missing file.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	public RequestParams() {
		super();
	}
}
