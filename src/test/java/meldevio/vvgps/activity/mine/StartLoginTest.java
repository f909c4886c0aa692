package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.util.HttpRequester;
import meldevio.vvgps.util2.Md5Utils;
import standin.StandInServer;

/** The start: the manifest's launcher, a log-in with an account registered on the server, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
	private StandInServer server;

	@Before
	public void registerAccount() throws Exception {
		server = StandInServer.start(0);
		ApiUrls.server = server.getUrl();
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		HttpRequester http = new HttpRequester();
		http.request(ApiUrls.getVerifyCodeUrl("13900000002"), app, app);
		http.request(ApiUrls.getRegisterUrl("13900000002", Md5Utils.md5("pw1234"),
				server.lastSmsCode("13900000002")), app, app);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void launcherLogsInAndOpensTheMainScreenWithItsTabs() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("meldevio.vvgps");
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

		((EditText) login.findViewById(R.id.et_login_username)).setText("13900000002");
		((EditText) login.findViewById(R.id.et_login_passwd)).setText("pw1234");
		login.findViewById(R.id.btn_login_login).performClick();

		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(login).getNextStartedActivity();
		}
		assertNotNull("log-in opened nothing", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());

		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabHost tabs = ((MainActivity) main).getTabHost();
		assertTab(tabs, "location", "DiscoveryActivity");
		main.findViewById(R.id.tab_item_2).performClick();
		assertTab(tabs, "vv", "TianyaHomePageActivity");
		main.findViewById(R.id.tab_item_3).performClick();
		assertTab(tabs, "setting", "SettingMainActivity");
	}

	/** Robolectric's TabHost keeps each tab's Intent; the tab's screen is started from it. */
	private static void assertTab(TabHost tabs, String tag, String screen) throws Exception {
		assertEquals(tag, tabs.getCurrentTabTag());
		Intent content = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(screen, content.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		Robolectric.buildActivity(Class.forName(content.getComponent().getClassName())
				.asSubclass(Activity.class), content).setup();
	}
}
