/*
 * Stand-in for the phone that hosts the app. Robolectric plays Android; this class does the part of the system
 * around it: it starts the launcher activity with the manifest's permissions granted, starts the activities and
 * services the app asks for, delivers results back, resumes what lies below a finished activity, and answers the
 * phone's own screens (camera and gallery give a picture made for the run; mail, browser and the like are only
 * noted), and plays the user's Home key and a tap on a posted notification. It does nothing of the app's own work.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemClock;

public class AppHost {

	/** Activities in their task, the top last. */
	private final List<Running> stack = new ArrayList<>();
	/** Intents the phone's other apps received (mail, browser, ...). */
	public final List<Intent> outside = new ArrayList<>();
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);

	private static class Running {
		final ActivityController<? extends Activity> controller;
		final Intent startIntent;
		final int requestCode;
		final Activity caller;

		Running(ActivityController<? extends Activity> controller, Intent startIntent, int requestCode, Activity caller) {
			this.controller = controller;
			this.startIntent = startIntent;
			this.requestCode = requestCode;
			this.caller = caller;
		}
	}

	public AppHost() {
		// the phone's media store: Android turns a camera's file target into a media URI for apps
		// below SDK 30 by asking it to scan the file; this one answers with the file's own URI
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(MediaScanner.class).create(media);
	}

	public static class MediaScanner extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	/** The port of the app's server, from its base-URL setting (the base_url string). */
	public static int serverPort() {
		Application a = RuntimeEnvironment.getApplication();
		int id = a.getResources().getIdentifier("base_url", "string", a.getPackageName());
		try {
			return new URL(a.getString(id)).getPort();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Grants what the manifest asks for, as at install, and starts the launcher activity; returns it. */
	public Activity launchApp() {
		try {
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				shadowApp.grantPermissions(info.requestedPermissions);
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(launch, null, -1);
		return top();
	}

	/** Starts one of the app's screens directly, as if the user had reached it. */
	public Activity open(Intent intent) {
		start(intent, null, -1);
		return settle();
	}

	/** True while the user has left the app with Home: the screen on top is stopped, its task kept. */
	private boolean away;

	/** The user presses Home: the screen on top is paused and stopped, the app's task stays as it is. */
	public void home() {
		if (!stack.isEmpty() && !away) {
			stack.get(stack.size() - 1).controller.pause().stop();
			away = true;
		}
		settle();
	}

	/**
	 * The user taps the notification showing this text: the system sends its content intent and takes an
	 * auto-cancel notification away; returns the screen on top then.
	 */
	public Activity tapNotification(String text) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification posted : nm.getActiveNotifications()) {
			Notification n = posted.getNotification();
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
					nm.cancel(posted.getTag(), posted.getId());
				}
				try {
					n.contentIntent.send();
				} catch (PendingIntent.CanceledException e) {
					throw new IllegalStateException(e);
				}
				return settle();
			}
		}
		throw new AssertionError("no notification shows " + text);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** Runs the main looper and the system's part until nothing has happened for a while. */
	public Activity settle() {
		return settle(400, 15000);
	}

	public Activity settle(long quietMillis, long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			boolean busy = step();
			if (busy) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince >= quietMillis) {
				break;
			} else {
				sleep(15);
			}
		}
		return top();
	}

	/** Runs until the condition holds (e.g. an answer from the server has arrived); fails after ten seconds. */
	public Activity until(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting; top is " + top());
			}
			if (!step()) {
				sleep(15);
			}
		}
		return settle(100, 5000);
	}

	public interface Condition {
		boolean holds();
	}

	/** The real time of the previous round: the phone's clock runs on with it. */
	private long lastStep = System.nanoTime() / 1000000;

	/** One round: the main looper, then started activities and services, then finished activities. */
	private boolean step() {
		boolean busy = false;
		// the looper's clock follows real time, so delayed work (a splash's wait) comes due as on a phone
		long now = System.nanoTime() / 1000000;
		if (now > lastStep) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(now - lastStep));
		}
		lastStep = now;
		// one task at a time: when a task finishes an activity, its result goes back (below) before the
		// app's later work (e.g. a server answer that has come in meanwhile), as on a phone
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			busy = true;
			if (finishing()) {
				break;
			}
		}
		// the shadow hands them over last first; start them in the order the app asked
		List<ShadowActivity.IntentForResult> pending = new ArrayList<>();
		ShadowActivity.IntentForResult next;
		while ((next = shadowApp.getNextStartedActivityForResult()) != null) {
			shadowApp.getNextStartedActivity();
			pending.add(0, next);
		}
		for (ShadowActivity.IntentForResult started : pending) {
			start(started.intent, top(), started.requestCode);
			busy = true;
		}
		Intent service;
		while ((service = shadowApp.getNextStartedService()) != null) {
			startService(service);
			busy = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Running r = stack.get(i);
			if (r.controller.get().isFinishing()) {
				finish(r);
				busy = true;
			}
		}
		return busy;
	}

	private boolean finishing() {
		for (Running r : stack) {
			if (r.controller.get().isFinishing()) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, Activity caller, int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ActivityInfo info = resolveInApp(intent);
			if (info != null) {
				component = new ComponentName(info.packageName, info.name);
			}
		}
		if (component == null || !component.getPackageName().equals(app.getPackageName())) {
			answerOutside(intent, caller, requestCode);
			return;
		}
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		boolean back = away; // the app comes back from Home (a notification or link tapped): its top is stopped
		away = false;
		Running existing = null;
		for (Running r : stack) {
			if (r.controller.get().getClass() == cls) {
				existing = r;
			}
		}
		boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode(cls) == ActivityInfo.LAUNCH_SINGLE_TOP;
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			for (Running r : new ArrayList<>(stack)) {
				r.controller.get().finish();
				finish(r);
			}
		} else if (existing != null && (clearTop || (singleTop && existing == stack.get(stack.size() - 1)))) {
			while (stack.get(stack.size() - 1) != existing) {
				Running above = stack.get(stack.size() - 1);
				above.controller.get().finish();
				finish(above);
			}
			if (back) {
				existing.controller.newIntent(intent).restart().resume();
			} else {
				existing.controller.pause().newIntent(intent).resume();
			}
			return;
		}
		Running below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null && !back) {
			below.controller.pause();
		}
		intent.setComponent(component);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		Running running = new Running(controller, intent, requestCode, caller);
		stack.add(running);
		controller.setup().visible();
		if (below != null && !back && !below.controller.get().isFinishing()) {
			below.controller.stop();
		}
	}

	private void finish(Running r) {
		boolean wasTop = stack.indexOf(r) == stack.size() - 1;
		stack.remove(r);
		Activity activity = r.controller.get();
		if (!activity.isDestroyed()) {
			r.controller.pause().stop().destroy();
		}
		if (r.requestCode >= 0 && r.caller != null && !r.caller.isDestroyed()) {
			ShadowActivity shadow = shadowOf(activity);
			shadowOf(r.caller).receiveResult(r.startIntent, shadow.getResultCode(), shadow.getResultIntent());
		}
		if (wasTop && !stack.isEmpty()) {
			Running now = stack.get(stack.size() - 1);
			if (!now.controller.get().isFinishing()) {
				now.controller.restart().resume();
			}
		}
	}

	private void startService(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private ActivityInfo resolveInApp(Intent intent) {
		Intent copy = new Intent(intent).setPackage(app.getPackageName());
		android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(copy, 0);
		return info != null ? info.activityInfo : null;
	}

	private int launchMode(Class<?> cls) {
		try {
			return app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			return ActivityInfo.LAUNCH_MULTIPLE;
		}
	}

	/** The phone's own apps: camera and gallery answer with a picture made for the run; the others are noted. */
	private void answerOutside(Intent intent, Activity caller, int requestCode) {
		outside.add(intent);
		if (caller == null || requestCode < 0) {
			return;
		}
		String action = intent.getAction();
		try {
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
				Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				if (out != null) {
					writePicture(new File(out.getPath()));
				}
				shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, out == null ? null : new Intent().setData(out));
				return;
			}
			if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
				File picture = new File(app.getCacheDir(), "gallery-" + System.nanoTime() + ".png");
				writePicture(picture);
				shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
				return;
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
	}

	/** A plain picture: a filled square, as a camera or gallery would hand one over. */
	public static void writePicture(File file) throws java.io.IOException {
		BufferedImage image = new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 320; y++) {
			for (int x = 0; x < 320; x++) {
				image.setRGB(x, y, (x / 40 + y / 40) % 2 == 0 ? 0x3F51B5 : 0xFFC107);
			}
		}
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
	}

	/** The texts a user sees on the screen, top to bottom. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
