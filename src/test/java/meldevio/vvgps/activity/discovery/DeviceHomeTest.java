package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static meldevio.vvgps.activity.discovery.DeviceScreens.*;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/** The home tab's map and grid of own and followed devices, friends and groups. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHomeTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private Intent opened(DiscoveryActivity home) {
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void theHomeTabShowsEveryoneOnTheMapAndGridAndOpensTheirScreens() throws Exception {
		app = new AppDriver();
		app.register("13900000501", "pw1234");
		long me = app.server.getStore().userByName("13900000501").id;
		app.newUser("13900000503", "pw1234");
		app.send(ApiUrls.addFriendUrl(me, "我是丙", "3"));
		app.newUser("13900000502", "pw1234");
		long friend = app.server.getStore().userByName("13900000502").id;
		app.addDevice("358688000000166");
		app.send(ApiUrls.getHideDeviceUrl("v2", "1"));
		app.send(ApiUrls.addFriendUrl(me, "我是乙", "3"));

		app.logIn("13900000501", "pw1234");
		app.addDevice("358688000000158");
		app.addDevice("358688000000174");
		app.send(ApiUrls.followObjectUrl("v2", null));
		JSONObject requests = new JSONObject(app.send(ApiUrls.friendRequestsUrl()));
		JSONObject fromFriend = requests.getJSONArray("records").getJSONObject(0);
		assertEquals(friend, fromFriend.getLong("customer_id"));
		app.send(ApiUrls.acceptFriendUrl(fromFriend.getLong("request_id")));
		long group = new JSONObject(app.send(ApiUrls.createGroupUrl("周末骑行", String.valueOf(friend)))).getLong("friendqunid");

		DiscoveryActivity home = home(app, app.logIn("13900000501", "pw1234"));
		assertEquals(Arrays.asList("加好友·设备", "13900000501", "车载定位器", "电动车定位器", "儿童手表", "13900000502", "周末骑行"),
				names(home));
		assertEquals("儿童手表,13900000502等人位置不可见", text(home, R.id.discovery_head_unvisiblemember));
		app.waitFor(() -> "1".equals(text(home, R.id.tv_discovery_unreadmsg)));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_discovery_unreadmsg).getVisibility());

		MapView map = (MapView) home.findViewById(R.id.discovery_head_mapview);
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) map.getOverlays().get(0);
		assertEquals(4, markers.size());
		assertEquals("1", markers.getItem(0).getTitle());
		assertEquals("3", markers.getItem(2).getTitle());
		markers.onTap(markers.getItem(2).getPoint(), map);
		Intent track = opened(home);
		assertEquals(TrackActivity.class.getName(), track.getComponent().getClassName());
		assertEquals("3", track.getStringExtra("deviceid"));

		tap(home, 0);
		assertEquals(AddObjectActivity.class.getName(), opened(home).getComponent().getClassName());
		tap(home, 1);
		assertEquals(RecordMyTraceActivity.class.getName(), opened(home).getComponent().getClassName());
		tap(home, 4);
		track = opened(home);
		assertEquals(TrackActivity.class.getName(), track.getComponent().getClassName());
		assertEquals("2", track.getStringExtra("deviceid"));
		tap(home, 5);
		Intent trackFriend = opened(home);
		assertEquals(VVTrackFriendActivity.class.getName(), trackFriend.getComponent().getClassName());
		assertEquals(friend, trackFriend.getLongExtra("customid", 0));
		tap(home, 6);
		Intent monitor = opened(home);
		assertEquals(VVMonitorFriendActivity.class.getName(), monitor.getComponent().getClassName());
		assertEquals(group, monitor.getLongExtra("groupid", 0));

		home.findViewById(R.id.rel_discovery_maillist).performClick();
		assertEquals(MyFriendListActivity.class.getName(), opened(home).getComponent().getClassName());
		home.findViewById(R.id.rel_discovery_msg).performClick();
		assertEquals(AllMessageListActivity.class.getName(), opened(home).getComponent().getClassName());
	}
}
