package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/** The start: the manifest's launcher, a log-in with an account registered on the server, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void launcherLogsInAndOpensTheMainScreenWithItsTabs() throws Exception {
		app = new AppDriver();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("meldevio.vvgps");
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity main = app.newUser("13900000002", "pw1234");
		TabHost tabs = main.getTabHost();
		assertEquals("location", tabs.getCurrentTabTag());
		assertEquals("DiscoveryActivity", app.tab(main, R.id.tab_item_1).getClass().getSimpleName());
		assertEquals("TianyaHomePageActivity", app.tab(main, R.id.tab_item_2).getClass().getSimpleName());
		assertEquals("vv", tabs.getCurrentTabTag());
		assertEquals("SettingMainActivity", app.tab(main, R.id.tab_item_3).getClass().getSimpleName());
	}
}
