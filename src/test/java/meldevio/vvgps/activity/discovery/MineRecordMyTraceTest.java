package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.activity.mine.MyTraceListActivity;
import meldevio.vvgps.activity.mine.SettingMainActivity;
import meldevio.vvgps.util2.TraceRecorder;
import standin.Store;

/** Record my own trace (start, pause, resume, stop) and upload it into my traces. */
@RunWith(RobolectricTestRunner.class)
// the recording service's clock (System.currentTimeMillis) is the test's clock, as SystemClock is
@Config(shadows = MineRunningServices.class, instrumentedPackages = "meldevio.vvgps.service")
public class MineRecordMyTraceTest {
	private AppDriver app;
	private RecordMyTraceActivity record;
	private LocationManager locations;

	@After
	public void stop() {
		MineRunningServices.stopAll();
		app.stop();
	}

	private String text(int id) {
		return ((TextView) record.findViewById(id)).getText().toString();
	}

	// which of start, pause, resume and stop show
	private String buttons() {
		int[] ids = { R.id.btn_recordmytrack_start, R.id.btn_recordmytrack_pause, R.id.btn_recordmytrack_resume, R.id.btn_recordmytrack_stop };
		String[] names = { "start", "pause", "resume", "stop" };
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			if (record.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
				shown.append(shown.length() == 0 ? "" : ",").append(names[i]);
			}
		}
		return shown.toString();
	}

	// the phone walks on to the n-th point (111 m north each); eleven seconds later the recorder
	// takes it
	private void walkTo(final int n) throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.540000 + n * 0.001);
		fix.setLongitude(114.050000);
		fix.setSpeed(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locations).simulateLocation(fix);
		app.idle();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TraceRecorder.getPositionCount() == n && text(R.id.tv_recordmytrack_speed).equals("18 km/h");
			}
		});
	}

	private Dialog stopDialog() {
		record.findViewById(R.id.btn_recordmytrack_stop).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void recordPauseResumeStopAndUploadIntoMyTraces() throws Exception {
		app = new AppDriver();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = app.newUser("13900000781", "pw1234");

		// my traces, its menu, "record"
		SettingMainActivity mine = (SettingMainActivity) app.tab(main, R.id.tab_item_3);
		mine.findViewById(R.id.rel_settingmain_mytrace).performClick();
		MyTraceListActivity traces = (MyTraceListActivity) app.next(mine);
		traces.findViewById(R.id.relRight).performClick();
		assertEquals(View.VISIBLE, traces.findViewById(R.id.rel_mytrace_funlist).getVisibility());
		traces.findViewById(R.id.rel_mytrace_recordtrace).performClick();
		record = (RecordMyTraceActivity) app.next(traces);
		assertEquals("start", buttons());

		// GPS is off: the screen asks for it, and asks again when the user comes back without it
		record.findViewById(R.id.btn_recordmytrack_start).performClick();
		AppDriver.clickInDialog(ShadowDialog.getLatestDialog(), "打开gps");
		ShadowActivity.IntentForResult settings = AppDriver.nextForResult(record);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
		shadowOf(record).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(AppDriver.dialogTexts(again).contains("记录轨迹需要打开GPS，是否继续?"));
		AppDriver.clickInDialog(again, "打开gps");
		settings = AppDriver.nextForResult(record);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(record).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertEquals("pause,stop", buttons());

		walkTo(1);
		walkTo(2);
		assertEquals("0.11 km", text(R.id.tv_recordmytrack_distance));
		assertTrue(text(R.id.tv_recordmytrack_costtime), text(R.id.tv_recordmytrack_costtime).endsWith("秒"));

		// stop with two points: too few to upload; the recording stays paused
		Dialog stop = stopDialog();
		assertEquals("resume,stop", buttons());
		stop.findViewById(R.id.rel_stoprecord_save).performClick();
		Dialog tooFew = ShadowDialog.getLatestDialog();
		assertTrue(AppDriver.dialogTexts(tooFew).contains("轨迹点太少，无法上传轨迹"));
		AppDriver.clickInDialog(tooFew, "确认");

		record.findViewById(R.id.btn_recordmytrack_resume).performClick();
		assertEquals("pause,stop", buttons());
		walkTo(3);
		walkTo(4);
		record.findViewById(R.id.btn_recordmytrack_pause).performClick();
		assertEquals("resume,stop", buttons());
		record.findViewById(R.id.btn_recordmytrack_resume).performClick();
		walkTo(5);
		assertEquals("0.45 km", text(R.id.tv_recordmytrack_distance));

		// "cancel" in the stop dialog leaves it paused; "save" uploads it
		stopDialog().findViewById(R.id.rel_stoprecord_cancel).performClick();
		assertEquals("resume,stop", buttons());
		stopDialog().findViewById(R.id.rel_stoprecord_save).performClick();
		app.waitForToast("上传轨迹成功!");
		assertEquals("start", buttons());
		assertEquals(0, TraceRecorder.getPositionCount());

		// the trace is in my traces
		Store.Trace uploaded = app.server.getStore().traces.values().iterator().next();
		assertEquals(5, uploaded.points.split(";").length);
		assertEquals(3, uploaded.targetType);
		final MyTraceListActivity list = (MyTraceListActivity) app.next(record);
		final ListView rows = (ListView) list.findViewById(R.id.tracelistview);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 1;
			}
		});
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals(uploaded.title, ((TextView) row.findViewById(R.id.tv_tracetitle)).getText().toString());
	}
}
