package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static meldevio.vvgps.activity.discovery.DeviceScreens.*;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/** Removing grid entries, each after its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRemoveTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private void remove(DiscoveryActivity home, String name, int deleteRow, String question) throws Exception {
		longPress(home, names(home).indexOf(name)).findViewById(deleteRow).performClick();
		answer(question, "确认");
		app.waitFor(() -> !names(home).contains(name));
	}

	@Test
	public void aDeviceAFollowedDeviceAFriendAndAGroupAreRemovedOnceConfirmed() throws Exception {
		app = new AppDriver();
		app.register("13900000551", "pw1234");
		long me = app.server.getStore().userByName("13900000551").id;
		app.newUser("13900000552", "pw1234");
		long friend = app.server.getStore().userByName("13900000552").id;
		app.addDevice("358688000000166");
		app.send(ApiUrls.addFriendUrl(me, "我是乙", "3"));
		app.logIn("13900000551", "pw1234");
		app.addDevice("358688000000158");
		app.send(ApiUrls.followObjectUrl("v2", null));
		JSONObject requests = new JSONObject(app.send(ApiUrls.friendRequestsUrl()));
		app.send(ApiUrls.acceptFriendUrl(requests.getJSONArray("records").getJSONObject(0).getLong("request_id")));
		app.send(ApiUrls.createGroupUrl("周末骑行", String.valueOf(friend)));

		DiscoveryActivity home = home(app, app.logIn("13900000551", "pw1234"));
		waitForEntry(app, home, "周末骑行");
		assertEquals(Arrays.asList("加好友·设备", "13900000551", "车载定位器", "儿童手表", "13900000552", "周末骑行"), names(home));

		// cancelled: the device stays
		longPress(home, 2).findViewById(R.id.rel_discovery_mydevicepopview_deletedevice).performClick();
		answer("确认删除你的这个设备?", "取消");
		remove(home, "车载定位器", R.id.rel_discovery_mydevicepopview_deletedevice, "确认删除你的这个设备?");
		remove(home, "儿童手表", R.id.rel_discovery_myattentionpopview_delattention, "确认不再关注该设备?");
		remove(home, "13900000552", R.id.rel_discovery_myfriendpopview_delfriend, "确认删除该好友?");
		remove(home, "周末骑行", R.id.rel_discovery_mygrouppopview_delgroup, "确认退出该群组?");
		assertEquals(Arrays.asList("加好友·设备", "13900000551"), names(home));

		// the device is free again: another account adds it
		app.newUser("13900000553", "pw1234");
		app.addDevice("358688000000158");
	}
}
