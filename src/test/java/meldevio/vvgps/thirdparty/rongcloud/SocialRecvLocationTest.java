package meldevio.vvgps.thirdparty.rongcloud;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.LocationMessage;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.discovery.SocialScreens;
import meldevio.vvgps.activity.discovery.VVFriendDetailActivity;
import meldevio.vvgps.activity.mine.MainActivity;

/** A location a friend sent, tapped in the chat: its marker and address on the map; no map app to navigate with. */
@RunWith(RobolectricTestRunner.class)
public class SocialRecvLocationTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aReceivedLocationIsShownOnTheMap() throws Exception {
		app = new AppDriver();
		SocialScreens.account(app, "13900180001", "王五");
		SocialScreens.account(app, "13900180002", "张三");
		app.befriend("13900180001", "13900180002", SocialScreens.PASSWORD);
		MainActivity main = app.logIn("13900180001", SocialScreens.PASSWORD);
		SocialScreens.imConnected(app, "13900180001");
		String friend = String.valueOf(app.userId("13900180002"));
		RongIM.getInstance().receiveMessage(RongIMClient.ConversationType.PRIVATE, friend, friend,
				LocationMessage.obtain(22.535600, 114.058900, "会展中心", null));

		VVFriendDetailActivity profile = SocialScreens.profile(app, main, 2, 1, "张三");
		profile.findViewById(R.id.btn_vvfrienddetail_talk).performClick();
		Activity chat = app.next(profile);
		ListView messages = SocialScreens.chatMessages(app, chat, 1);
		SocialScreens.tap(messages, 0);
		VVRecvLocationActivity location = (VVRecvLocationActivity) app.rotate(app.next(chat));

		assertEquals("位置信息", SocialScreens.text(location, R.id.tvTitle));
		MapView map = (MapView) location.findViewById(R.id.sendlocation_mapview);
		List<OverlayItem> markers = SocialScreens.markers(map);
		assertEquals(1, markers.size());
		assertEquals(22535600, markers.get(0).getPoint().getLatitudeE6());
		assertEquals(114058900, markers.get(0).getPoint().getLongitudeE6());
		assertEquals(22535600, map.getMapCenter().getLatitudeE6());
		assertEquals("会展中心", ((TextView) map.findViewById(R.id.tv_trackfriendpop_notice)).getText().toString());

		location.findViewById(R.id.btn_vvrecvlocation_goto).performClick();
		AppDriver.clickInDialog(SocialScreens.dialogWith(app, "您尚未安装百度地图或百度地图版本过低，请下载最新的百度地图"), "取消");
		assertFalse(location.isFinishing());
	}
}
