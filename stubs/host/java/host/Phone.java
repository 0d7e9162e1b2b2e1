// Stand-in for the phone around the app under Robolectric: installs it, keeps its activity stack, runs the
// services and due alarms it asks for, renders its WebViews' pages, and lets the clock run.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.am.adlib.ITAdMob;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowWebView;

public final class Phone {

	private static final long STEP_MS = 20;
	private static final Pattern HREF = Pattern.compile("href=[\"']([^\"']+)");

	/** The activity stack, the front one last. */
	public static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Intents the app sent outside itself, such as a browser's. */
	public static final List<Intent> outside = new ArrayList<>();
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private static final Map<WebView, Object[]> seen = new HashMap<>();
	private static final Map<WebView, Object> latest = new HashMap<>();
	/**
	 * When each alarm falls due on the clock: the app stamps its alarms with its own wall clock, which does
	 * not move with the clock, so the delay it asked for runs from when the phone first saw the alarm.
	 */
	private static final Map<ScheduledAlarm, Long> due = new HashMap<>();
	private static int startId;

	private Phone() {}

	/** Installs the app as a phone would: its ad network reachable, the manifest's permissions granted. */
	public static Application install() throws Exception {
		AdNetwork.start();
		// A new process: the ad library starts afresh.
		Field instance = ITAdMob.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ITAdMob.appId = 0;
		stack.clear();
		outside.clear();
		services.clear();
		seen.clear();
		latest.clear();
		due.clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		return app;
	}

	/** Starts the manifest's launcher activity and lets its start-up run. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		run(1);
		return front();
	}

	public static Activity front() {
		return stack.get(stack.size() - 1).get();
	}

	/** Lets the clock run for the given seconds. */
	public static void run(double seconds) throws Exception {
		until(() -> false, seconds);
	}

	/** Lets the clock run until the condition holds or the seconds are spent; says whether it holds. */
	public static boolean until(BooleanSupplier done, double seconds) throws Exception {
		for (long ms = 0; ; ms += STEP_MS) {
			Thread.sleep(1); // room for the app's network threads to answer
			shadowOf(Looper.getMainLooper()).idle();
			serve();
			if (done.getAsBoolean()) {
				return true;
			}
			if (ms >= seconds * 1000) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
		}
	}

	/** Taps the front screen's view with this id name. */
	public static void tap(String idName) throws Exception {
		Activity activity = front();
		View view = activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
		if (view == null) {
			throw new IllegalArgumentException("No view " + idName + " on " + activity.getLocalClassName());
		}
		tap(view);
	}

	/** Taps the middle of the box this view takes on screen. */
	public static void tap(View view) throws Exception {
		View box = box(view);
		int[] at = new int[2];
		box.getLocationInWindow(at);
		touch(at[0] + box.getWidth() / 2, at[1] + box.getHeight() / 2);
	}

	/** The banner's WebView on this screen, or null. */
	public static WebView banner(Activity activity) {
		List<WebView> views = find(activity.getWindow().getDecorView(), WebView.class, new ArrayList<>());
		return views.isEmpty() ? null : views.get(0);
	}

