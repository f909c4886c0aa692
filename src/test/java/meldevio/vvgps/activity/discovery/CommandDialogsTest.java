package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/**
 * The command dialogs of the base command screen (centre number, duration, time,
 * confirm); each sends its command with what was typed, and the device keeps the setting.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandDialogsTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void centreNumberAndTimeAreCheckedSentAndKeptByTheDevice() throws Exception {
		app = new AppDriver();
		OfflineCmdListActivity list = CommandSendTest.carCommands(app, "13900000621");
		ListView rows = (ListView) list.findViewById(R.id.cmdlist);

		CommandSteps.tapRow(rows, "设置中心号码");
		Dialog dialog = CommandSteps.dialog();
		((EditText) dialog.findViewById(R.id.et_inputtext)).setText("12345");
		CommandSteps.tap(dialog, "确认");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_inputtext)).setText("13712345678");
		CommandSteps.tap(dialog, "确认");
		CommandSteps.waitForResult(app, list, "指令下发成功");

		CommandSteps.tapRow(rows, "定时定位(每24小时)");
		CommandSteps.tap(CommandSteps.dialog(), "确认");
		CommandSteps.waitForResult(app, list, "指令下发成功");

		CommandSteps.tapRow(rows, "查询参数");
		CommandSteps.waitForResult(app, list, "IMEI:358688000000182 SIM:13800138004 中心号码:13712345678 模式:MODE,2,12:00,24");
	}

	@Test
	public void chaseNeedsThirtyMinutesAndIsEndedAfterAConfirm() throws Exception {
		app = new AppDriver();
		OfflineCmdListActivity list = CommandSendTest.carCommands(app, "13900000622");
		ListView rows = (ListView) list.findViewById(R.id.cmdlist);

		CommandSteps.tapRow(rows, "追车模式");
		Dialog dialog = CommandSteps.dialog();
		((EditText) dialog.findViewById(R.id.et_inputtext)).setText("20");
		CommandSteps.tap(dialog, "确认");
		assertEquals("追车时长必须大于30分钟", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_inputtext)).setText("45");
		CommandSteps.tap(dialog, "确认");
		CommandSteps.waitForResult(app, list, "追车模式已开启,45分钟");

		CommandSteps.tapRow(rows, "退出追车模式");
		dialog = CommandSteps.dialog();
		assertNotNull(CommandSteps.find(dialog.getWindow().getDecorView(), "确认退出追车模式?"));
		CommandSteps.tap(dialog, "确认");
		CommandSteps.waitForResult(app, list, "已退出追车模式");
	}
}
