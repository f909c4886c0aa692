package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static meldevio.vvgps.activity.discovery.DeviceScreens.*;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** Live tracking of one device from its home grid entry. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTrackTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	/** The tracking screen of the grid entry name, once its first point is shown. */
	private TrackActivity track(DiscoveryActivity home, String name) throws Exception {
		tap(home, waitForEntry(app, home, name));
		TrackActivity track = (TrackActivity) app.next(home);
		app.waitFor(() -> track.findViewById(R.id.pop_trackinfo_state).isShown());
		return track;
	}

	@Test
	public void theTrackingScreenShowsStateBatteryAddressAndDistance() throws Exception {
		app = new AppDriver();
		app.newUser("13900000561", "pw1234");
		app.addDevice("358688000000166");
		app.send(ApiUrls.getHideDeviceUrl("v2", "1"));
		MainActivity main = app.newUser("13900000562", "pw1234");
		app.addDevice("358688000000182");
		app.addDevice("358688000000158");
		app.addDevice("358688000000208");
		app.send(ApiUrls.followObjectUrl("v2", null));
		DiscoveryActivity home = home(app, main);

		TrackActivity car = track(home, "小轿车");
		assertEquals("小轿车", text(car, R.id.tvTitle));
		assertEquals("(V4)", text(car, R.id.tvSonTitle));
		assertEquals("行驶", text(car, R.id.pop_trackinfo_state));
		assertEquals("60km/h", text(car, R.id.pop_trackinfo_speed));
		assertTrue(text(car, R.id.tv_Battery).matches("当前电量 : \\d+%"));
		assertEquals(View.VISIBLE, car.findViewById(R.id.tab_radiogroup).getVisibility());
		app.waitFor(() -> text(car, R.id.track_bottom_geoinfo).startsWith("深圳市南山区,距离科技园"));
		// the phone's own fix at 市民中心, about 11 km east
		Location phone = new Location(LocationManager.NETWORK_PROVIDER);
		phone.setLatitude(22.5439);
		phone.setLongitude(114.0596);
		phone.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) car.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(phone);
		app.waitFor(() -> text(car, R.id.track_txt_distance).matches("距离我: 1[01]\\.\\d KM"));
		// the next point, 5 s later
		app.waitFor(() -> car.mapHelper.getLineList().size() == 2);

		assertEquals("静止", text(track(home, "车载定位器"), R.id.pop_trackinfo_state));
		TrackActivity pet = track(home, "宠物定位器");
		assertEquals("离线", text(pet, R.id.pop_trackinfo_state));
		assertTrue(text(pet, R.id.pop_trackinfo_speed).startsWith("2小时"));
		assertTrue(text(pet, R.id.tv_Battery).startsWith("当前电量 : 电量"));

		// a followed device its owner hid
		tap(home, waitForEntry(app, home, "儿童手表"));
		TrackActivity hidden = (TrackActivity) app.next(home);
		app.waitFor(() -> find(ShadowDialog.getLatestDialog(), "该设备隐身") != null);
		answer("该设备隐身", "确定");
		assertTrue(hidden.isFinishing());

		// the last device tracked comes first on the home tab
		assertEquals("宠物定位器", names(home(app, main)).get(1));
	}
}
