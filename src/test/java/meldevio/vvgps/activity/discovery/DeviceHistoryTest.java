package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static meldevio.vvgps.activity.discovery.DeviceScreens.*;

import android.app.Dialog;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** Playing back a device's track, from the tracking screen's playback tab. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHistoryTest {
	private AppDriver app;
	private DiscoveryActivity home;

	@After
	public void stop() {
		app.stop();
	}

	private HistoryActivity playback(String name) throws Exception {
		tap(home, waitForEntry(app, home, name));
		TrackActivity track = (TrackActivity) app.next(home);
		app.waitFor(() -> track.findViewById(R.id.pop_trackinfo_state).isShown());
		track.findViewById(R.id.tab_btn_playback).performClick();
		return (HistoryActivity) app.next(track);
	}

	/** Picks a range in the range list the title bar's right button opens. */
	private void choose(HistoryActivity history, int range) {
		PopupWindow ranges = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (ranges == null || !ranges.isShowing()) {
			history.findViewById(R.id.relRight).performClick();
			ranges = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		}
		ranges.getContentView().findViewById(range).performClick();
	}

	private SeekBar progress(HistoryActivity history) {
		return (SeekBar) history.findViewById(R.id.seekBar);
	}

	private void play(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	@Test
	public void aRangeLoadsPageByPageAndPlaysToItsStatistics() throws Exception {
		app = new AppDriver();
		MainActivity main = app.newUser("13900000591", "pw1234");
		app.addDevice("358688000000174");
		app.addDevice("358688000000158");
		app.addDevice("358688000000208");
		home = home(app, main);

		HistoryActivity history = playback("电动车定位器");
		assertEquals("电动车定位器", text(history, R.id.tvTitle));
		// yesterday: a point every 30 s (2879 after its 00:00:00 up to 23:59:59), in pages of 1000
		choose(history, R.id.yesterdayTv);
		app.waitFor(() -> progress(history).getMax() > 2000);
		choose(history, R.id.lastHourTv);
		app.waitFor(() -> progress(history).getMax() == 120);
		assertEquals("35km/h", text(history, R.id.device_speed));
		String first = text(history, R.id.gps_time);
		play(Duration.ofSeconds(8));
		assertEquals(11, progress(history).getProgress());
		assertNotEquals(first, text(history, R.id.gps_time));
		play(Duration.ofSeconds(100));
		Dialog done = ShadowDialog.getLatestDialog();
		assertNotNull(find(done, "回放完成"));
		assertTrue(text(done, R.id.editTotal).matches("3[0-5](\\.\\d+)? km"));
		assertEquals("0秒", text(done, R.id.editStopTime));
		answer("回放完成", "确定");
		assertFalse(done.isShowing());

		// a custom range that ends where it begins
		history.findViewById(R.id.relRight).performClick();
		choose(history, R.id.customTv);
		history.findViewById(R.id.btn_customtime_next).performClick();
		history.findViewById(R.id.btn_customtime_ok).performClick();
		app.waitForToast("结束时间应大于起始时间，请重新选择");

		// a device standing still sends a point every 20 minutes: the gaps are stops
		HistoryActivity still = playback("车载定位器");
		choose(still, R.id.lastHourTv);
		app.waitFor(() -> progress(still).getMax() == 3);
		play(Duration.ofSeconds(5));
		assertEquals("40分", text(ShadowDialog.getLatestDialog(), R.id.editStopTime));
		answer("回放完成", "确定");
		MapView map = (MapView) still.findViewById(R.id.playbackView);
		ItemizedOverlay<?> stops = null;
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof ItemizedOverlay) {
				stops = (ItemizedOverlay<?>) overlay;
			}
		}
		assertEquals(3, stops.size());
		stops.onTap(stops.getItem(1).getPoint(), map);
		assertEquals("20分", text(still, R.id.stopinfo_lasttime));

		// the device went offline two hours ago
		HistoryActivity offline = playback("宠物定位器");
		choose(offline, R.id.lastHourTv);
		app.waitForToast("该时间段内没有轨迹数据");
	}
}
