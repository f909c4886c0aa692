package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/**
 * The group map: the members' positions, refreshed every 10 s, with their names; who hides or
 * was never located is named as not visible; a marker opens the member's live position. Someone
 * no longer in the group is told so.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialGroupMapTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private OverlayItem markerOf(MapView map, long member) {
		for (OverlayItem item : SocialScreens.markers(map)) {
			if (item.getTitle().equals(String.valueOf(member))) {
				return item;
			}
		}
		return null;
	}

	@Test
	public void membersAreShownWhereTheyAreAndTheHiddenAreNamed() throws Exception {
		app = new AppDriver();
		String pw = SocialScreens.PASSWORD;
		SocialScreens.account(app, "13900150001", "王五");
		SocialScreens.account(app, "13900150002", "张三");
		SocialScreens.account(app, "13900150003", "李四");
		SocialScreens.account(app, "13900150004", "赵六");
		for (String friend : new String[] { "13900150002", "13900150003", "13900150004" }) {
			app.befriend("13900150001", friend, pw);
		}
		String group = new org.json.JSONObject(app.sendAs("13900150001", pw, ApiUrls.createGroupUrl("家人",
				app.userId("13900150002") + "," + app.userId("13900150003") + "," + app.userId("13900150004"))))
				.getString("friendqunid");
		SocialScreens.position(app, "13900150001", 22.543099, 114.057868, 0);
		SocialScreens.position(app, "13900150002", 22.533317, 113.930431, 12);
		SocialScreens.position(app, "13900150003", 22.548457, 114.131477, 0);
		// 李四 hides from me; 赵六 never reported a position
		app.sendAs("13900150003", pw, ApiUrls.friendsVisibilityUrl(String.valueOf(app.userId("13900150001")), "0"));
		long friend = app.userId("13900150002");

		MainActivity main = app.logIn("13900150001", pw);
		final VVMonitorFriendActivity map = (VVMonitorFriendActivity) SocialScreens.homeEntry(app, main, "家人");
		final MapView mapView = (MapView) map.findViewById(R.id.multivvfriendmapview);
		final TextView hidden = (TextView) map.findViewById(R.id.tv_vvmonitorfriend_unvisiblemember);
		app.waitFor(() -> hidden.getVisibility() == View.VISIBLE);
		assertEquals("家人", SocialScreens.text(map, R.id.tvTitle));
		assertTrue(hidden.getText().toString(), hidden.getText().toString().matches("(李四,赵六|赵六,李四)等人位置不可见"));
		List<OverlayItem> markers = SocialScreens.markers(mapView);
		assertEquals(4, markers.size());
		assertEquals(22533317, markerOf(mapView, friend).getPoint().getLatitudeE6());
		assertEquals(113930431, markerOf(mapView, friend).getPoint().getLongitudeE6());
		assertNull(markerOf(mapView, app.userId("13900150003")));

		// 张三 moves: the next round, 10 s on, shows it
		SocialScreens.position(app, "13900150002", 22.540000, 113.950000, 30);
		try {
			app.waitFor(() -> markerOf(mapView, friend).getPoint().getLongitudeE6() == 113950000);
		} catch (AssertionError stillWaiting) {
			app.waitFor(() -> markerOf(mapView, friend).getPoint().getLongitudeE6() == 113950000);
		}

		SocialScreens.tapMarker(mapView, markerOf(mapView, friend));
		VVTrackFriendActivity tracking = (VVTrackFriendActivity) app.next(map);
		SocialScreens.pause(map);
		SocialScreens.pause(tracking);
		assertEquals("实时位置(张三)", SocialScreens.text(tracking, R.id.tvTitle));

		// 张三, put out of the group, still finds it on his home tab: the map says why it shows nothing
		main = app.logIn("13900150002", pw);
		DiscoveryActivity home = DeviceScreens.home(app, main);
		int entry = DeviceScreens.waitForEntry(app, home, "家人");
		app.sendAs("13900150001", pw, ApiUrls.removeMemberUrl(group, String.valueOf(friend)));
		DeviceScreens.tap(home, entry);
		VVMonitorFriendActivity outside = (VVMonitorFriendActivity) app.next(home);
		Dialog why = SocialScreens.dialogWith(app, "你不在这个群,无法查看位置");
		AppDriver.clickInDialog(why, "确定");
		assertTrue(outside.isFinishing());
	}
}
