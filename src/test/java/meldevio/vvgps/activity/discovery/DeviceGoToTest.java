package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static meldevio.vvgps.activity.discovery.DeviceScreens.*;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** Navigating to the tracked device, calling the tracked watch. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGoToTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private TrackActivity track(String phone, String imei, String name) throws Exception {
		app = new AppDriver();
		MainActivity main = app.newUser(phone, "pw1234");
		app.addDevice(imei);
		DiscoveryActivity home = home(app, main);
		tap(home, waitForEntry(app, home, name));
		TrackActivity track = (TrackActivity) app.next(home);
		app.waitFor(() -> track.findViewById(R.id.pop_trackinfo_state).isShown());
		return track;
	}

	@Test
	public void navigationSaysWhenThereIsNoMapApp() throws Exception {
		TrackActivity track = track("13900000571", "358688000000174", "电动车定位器");
		assertEquals(View.GONE, track.findViewById(R.id.btn_callwatch).getVisibility());
		track.findViewById(R.id.btn_goto).performClick();
		assertNotNull(find(ShadowDialog.getLatestDialog(), "您尚未安装百度地图或百度地图版本过低，请下载最新的百度地图"));
		answer("提示", "确定");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(track.isFinishing());
	}

	@Test
	public void theCallButtonOfAWatchCallsItsNumber() throws Exception {
		TrackActivity track = track("13900000572", "358688000000190", "老人手表");
		assertEquals(View.VISIBLE, track.findViewById(R.id.btn_callwatch).getVisibility());
		track.findViewById(R.id.btn_callwatch).performClick();
		Intent call = shadowOf(track).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138005", call.getDataString());
	}
}
