package meldevio.vvgps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import meldevio.vvgps.activity.mine.LoginActivity;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.util.ChatDataStore;
import meldevio.vvgps.util.HttpRequester;
import meldevio.vvgps.util2.Md5Utils;
import standin.StandInServer;

/**
 * Drives the app as a person would, for the job tests: the server stand-in on a free loopback port,
 * the manifest's launcher, a log-in, then taps. Robolectric's TabHost keeps each tab's Intent
 * without starting it, so tab() starts the tab's screen from it.
 */
public class AppDriver {
	public final StandInServer server;
	// every screen start() started, for stop()
	private final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();
	// a test still running after 5 minutes is stuck: its threads are printed, the test's own last,
	// and the run ends, so that CI shows where it stuck instead of waiting for its own time limit
	private static final java.util.Timer WATCHDOG = new java.util.Timer("test watchdog", true);
	private final Thread testThread = Thread.currentThread();
	private final java.util.TimerTask stuck = new java.util.TimerTask() {
		@Override
		public void run() {
			java.util.Map<Thread, StackTraceElement[]> threads = new java.util.LinkedHashMap<Thread, StackTraceElement[]>(
					Thread.getAllStackTraces());
			threads.remove(testThread);
			threads.put(testThread, testThread.getStackTrace());
			for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : threads.entrySet()) {
				System.err.println("stuck test's thread " + thread.getKey());
				for (StackTraceElement frame : thread.getValue()) {
					System.err.println("\tat " + frame);
				}
			}
			System.err.flush();
			try {
				// the fork hands its output on to Maven by another thread
				Thread.sleep(5000);
			} catch (InterruptedException e) {
			}
			Runtime.getRuntime().halt(1);
		}
	};

	public AppDriver() throws IOException {
		WATCHDOG.schedule(stuck, 300000);
		server = StandInServer.start(0);
		ApiUrls.server = server.getUrl();
		freshRequestManager();
	}

	/**
	 * Each test is a new start of the app, but the app's singletons outlive Robolectric's reset of
	 * the main looper between tests: Volley's image loader, made in an earlier test, would wait for
	 * ever for a batch message dropped with that test's queue, and the queue would keep that
	 * test's context. So the request manager is made anew, as in a new process.
	 */
	private static void freshRequestManager() {
		try {
			java.lang.reflect.Field instance = meldevio.vvgps.net.RequestManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			meldevio.vvgps.net.RequestManager old = (meldevio.vvgps.net.RequestManager) instance.get(null);
			if (old != null) {
				old.getRequestQueue().stop();
			}
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stand-in seeded from another seed file (e.g. other app releases). */
	public AppDriver(java.io.File seed) throws IOException {
		WATCHDOG.schedule(stuck, 300000);
		server = StandInServer.start(0, seed);
		ApiUrls.server = server.getUrl();
		freshRequestManager();
	}

	public void stop() {
		// the screens start() started are paused, as leaving the app does: that ends their timers
		// (the home tab's 10 s poll, the tracking screen's 5 s one), which would go on asking the
		// next test's server with this test's session
		for (ActivityController<? extends Activity> screen : started) {
			try {
				screen.pause();
			} catch (RuntimeException e) {
				// a screen that cannot pause any more has no timer running either
			}
		}
		server.stop();
		// the IM kit's server goes with the app's: the next run starts without conversations
		if (io.rong.imkit.RongIM.getInstance() != null) {
			io.rong.imkit.RongIM.getInstance().clearAll();
		}
		stuck.cancel();
	}

	/** Registers phone with password on the stand-in, through the app's URLs. */
	public void register(String phone, String password) {
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		HttpRequester http = new HttpRequester();
		http.request(ApiUrls.getVerifyCodeUrl(phone), app, app);
		String reply = http.request(ApiUrls.getRegisterUrl(phone, Md5Utils.md5(password), server.lastSmsCode(phone)), app, app);
		assertTrue(reply, reply.contains("\"errorcode\":0"));
	}

	/** The launcher, phone and password typed in, log-in tapped: the main screen it opens. */
	public MainActivity logIn(String phone, String password) throws Exception {
		// an account logged in before is logged out first, as the account screen does, so the
		// launcher does not log it in again on its own while this one is typed in
		meldevio.vvgps.util2.UserInfo.getInstance().setPassword("");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("meldevio.vvgps");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		((EditText) login.findViewById(R.id.et_login_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_passwd)).setText(password);
		login.findViewById(R.id.btn_login_login).performClick();
		return (MainActivity) next(login);
	}

	/**
	 * Adds the seed device with this imei to the logged-in user, the way ScanBarcodeActivity does:
	 * the scanned code kept by ChatDataStore.setData, its getData URL fetched with the session
	 * cookie. Returns the server's reply.
	 */
	public String addDevice(String imei) {
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		ChatDataStore urls = new ChatDataStore();
		urls.setData(imei);
		String reply = new HttpRequester().requestWithCookie(urls.getData(), app, app);
		assertTrue(reply, reply != null && reply.contains("\"errorcode\":0"));
		return reply;
	}

	/**
	 * Sends one of the app's URLs (ApiUrls) with the logged-in user's session cookie, as the
	 * app's HttpRequester does, and returns the reply, which must be a success.
	 */
	public String send(String url) {
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		String reply = new HttpRequester().request(url, app, app);
		assertTrue(url + " → " + reply, reply != null && reply.contains("\"errorcode\":0"));
		return reply;
	}

	/**
	 * Sends url as the account phone, without the screens: a log-in through the app's login URL,
	 * then url with that session's cookie. The app's own session stays as it was. Returns the
	 * reply, which must be a success.
	 */
	public String sendAs(String phone, String password, String url) throws Exception {
		meldevio.vvgps.util2.UserInfo session = meldevio.vvgps.util2.UserInfo.getInstance();
		String cookie = session.getCookie();
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		String login = new HttpRequester().request(ApiUrls.getLoginUrl(phone, Md5Utils.md5(password)), app, app);
		assertTrue(login, login != null && login.contains("\"errorcode\":0"));
		session.setCookie("token=" + new org.json.JSONObject(login).getJSONObject("record").getString("token"));
		try {
			return send(url);
		} finally {
			session.setCookie(cookie);
		}
	}

	/** The id the server gave the account phone. */
	public long userId(String phone) {
		return server.getStore().userByName(phone).id;
	}

	/** phone and other (both with password) become friends: phone's request, accepted by other. */
	public void befriend(String phone, String other, String password) throws Exception {
		sendAs(phone, password, ApiUrls.addFriendUrl(userId(other), "", "1"));
		org.json.JSONArray requests = new org.json.JSONObject(sendAs(other, password, ApiUrls.friendRequestsUrl()))
				.getJSONArray("records");
		for (int i = 0; i < requests.length(); i++) {
			if (requests.getJSONObject(i).getLong("customer_id") == userId(phone)) {
				sendAs(other, password, ApiUrls.acceptFriendUrl(requests.getJSONObject(i).getLong("request_id")));
				return;
			}
		}
		fail("no request from " + phone);
	}

	/** The manifest's launcher started as from the phone's home screen. */
	public LoginActivity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("meldevio.vvgps");
		return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
	}

	/** Registers and logs in a new account. */
	public MainActivity newUser(String phone, String password) throws Exception {
		register(phone, password);
		return logIn(phone, password);
	}

	/** Taps the tab button and starts the screen the tab shows. */
	public Activity tab(MainActivity main, int tabButtonId) throws Exception {
		main.findViewById(tabButtonId).performClick();
		TabHost tabs = main.getTabHost();
		return start(shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent());
	}

	/** Waits for the next screen that from starts, and starts it. */
	public Activity next(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return start(next[0]);
	}

	/**
	 * What from last started for a result. Robolectric also keeps it among the started screens,
	 * where next() would take it later, so it is taken off there too.
	 */
	public static org.robolectric.shadows.ShadowActivity.IntentForResult nextForResult(Activity from) {
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull(started);
		assertSame(started.intent, shadowOf(from).getNextStartedActivity());
		return started;
	}

	/** Starts the screen an Intent names, as the system would. */
	public Activity start(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
		started.add(controller);
		idle();
		return controller.get();
	}

	/**
	 * Turns the device with screen, one that start() started: the system makes the screen anew with
	 * the Intent it was started with and its saved state. Returns the new screen.
	 */
	public Activity rotate(Activity screen) {
		for (ActivityController<? extends Activity> controller : started) {
			if (controller.get() == screen) {
				controller.recreate();
				idle();
				return controller.get();
			}
		}
		throw new IllegalArgumentException(screen + " was not started by start()");
	}

	/** Lets the main looper run what is queued. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while the server and worker threads answer, until done holds (at most 10 s). */
	public void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Runs the main looper until the latest toast shows text. */
	public void waitForToast(final String text) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
				}
			});
		} catch (AssertionError e) {
			fail("no toast \"" + text + "\"; the latest: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * The phone has a mounted SD card with free room (Robolectric's default has none). Robolectric
	 * gives each test another storage folder, while the app keeps its folders in constants made
	 * once (StorageUtils2), so the card is put where those constants point, as on a phone.
	 */
	public void mountSdCard() {
		java.io.File card = new java.io.File(meldevio.vvgps.util2.StorageUtils2.ROOT_DIR).getParentFile();
		card.mkdirs();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(card.toPath());
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.shadows.ShadowStatFs.registerStats(card, 100000, 100000, 100000);
	}

	/** The texts of the shown text views (buttons included) of a dialog, top to bottom. */
	public static java.util.List<String> dialogTexts(android.app.Dialog dialog) {
		java.util.List<String> texts = new java.util.ArrayList<String>();
		collectTexts(dialog.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collectTexts(android.view.View view, java.util.List<String> texts) {
		if (view.getVisibility() != android.view.View.VISIBLE) {
			return;
		}
		if (view instanceof android.widget.TextView) {
			texts.add(((android.widget.TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	/** Taps the shown button (or other text view) of a dialog that reads text. */
	public static void clickInDialog(android.app.Dialog dialog, String text) {
		android.view.View found = findText(dialog.getWindow().getDecorView(), text);
		assertNotNull("no \"" + text + "\" in " + dialogTexts(dialog), found);
		found.performClick();
	}

	private static android.view.View findText(android.view.View view, String text) {
		if (view.getVisibility() != android.view.View.VISIBLE) {
			return null;
		}
		if (view instanceof android.widget.TextView) {
			return text.equals(((android.widget.TextView) view).getText().toString()) ? view : null;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				android.view.View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Uploads a trace as the record screen does (form field tracedata, one
	 * "time,lng,lat,speed,direction,type;" entry a fix, 10 s apart from begin), with the session
	 * of the user logged in. Returns the reply.
	 */
	public String uploadTrace(long begin, double[][] lngLat) throws IOException {
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < lngLat.length; i++) {
			data.append(begin + i * 10).append(',').append(lngLat[i][0]).append(',').append(lngLat[i][1]).append(",12,90,2;");
		}
		java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(ApiUrls.getRecordTraceUrl()).openConnection();
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.setRequestProperty("Cookie", meldevio.vvgps.util2.UserInfo.getInstance().getCookie());
		post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		post.getOutputStream().write(("tracedata=" + java.net.URLEncoder.encode(data.toString(), "UTF-8")).getBytes("UTF-8"));
		String reply = new String(post.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(reply, reply.contains("\"errorcode\":0"));
		return reply;
	}
}
