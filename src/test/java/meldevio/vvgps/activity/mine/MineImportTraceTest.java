package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.track.TrackPoint;
import standin.Store;

/** Import a device's trace: device, time range, the points page by page on the map, saved. */
@RunWith(RobolectricTestRunner.class)
public class MineImportTraceTest {
	private AppDriver app;
	private ImportDeviceTraceActivity screen;

	@After
	public void stop() {
		app.stop();
	}

	// the user turns the time wheels to t
	private void turnWheels(Calendar t) {
		ViewGroup wheels = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.customtime_timepicker)).getChildAt(0);
		int[] values = { t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DATE), t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE) };
		for (int i = 0; i < values.length; i++) {
			((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
		}
	}

	private Calendar hoursAgo(int hours) {
		Calendar t = Calendar.getInstance();
		t.add(Calendar.HOUR_OF_DAY, -hours);
		return t;
	}

	private void tap(int id) {
		screen.findViewById(id).performClick();
	}

	@Test
	public void importTenHoursOfAMovingWatch() throws Exception {
		app = new AppDriver();
		MainActivity main = app.newUser("13900002201", "pw1234");
		app.addDevice("358688000000158");
		app.addDevice("358688000000166");
		SettingMainActivity mine = (SettingMainActivity) app.tab(main, R.id.tab_item_3);
		mine.findViewById(R.id.rel_settingmain_mytrace).performClick();
		MyTraceListActivity traces = (MyTraceListActivity) app.next(mine);
		traces.findViewById(R.id.relRight).performClick();
		traces.findViewById(R.id.rel_mytrace_devicetrace).performClick();
		screen = (ImportDeviceTraceActivity) app.next(traces);

		// the devices come up to choose from; leaving without one is refused
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		Dialog devices = ShadowDialog.getLatestDialog();
		ListView list = (ListView) devices.findViewById(R.id.lv_devicelist);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("车载定位器", ((TextView) first.findViewById(R.id.tv_importdevice_name)).getText().toString());
		assertEquals("VV号 : 80001", ((TextView) first.findViewById(R.id.tv_importdevice_vv)).getText().toString());
		devices.findViewById(R.id.rel_choosedevice_cancelchoose).performClick();
		tap(R.id.btn_customtime_next);
		Dialog refused = ShadowDialog.getLatestDialog();
		assertTrue(AppDriver.dialogTexts(refused).contains("请先选择设备"));
		AppDriver.clickInDialog(refused, "确认");
		tap(R.id.relRight);
		refused = ShadowDialog.getLatestDialog();
		assertTrue(AppDriver.dialogTexts(refused).contains("请先选择设备"));
		AppDriver.clickInDialog(refused, "确认");

		tap(R.id.btn_customtime_choosedevice);
		assertTrue(devices.isShowing());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("儿童手表", ((TextView) screen.findViewById(R.id.tvSonTitle)).getText().toString());

		// an end before the beginning is refused
		turnWheels(hoursAgo(10));
		tap(R.id.btn_customtime_next);
		assertEquals("请输入结束时间", ((TextView) screen.findViewById(R.id.tv_customtime_title)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_customtime_endtime).getVisibility());
		turnWheels(hoursAgo(11));
		tap(R.id.btn_customtime_ok);
		assertEquals("结束时间应大于起始时间，请重新选择", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_customtime_begintime).getVisibility());

		// ten hours up to now: a point each 30 s, fetched in two pages
		turnWheels(hoursAgo(10));
		tap(R.id.btn_customtime_next);
		tap(R.id.btn_customtime_ok);
		final MapView map = (MapView) screen.findViewById(R.id.trackView);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return markers(map) != null && markers(map).size() == 2;
			}
		});
		int points = screen.mapHelper.getLineList().size();
		assertTrue(String.valueOf(points), points >= 1198 && points <= 1200);
		GeoPoint begin = markers(map).getItem(0).getPoint();
		String firstPoint = ((TrackPoint) screen.mapHelper.getLineList().get(0)).getCoordinates();
		assertEquals(Double.parseDouble(firstPoint.split(",")[1]), begin.getLatitudeE6() / 1e6, 1e-5);

		// saved into my traces
		tap(R.id.relRight);
		app.waitForToast("保存轨迹成功");
		assertTrue(screen.isFinishing());
		Store.Trace saved = app.server.getStore().traces.values().iterator().next();
		assertTrue(saved.title, saved.title.startsWith("儿童手表 "));
		assertEquals(points, saved.points.split(";").length);
		mine.findViewById(R.id.rel_settingmain_mytrace).performClick();
		final ListView rows = (ListView) ((MyTraceListActivity) app.next(mine)).findViewById(R.id.tracelistview);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 1;
			}
		});
		assertEquals(saved.title, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_tracetitle)).getText().toString());
	}

	// the begin and end markers
	private static ItemizedOverlay markers(MapView map) {
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof ItemizedOverlay) {
				return (ItemizedOverlay) overlay;
			}
		}
		return null;
	}
}
