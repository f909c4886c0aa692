package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.discovery.AllMessageListActivity;
import meldevio.vvgps.util.ChatDataStore;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.CustomDialog;

/** The tabs and the feed badge, the IM connect, the update check, a tapped push. */
@RunWith(RobolectricTestRunner.class)
public class MineMainScreenTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void tabsSwitchAndPushedFeedMessagesShowOnTheBadge() throws Exception {
		app = new AppDriver();
		MainActivity main = app.newUser("13900001201", "pw1234");
		TabHost tabs = main.getTabHost();
		main.findViewById(R.id.tab_item_3).performClick();
		assertEquals("setting", tabs.getCurrentTabTag());
		main.findViewById(R.id.tab_item_2).performClick();
		assertEquals("vv", tabs.getCurrentTabTag());
		main.findViewById(R.id.tab_item_1).performClick();
		assertEquals("location", tabs.getCurrentTabTag());

		// two feed messages (type 12) and a friend request (type 4) are pushed
		JPushInterface.deliverNotification(main, "{\"type\":12,\"id\":31}");
		JPushInterface.deliverNotification(main, "{\"type\":12,\"id\":32}");
		JPushInterface.deliverNotification(main, "{\"type\":4,\"id\":33}");
		app.idle();
		TextView badge = (TextView) main.findViewById(R.id.tv_tab_vv_unread);
		app.tab(main, R.id.tab_item_2);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
	}

	@Test
	public void theImConnectsWithTheTokenTheServerGives() throws Exception {
		app = new AppDriver();
		app.newUser("13900001202", "pw1234");
		final String token = app.server.getStore().userByName("13900001202").imToken;
		// the token names its user: the IM kit connects as that user's id
		final String userId = String.valueOf(app.server.getStore().userByName("13900001202").id);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RongIM.getInstance() != null && userId.equals(RongIM.getInstance().getCurrentUserId());
			}
		});
		assertEquals(token, UserInfo.getInstance().getRcToken());
	}

	private File seed(String... releases) throws Exception {
		File seed = folder.newFile("seed.txt");
		FileWriter out = new FileWriter(seed);
		for (String release : releases) {
			out.write("release|" + release + "|vvgps-" + release + ".apk\n");
		}
		out.close();
		return seed;
	}

	private Dialog waitForDialog() throws Exception {
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aNewerReleaseIsOfferedForDownload() throws Exception {
		app = new AppDriver(seed("1.0.0", "1.10.0"));
		MainActivity main = app.newUser("13900001203", "pw1234");
		Dialog offer = waitForDialog();
		assertTrue(AppDriver.dialogTexts(offer).toString(), AppDriver.dialogTexts(offer).contains("新版本 1.10.0 已发布，是否下载更新?"));
		AppDriver.clickInDialog(offer, "立即下载");
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(app.server.getUrl() + "/download/vvgps-1.10.0.apk", download.getDataString());
	}

	@Test
	public void theSameVersionOffersNothing() throws Exception {
		app = new AppDriver(seed("0.9.0", "1.0.0"));
		app.newUser("13900001204", "pw1234");
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ChatDataStore.getVersionUrl() != null;
			}
		});
		app.idle();
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof CustomDialog);
		}
	}

	@Test
	public void aFailedCheckShowsItsToast() throws Exception {
		app = new AppDriver();
		app.register("13900001205", "pw1234");
		final LoginActivity login = app.launch();
		((EditText) login.findViewById(R.id.et_login_username)).setText("13900001205");
		((EditText) login.findViewById(R.id.et_login_passwd)).setText("pw1234");
		login.findViewById(R.id.btn_login_login).performClick();
		final Intent[] next = new Intent[1];
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(login).getNextStartedActivity();
				return next[0] != null;
			}
		});
		// the server goes away between the log-in and the main screen's requests
		app.stop();
		app.start(next[0]);
		app.waitForToast("查询版本信息失败");
	}

	@Test
	public void aTappedPushOpensTheMessageCentre() throws Exception {
		app = new AppDriver();
		MainActivity main = app.newUser("13900001206", "pw1234");
		app.idle();
		assertTrue(JPushInterface.openNotification(main, "{\"type\":1,\"id\":41}"));
		app.idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AllMessageListActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("8", opened.getStringExtra("customid"));
		assertTrue(app.start(opened) instanceof AllMessageListActivity);

		// a notification of another kind (a theme, type 3) opens nothing
		JPushInterface.openNotification(main, "{\"type\":3,\"id\":42}");
		app.idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
