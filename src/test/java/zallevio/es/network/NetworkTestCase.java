package zallevio.es.network;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import stub.backend.State;
import stub.host.AppHost;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.main.MainActivity;

/** What the network and message tests share: the unread count in the left menu, list rows by user name, pulling and scrolling lists. */
public abstract class NetworkTestCase extends AppTestCase {

	/** Opens the left menu at its first section and reads the unread count beside Messages ("" when hidden). */
	protected String badge() {
		host.top().findViewById(R.id.lnr_img_menu).performClick();
		GridView sections = (GridView) host.top().findViewById(R.id.list);
		sections.performItemClick(sections, 0, 0);
		host.settle();
		ListView items = (ListView) host.top().findViewById(R.id.expand_left_menu);
		TextView count = (TextView) items.getChildAt(4).findViewById(R.id.txtMsgCount);
		String shown = count.isShown() ? count.getText().toString() : "";
		((MainActivity) host.top()).getSlidingMenu().showContent();
		host.settle();
		return shown;
	}

	protected ListView list(int id) {
		View view = host.top().findViewById(id);
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** The user names shown in the rows of a list, top to bottom. */
	protected List<String> names(int listId) {
		List<String> names = new ArrayList<>();
		ListView list = list(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.txtUserName);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	/** The rows a pull-to-refresh list holds (its own header and footer left out). */
	protected int rows(int listId) {
		return list(listId).getAdapter().getCount() - 2;
	}

	protected void tapIn(View row, int id) {
		click(row.findViewById(id));
	}

	/** Scrolls a list to its last row with the finger, and lets it answer. */
	protected void scrollToEnd(int listId) {
		ListView list = list(listId);
		list.setSelection(list.getAdapter().getCount() - 2);
		host.settle();
		drag(list, 100, 300, 200);
		host.settle();
	}

	/** Pulls the screen down from the top, and lets the pull's animation end as the phone would draw it. */
	protected void pullDown(int id) {
		drag(host.top().findViewById(id), 100, 20, 700);
		endAnimations(host.top().getWindow().getDecorView());
		host.settle();
	}

	private static void endAnimations(View view) {
		Animation animation = view.getAnimation();
		if (animation != null && !animation.hasEnded()) {
			long now = AnimationUtils.currentAnimationTimeMillis();
			animation.getTransformation(now, new Transformation());
			animation.getTransformation(now + 60000, new Transformation());
			try {
				Method ended = View.class.getDeclaredMethod("onAnimationEnd");
				ended.setAccessible(true);
				ended.invoke(view);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			endAnimations(((ViewGroup) view).getChildAt(i));
		}
	}

	/** The server goes and its port stays taken (no other run's server answers): each connection closes without an answer. */
	protected ServerSocket serverGone() throws IOException {
		server.stop();
		ServerSocket port = new ServerSocket(AppHost.serverPort(), 50, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try {
				while (true) port.accept().close();
			} catch (IOException closed) {
				// the test gave the port back
			}
		}).start();
		return port;
	}

	/** A user of the server who follows ann. */
	protected static State.User follower(State state, String id, String first) {
		State.User user = new State.User();
		user.user_id = id;
		user.email = id + "@example.com";
		user.password = "x";
		user.first_name = first;
		user.last_name = "lane";
		user.following.add("1");
		state.users.add(user);
		return user;
	}
}
