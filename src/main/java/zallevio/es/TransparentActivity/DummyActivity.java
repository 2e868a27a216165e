package zallevio.es.TransparentActivity;

import android.app.Activity;
import android.os.Bundle;

/**
 * See-through screen that closes at once. MainActivity.stopPlayer opens it so that the screen
 * below is paused, which stops its video players.
 */
public class DummyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