	/** Touches the front screen at these pixels from its top left, as a finger down and up. */
	public static void touch(float x, float y) throws Exception {
		View root = front().getWindow().getDecorView();
		WebView page = webViewAt(root, x, y);
		View target = page != null ? page : root;
		int[] at = new int[2];
		target.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x - at[0], y - at[1], 0);
			target.dispatchTouchEvent(event);
			event.recycle();
			if (action == MotionEvent.ACTION_DOWN) {
				// A finger rests for a frame before it lifts.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
			}
		}
		if (page != null) {
			follow(page);
		}
		run(0.1);
	}

	/** The box a view takes on screen; Robolectric cannot measure a WebView, which is taken to fill its parent. */
	public static View box(View view) {
		return view instanceof WebView && view.getWidth() == 0 ? (View) view.getParent() : view;
	}

	/** All views of this type below the given one. */
	public static <T extends View> List<T> find(View view, Class<T> type, List<T> into) {
		if (type.isInstance(view)) {
			into.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				find(group.getChildAt(i), type, into);
			}
		}
		return into;
	}

	/** The page's text as the WebView last loaded it: its URL or its HTML; null before its first page. */
	public static String page(WebView view) {
		Object load = latest.get(view);
		if (load instanceof ShadowWebView.LoadDataWithBaseURL) {
			return ((ShadowWebView.LoadDataWithBaseURL) load).data;
		}
		return load instanceof ShadowWebView.LoadData ? ((ShadowWebView.LoadData) load).data : (String) load;
	}

	private static void serve() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = app.getSystemService(AlarmManager.class);
		List<ScheduledAlarm> scheduled = new ArrayList<>(shadowOf(alarms).getScheduledAlarms());
		due.keySet().retainAll(scheduled);
		long now = SystemClock.uptimeMillis();
		for (ScheduledAlarm alarm : scheduled) {
			long at = due.computeIfAbsent(alarm, a -> now + Math.max(0, a.getTriggerAtMs() - System.currentTimeMillis()));
			// An alarm set with a listener rather than a PendingIntent never fires here, unlike
			// AlarmManager, which calls the listener.
			if (alarm.operation != null && at <= now) {
				if (alarm.getIntervalMs() > 0) {
					due.put(alarm, at + alarm.getIntervalMs());
				} else {
					alarms.cancel(alarm.operation);
				}
				alarm.operation.send();
			}
		}
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				services.put(name, service);
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			open(intent);
		}
		if (!stack.isEmpty()) {
			for (WebView view : find(front().getWindow().getDecorView(), WebView.class, new ArrayList<>())) {
				render(view);
			}
		}
	}

	private static void open(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			outside.add(intent);
			return;
		}
		String name = intent.getComponent().getClassName();
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// Android clears the activities above for CLEAR_TOP in any launch mode and recreates the
		// target unless it is single-top; this stub honours the flag only for singleTop launch
		// mode and otherwise stacks a new activity.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().getClass().getName().equals(name)) {
					while (stack.size() > i + 1) {
						stack.remove(stack.size() - 1).pause().stop().destroy();
					}
					stack.get(i).newIntent(intent).restart().resume();
					return;
				}
			}
		}
		if (below != null) {
			below.pause();
		}
		stack.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
		if (below != null) {
			below.stop();
		}
	}

	/** Does what a WebView's renderer does with a newly loaded page: starts and finishes it. */
	private static void render(WebView view) {
		ShadowWebView page = shadowOf(view);
		Object[] loads = {page.getLastLoadedUrl(), page.getLastLoadData(), page.getLastLoadDataWithBaseURL()};
		Object[] before = seen.getOrDefault(view, new Object[loads.length]);
		seen.put(view, loads);
		for (int i = 0; i < loads.length; i++) {
			if (loads[i] != null && loads[i] != before[i] && page.getWebViewClient() != null) {
				latest.put(view, loads[i]);
				String url = i == 0 ? (String) loads[i] : "about:blank";
				page.getWebViewClient().onPageStarted(view, url, null);
				page.getWebViewClient().onPageFinished(view, url);
			}
		}
	}

	/** Does what a page does when touched: follows its first link, or reloads its URL. */
	private static void follow(WebView view) {
		Matcher link = HREF.matcher(String.valueOf(page(view)));
		String url = link.find() ? link.group(1) : latest.get(view) instanceof String ? (String) latest.get(view) : null;
		if (url != null && shadowOf(view).getWebViewClient() != null
				&& !shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
			view.loadUrl(url);
		}
	}

	private static WebView webViewAt(View root, float x, float y) {
		int[] at = new int[2];
		for (WebView view : find(root, WebView.class, new ArrayList<>())) {
			View box = box(view);
			box.getLocationInWindow(at);
			if (view.isShown() && x >= at[0] && y >= at[1] && x < at[0] + box.getWidth() && y < at[1] + box.getHeight()) {
				return view;
			}
		}
		return null;
	}
}
