package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/**
 * A friend's live position from the home tab: the marker, the address, the distance to my own
 * fix; talk and navigate. A friend who never reported a position cannot be looked at.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTrackFriendTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void theFriendIsShownWhereHeIsWithHisAddressAndDistance() throws Exception {
		app = new AppDriver();
		String pw = SocialScreens.PASSWORD;
		SocialScreens.account(app, "13900160001", "王五");
		SocialScreens.account(app, "13900160002", "张三");
		SocialScreens.account(app, "13900160003", "李四");
		app.befriend("13900160001", "13900160002", pw);
		app.befriend("13900160001", "13900160003", pw);
		// 张三 by 科技园; 李四 never reported
		SocialScreens.position(app, "13900160002", 22.540000, 113.950000, 10);
		MainActivity main = app.logIn("13900160001", pw);

		final VVTrackFriendActivity tracking = (VVTrackFriendActivity) SocialScreens.homeEntry(app, main, "张三");
		assertEquals("实时位置(张三)", SocialScreens.text(tracking, R.id.tvTitle));
		final MapView map = (MapView) tracking.findViewById(R.id.mapview_trackfriend_map);
		app.waitFor(() -> SocialScreens.markers(map).size() == 1);
		OverlayItem marker = SocialScreens.markers(map).get(0);
		assertEquals(22540000, marker.getPoint().getLatitudeE6());
		assertEquals(113950000, marker.getPoint().getLongitudeE6());
		// the address comes with the next round, 5 s on
		app.waitFor(() -> SocialScreens.text(tracking, R.id.tv_trackfriend_geoinfo).startsWith("深圳市南山区,距离科技园"));

		// my own fix at 市民中心, about 11 km east
		Location phone = new Location(LocationManager.GPS_PROVIDER);
		phone.setLatitude(22.5439);
		phone.setLongitude(114.0596);
		phone.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) tracking.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(phone);
		app.waitFor(() -> SocialScreens.text(tracking, R.id.tv_trackfriend_distance).matches("距离我: 1[01]\\.\\d 公里"));

		tracking.findViewById(R.id.btn_vvtrackfriend_talk).performClick();
		Intent talk = shadowOf(tracking).getNextStartedActivity();
		assertEquals(VVSingleChatActivity.class.getName(), talk.getComponent().getClassName());
		assertEquals(String.valueOf(app.userId("13900160002")), talk.getStringExtra("customid"));
		assertEquals("张三", talk.getStringExtra("customname"));
		// no Baidu map app on this phone to navigate with: the app says so
		tracking.findViewById(R.id.btn_vvtrackfriend_goto).performClick();
		AppDriver.clickInDialog(SocialScreens.dialogWith(app, "您尚未安装百度地图或百度地图版本过低，请下载最新的百度地图"), "取消");
		assertFalse(tracking.isFinishing());
		SocialScreens.pause(tracking);

		VVTrackFriendActivity never = (VVTrackFriendActivity) SocialScreens.homeEntry(app, main, "李四");
		AppDriver.clickInDialog(SocialScreens.dialogWith(app, "该用户从未定位,无法查看此人位置"), "确定");
		assertTrue(never.isFinishing());
		SocialScreens.pause(never);
	}
}
