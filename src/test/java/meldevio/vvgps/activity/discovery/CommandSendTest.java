package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import standin.Store;

/**
 * Sending a command and showing the device's answer, on the car tracker's command
 * list (the tracking screen's offline-command button): a plain send, the password dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandSendTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	static OfflineCmdListActivity carCommands(AppDriver app, String phone) throws Exception {
		TrackActivity track = CommandSteps.track(app, phone, CommandSteps.CAR_IMEI, "小轿车");
		assertEquals(android.view.View.VISIBLE, track.findViewById(R.id.rel_offline).getVisibility());
		OfflineCmdListActivity list = (OfflineCmdListActivity) CommandSteps.open(app, track, R.id.btn_offlinecmd);
		CommandSteps.waitForRows(app, (ListView) list.findViewById(R.id.cmdlist), 9);
		return list;
	}

	@Test
	public void statusAndParamShowWhatTheDeviceAnswers() throws Exception {
		app = new AppDriver();
		OfflineCmdListActivity list = carCommands(app, "13900000611");
		ListView rows = (ListView) list.findViewById(R.id.cmdlist);

		CommandSteps.tapRow(rows, "查询状态");
		app.waitFor(() -> CommandSteps.result(list).startsWith("运动 速度:60km/h"));

		CommandSteps.tapRow(rows, "查询参数");
		CommandSteps.waitForResult(app, list, "IMEI:358688000000182 SIM:13800138004 中心号码:无 模式:默认");
	}

	@Test
	public void aCommandThatNeedsThePasswordIsRefusedWithAWrongOne() throws Exception {
		app = new AppDriver();
		OfflineCmdListActivity list = carCommands(app, "13900000612");
		ListView rows = (ListView) list.findViewById(R.id.cmdlist);

		CommandSteps.tapRow(rows, "关机");
		Dialog dialog = CommandSteps.dialog();
		CommandSteps.tap(dialog, "确认");
		assertEquals("请填写密码!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.checkpwd_pwd)).setText("wrong");
		CommandSteps.tap(dialog, "确认");
		CommandSteps.waitForResult(app, list, "关机失败");

		CommandSteps.tapRow(rows, "关机");
		dialog = CommandSteps.dialog();
		((EditText) dialog.findViewById(R.id.checkpwd_pwd)).setText(CommandSteps.PASSWORD);
		CommandSteps.tap(dialog, "确认");
		CommandSteps.waitForResult(app, list, "关机成功");
	}

	@Test
	public void aLateAnswerIsAskedForAgainWithoutHoldingUpTheScreen() throws Exception {
		app = new AppDriver();
		OfflineCmdListActivity list = carCommands(app, "13900000613");
		Store store = app.server.getStore();

		CommandSteps.tapRow((ListView) list.findViewById(R.id.cmdlist), "查询状态");
		// the device has not answered yet when the app first asks for the result
		Store.Command sent = null;
		for (int i = 0; i < 500 && sent == null; i++) {
			Thread.sleep(10);
			synchronized (store) {
				for (Store.Command command : store.commands.values()) {
					sent = command;
					command.status = 2;
				}
			}
		}
		assertNotNull(sent);
		long start = System.currentTimeMillis();
		for (int i = 0; i < 20; i++) {
			app.idle();
			Thread.sleep(50);
		}
		assertTrue(System.currentTimeMillis() - start < 5000);

		// it has answered when the app asks again a second later
		synchronized (store) {
			sent.status = 5;
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		app.waitFor(() -> CommandSteps.result(list).startsWith("运动 速度:60km/h"));
	}
}
