package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/**
 * The command history (the tracking screen's offline-result button, a row
 * opens its detail) and the offline commands (a command to a device that went offline is kept for
 * it).
 */
@RunWith(RobolectricTestRunner.class)
public class CommandHistoryTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}


	static CmdResultListActivity history(AppDriver app, TrackActivity track, int rows) throws Exception {
		CmdResultListActivity history = (CmdResultListActivity) CommandSteps.open(app, track, R.id.btn_offlineresult);
		CommandSteps.waitForRows(app, (ListView) history.findViewById(R.id.cmdresultlist), rows);
		return history;
	}

	@Test
	public void theHistoryListsTheSentCommandsNewestFirstAndARowOpensItsDetail() throws Exception {
		app = new AppDriver();
		TrackActivity track = CommandSteps.track(app, "13900000641", CommandSteps.CAR_IMEI, "小轿车");
		OfflineCmdListActivity list = (OfflineCmdListActivity) CommandSteps.open(app, track, R.id.btn_offlinecmd);
		ListView rows = (ListView) list.findViewById(R.id.cmdlist);
		CommandSteps.waitForRows(app, rows, 9);
		CommandSteps.tapRow(rows, "查询状态");
		app.waitFor(() -> CommandSteps.result(list).startsWith("运动"));
		CommandSteps.tapRow(rows, "查询参数");
		app.waitFor(() -> CommandSteps.result(list).startsWith("IMEI"));
		list.findViewById(R.id.relLeft).performClick();

		CmdResultListActivity history = history(app, track, 2);
		ListView results = (ListView) history.findViewById(R.id.cmdresultlist);
		assertEquals(2, results.getAdapter().getCount());
		assertEquals("PARAM", CommandSteps.rowText(results, 0, R.id.tv_cmdresult_name));
		assertEquals("STATUS", CommandSteps.rowText(results, 1, R.id.tv_cmdresult_name));
		assertEquals("终端已响应", CommandSteps.rowText(results, 1, R.id.tv_cmdresult_status));

		CommandSteps.tapRow(results, "STATUS");
		CmdResultDetailActivity detail = (CmdResultDetailActivity) app.next(history);
		assertEquals("STATUS", CommandSteps.text(detail, R.id.tv_cmdname));
		assertEquals("终端已响应", CommandSteps.text(detail, R.id.tv_cmdstatus));
		assertTrue(CommandSteps.text(detail, R.id.tv_cmdresponse), CommandSteps.text(detail, R.id.tv_cmdresponse).startsWith("运动 速度:60km/h"));
	}

	@Test
	public void aCommandToTheShutDownCarIsKeptAsAnOfflineCommand() throws Exception {
		app = new AppDriver();
		TrackActivity track = CommandSteps.track(app, "13900000642", CommandSteps.CAR_IMEI, "小轿车");
		OfflineCmdListActivity list = (OfflineCmdListActivity) CommandSteps.open(app, track, R.id.btn_offlinecmd);
		ListView rows = (ListView) list.findViewById(R.id.cmdlist);
		CommandSteps.waitForRows(app, rows, 9);
		CommandSteps.tapRow(rows, "关机");
		((android.widget.EditText) CommandSteps.dialog().findViewById(R.id.checkpwd_pwd)).setText(CommandSteps.PASSWORD);
		CommandSteps.tap(CommandSteps.dialog(), "确认");
		CommandSteps.waitForResult(app, list, "关机成功");

		CommandSteps.tapRow(rows, "查询状态");
		CommandSteps.waitForResult(app, list, "设备离线，指令已保存，设备上线后下发");
		list.findViewById(R.id.relLeft).performClick();

		CmdResultListActivity history = history(app, track, 2);
		ListView results = (ListView) history.findViewById(R.id.cmdresultlist);
		assertEquals("STATUS", CommandSteps.rowText(results, 0, R.id.tv_cmdresult_name));
		assertEquals("离线指令已保存", CommandSteps.rowText(results, 0, R.id.tv_cmdresult_status).trim());
		assertEquals("SHUTDOWN", CommandSteps.rowText(results, 1, R.id.tv_cmdresult_name));
		CommandSteps.tapRow(results, "STATUS");
		CmdResultDetailActivity detail = (CmdResultDetailActivity) app.next(history);
		assertEquals("设备尚未反馈", CommandSteps.text(detail, R.id.tv_cmdresponse));
	}
}
