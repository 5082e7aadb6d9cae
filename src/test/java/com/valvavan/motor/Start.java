package com.valvavan.motor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The program's start, with Robolectric as its host: not a test, and outside the default test run.
 * It starts one component (-Dstart=class name; by default the manifest's MAIN/LAUNCHER activity),
 * runs the main looper in real time for -Dseconds (default 10), starts each activity and service
 * that the app starts, as Android would, and prints the texts of each screen and each
 * notification. A System.exit in the app ends the run; a shutdown hook then prints the activity
 * that was handed over to.
 *
 * mvn -B test -Dtest=Start [-Dstart=com.valvavan.motor.tirehawk.TireHawkActivity] [-Dseconds=20]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final Map<Object, String> shown = new HashMap<>();
	private long began;
	private int startId;

	@Test
	public void run() throws Exception {
		// Without -Dstart, this is the launcher activity named in the manifest.
		String name = System.getProperty("start",
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		long seconds = Long.parseLong(System.getProperty("seconds", "10"));
		// The hook is registered before anything starts, so it also runs when the app calls
		// System.exit. peek leaves the intent queued.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			// the test's own output stream is gone by now: write to the process's stderr
			if (next != null)
				new PrintStream(new FileOutputStream(FileDescriptor.err), true).println(
						"[start] handed over to " + describe(next));
		}));
		began = System.currentTimeMillis();
		Intent first = new Intent().setClassName(app, name);
		if (Service.class.isAssignableFrom(Class.forName(name)))
			startService(first);
		else
			startActivity(first);
		long last = System.currentTimeMillis();
		// Each pass advances the main looper by the real time since the previous pass, so delayed
		// posts fire about when they would on a device.
		while (System.currentTimeMillis() - began < seconds * 1000) {
			Thread.sleep(50);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			step();
		}
		say("ran " + seconds + " s");
	}

	/** Does what Android would do with what the app asked for since the last step. */
	private void step() {
		// Stops are drained before starts. A service both stopped and started since the last step
		// ends up as a new instance.
		for (Intent it; (it = shadowOf(app).getNextStoppedService()) != null;) {
			ServiceController<? extends Service> service = services.remove(it.getComponent().getClassName());
			if (service != null) {
				service.destroy();
				say("service stopped: " + it.getComponent().getClassName());
			}
		}
		for (Intent it; (it = shadowOf(app).getNextStartedService()) != null;)
			startService(it);
		for (Intent it; (it = shadowOf(app).getNextStartedActivity()) != null;)
			startActivity(it);
		// This loops over a copy because matching services are removed from the map inside the
		// loop.
		for (String name : new ArrayList<>(services.keySet()))
			if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
				services.remove(name).destroy();
				say("service stopped itself: " + name);
			}
		// At most one finishing activity is closed per step. The one below is then restarted and
		// resumed, as when returning to it.
		if (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
			ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
			top.pause().stop().destroy();
			say("closed " + top.get().getClass().getName());
			if (!stack.isEmpty())
				stack.get(stack.size() - 1).restart().resume();
		}
		if (!stack.isEmpty()) {
			Activity top = stack.get(stack.size() - 1).get();
			// The screen text prints only when it differs from the last print for this activity
			// instance.
			show(top, "screen " + top.getClass().getName() + texts(top.getWindow().getDecorView()));
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		StringBuilder posted = new StringBuilder();
		for (Notification n : shadowOf(nm).getAllNotifications())
			posted.append("\n  notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
					.append(" | ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT))
					.append(" | opens ").append(describe(shadowOf(n.contentIntent).getSavedIntent()));
		show(nm, posted.length() == 0 ? "notifications: none" : "notifications:" + posted);
	}

	@SuppressWarnings("unchecked")
	private void startActivity(Intent it) {
		say("start activity " + describe(it));
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(it.getComponent().getClassName());
			// Device lifecycle order: the activity below pauses, the new one is set up through
			// resume, then the one below stops.
			ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			if (below != null)
				below.pause();
			stack.add(Robolectric.buildActivity(cls, it).setup());
			if (below != null)
				below.stop();
		} catch (ClassNotFoundException e) {
			say("no such activity: " + e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent it) {
		String name = it.getComponent().getClassName();
		say("start service " + describe(it));
		try {
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), it).create();
				services.put(name, service);
			}
			// Every start command gets a new start id. A service already running only sees
			// onStartCommand again.
			service.withIntent(it).startCommand(0, ++startId);
		} catch (ClassNotFoundException e) {
			say("no such service: " + e.getMessage());
		}
	}

	/** Prints what a screen or the notification bar shows, each time it changes. */
	private void show(Object key, String text) {
		// Map.put returns the previous text. On the first call that is null, so the text always
		// prints.
		if (!text.equals(shown.put(key, text)))
			say(text);
	}

	/** The texts of the visible TextViews under a view, and each row of a list. */
	private static String texts(View view) {
		// Hidden views and their children contribute nothing, so closed answer panels do not
		// print.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return "\n  " + ((TextView) view).getText();
		StringBuilder sb = new StringBuilder();
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				sb.append(texts(list.getAdapter().getView(i, null, list)).replace("\n  ", " | ").replaceFirst(" \\| ", "\n  row: "));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	private static String describe(Intent it) {
		// Extras print in Bundle's toString form.
		return it.getComponent().getClassName() + (it.getExtras() == null ? "" : " " + it.getExtras());
	}

	private void say(String line) {
		System.out.printf("[start %6.2f s] %s%n", (System.currentTimeMillis() - began) / 1000.0, line);
	}
}
