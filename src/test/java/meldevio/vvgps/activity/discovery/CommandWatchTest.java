package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/**
 * The watch editors the command list opens (phone book, monitor number, alarm
 * clocks, silence periods, SOS numbers); each loads its list from the watch's settings, and what
 * it sends is what the list shows next time.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandWatchTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	static CmdListActivity watchCommands(AppDriver app, String phone) throws Exception {
		TrackActivity track = CommandSteps.track(app, phone, CommandSteps.WATCH_IMEI, "老人手表");
		CmdListActivity list = (CmdListActivity) CommandSteps.open(app, track, R.id.tab_btn_issuecommand);
		CommandSteps.waitForRows(app, (ListView) list.findViewById(R.id.cmdlist), 10);
		return list;
	}

	/** Taps the command row and starts the editor it opens, once its list shows rows rows. */
	static Activity editor(AppDriver app, CmdListActivity list, String command, int listId, int rows) throws Exception {
		CommandSteps.tapRow((ListView) list.findViewById(R.id.cmdlist), command);
		Activity editor = app.next(list);
		CommandSteps.waitForRows(app, (ListView) editor.findViewById(listId), rows);
		return editor;
	}

	static void edit(WatchMailListEditActivity book, int row, String name, String phone) {
		ListView rows = (ListView) book.findViewById(R.id.lv_watchmail_list);
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		Dialog dialog = CommandSteps.dialog();
		((EditText) dialog.findViewById(R.id.et_watchmail_name)).setText(name);
		((EditText) dialog.findViewById(R.id.et_watchmail_phone)).setText(phone);
		CommandSteps.tap(dialog, "确认");
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void thePhoneBookIsEditedSentAndOfferedForMonitoring() throws Exception {
		app = new AppDriver();
		CmdListActivity list = watchCommands(app, "13900000651");

		WatchMailListEditActivity book = (WatchMailListEditActivity) editor(app, list, "通讯录", R.id.lv_watchmail_list, 5);
		edit(book, 0, "", "13800000001");
		assertEquals("请填写联系人名称", ShadowToast.getTextOfLatestToast());
		CommandSteps.tap(CommandSteps.dialog(), "取消");
		edit(book, 0, "爸爸", "13800000001");
		edit(book, 1, "妈妈", "13800000002");
		book.findViewById(R.id.relRight).performClick();
		app.waitForToast("联系人设置成功");
		assertTrue(book.isFinishing());

		book = (WatchMailListEditActivity) editor(app, list, "通讯录", R.id.lv_watchmail_list, 5);
		ListView rows = (ListView) book.findViewById(R.id.lv_watchmail_list);
		assertEquals("爸爸", CommandSteps.rowText(rows, 0, R.id.tv_name));
		assertEquals("13800000002", CommandSteps.rowText(rows, 1, R.id.tv_phone));

		WatchMonitorNumberEditActivity monitor = (WatchMonitorNumberEditActivity) editor(app, list, "监听",
				R.id.lv_watchmonitornumber_list, 3);
		rows = (ListView) monitor.findViewById(R.id.lv_watchmonitornumber_list);
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("13900000651", CommandSteps.rowText(rows, 0, R.id.tv_phone));
		assertEquals("妈妈", CommandSteps.rowText(rows, 2, R.id.tv_name));
		CommandSteps.tapRow(rows, "妈妈");
		monitor.findViewById(R.id.relRight).performClick();
		app.waitForToast("监听指令下发成功");
		assertTrue(monitor.isFinishing());
	}

	@Test
	public void aClockSwitchAndTheSilenceSwitchAreSentAndKept() throws Exception {
		app = new AppDriver();
		CmdListActivity list = watchCommands(app, "13900000652");

		WatchClockListActivity clocks = (WatchClockListActivity) editor(app, list, "闹钟", R.id.lv_watchclock_list, 3);
		ListView rows = (ListView) clocks.findViewById(R.id.lv_watchclock_list);
		assertEquals("07:00", CommandSteps.rowText(rows, 0, R.id.tv_watchclock_time));
		assertEquals("12:00", CommandSteps.rowText(rows, 1, R.id.tv_watchclock_time));
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals(R.drawable.icon_devicenothide, background(row.findViewById(R.id.img_watchclock_switch)));
		row.findViewById(R.id.img_watchclock_switch).performClick();
		CommandSteps.waitForResult(app, clocks, "闹钟设置成功");
		clocks.findViewById(R.id.relLeft).performClick();
		clocks = (WatchClockListActivity) editor(app, list, "闹钟", R.id.lv_watchclock_list, 3);
		rows = (ListView) clocks.findViewById(R.id.lv_watchclock_list);
		assertEquals(R.drawable.icon_devicehide,
				background(rows.getAdapter().getView(1, null, rows).findViewById(R.id.img_watchclock_switch)));
		assertEquals(R.drawable.icon_devicenothide,
				background(rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_watchclock_switch)));

		WatchSilenceTimeListActivity silence = (WatchSilenceTimeListActivity) editor(app, list, "免打扰时段",
				R.id.lv_watchsilence_list, 2);
		rows = (ListView) silence.findViewById(R.id.lv_watchsilence_list);
		assertEquals("1111100", ((TextView) silence.findViewById(R.id.tv_watchsilence_repeat)).getText().toString());
		assertEquals("08:00", CommandSteps.rowText(rows, 0, R.id.tv_watchsilence_begintime));
		assertEquals("17:00", CommandSteps.rowText(rows, 1, R.id.tv_watchsilence_endtime));
		silence.findViewById(R.id.img_watchsilence_switch).performClick();
		silence.findViewById(R.id.relRight).performClick();
		app.waitForToast("免打扰时段设置成功");
		silence = (WatchSilenceTimeListActivity) editor(app, list, "免打扰时段", R.id.lv_watchsilence_list, 2);
		assertEquals(R.drawable.icon_devicehide, background(silence.findViewById(R.id.img_watchsilence_switch)));
	}

	static void editSos(WatchSOSNumberListEditActivity sos, int row, String phone) {
		ListView rows = (ListView) sos.findViewById(R.id.lv_watchsos_list);
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		((EditText) CommandSteps.dialog().findViewById(R.id.et_watchsos_phone)).setText(phone);
		CommandSteps.tap(CommandSteps.dialog(), "确认");
	}

	@Test
	public void sosNumbersAreSetThenOneIsCleared() throws Exception {
		app = new AppDriver();
		CmdListActivity list = watchCommands(app, "13900000653");

		WatchSOSNumberListEditActivity sos = (WatchSOSNumberListEditActivity) editor(app, list, "SOS号码", R.id.lv_watchsos_list, 3);
		// turned, the editor is made anew and still sends to its device
		sos = (WatchSOSNumberListEditActivity) app.rotate(sos);
		editSos(sos, 0, "123");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		CommandSteps.tap(CommandSteps.dialog(), "取消");
		editSos(sos, 0, "13800000001");
		editSos(sos, 2, "13800000003");
		assertEquals("保存", CommandSteps.text(sos, R.id.btnRight));
		sos.findViewById(R.id.relRight).performClick();
		CommandSteps.waitForResult(app, sos, "SOS号码设置成功");

		sos = (WatchSOSNumberListEditActivity) editor(app, list, "SOS号码", R.id.lv_watchsos_list, 3);
		ListView rows = (ListView) sos.findViewById(R.id.lv_watchsos_list);
		assertEquals("13800000001", CommandSteps.rowText(rows, 0, R.id.tv_phone));
		assertEquals("", CommandSteps.rowText(rows, 1, R.id.tv_phone));
		assertEquals("13800000003", CommandSteps.rowText(rows, 2, R.id.tv_phone));
		editSos(sos, 0, "");
		sos.findViewById(R.id.relRight).performClick();
		CommandSteps.waitForResult(app, sos, "SOS号码设置成功");

		sos = (WatchSOSNumberListEditActivity) editor(app, list, "SOS号码", R.id.lv_watchsos_list, 3);
		rows = (ListView) sos.findViewById(R.id.lv_watchsos_list);
		assertEquals("SOS1", CommandSteps.rowText(rows, 0, R.id.tv_name));
		assertEquals("", CommandSteps.rowText(rows, 0, R.id.tv_phone));
		assertEquals("13800000003", CommandSteps.rowText(rows, 2, R.id.tv_phone));
	}
}
