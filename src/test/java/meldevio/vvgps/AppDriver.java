package meldevio.vvgps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import meldevio.vvgps.activity.mine.LoginActivity;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.app.MainApp;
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

	public AppDriver() throws IOException {
		server = StandInServer.start(0);
		ApiUrls.server = server.getUrl();
	}

	public void stop() {
		server.stop();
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
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("meldevio.vvgps");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		((EditText) login.findViewById(R.id.et_login_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_passwd)).setText(password);
		login.findViewById(R.id.btn_login_login).performClick();
		return (MainActivity) next(login);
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

	/** Starts the screen an Intent names, as the system would. */
	public Activity start(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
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
}
