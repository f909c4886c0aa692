package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static meldevio.vvgps.activity.discovery.DeviceScreens.*;

import android.app.Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/** An own device's quick card and detail, by a long press on its grid entry. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aLongPressShowsTheQuickCardAndItsDetail() throws Exception {
		app = new AppDriver();
		app.newUser("13900000531", "pw1234");
		app.addDevice("358688000000174");
		app.addDevice("358688000000190");
		app.newUser("13900000532", "pw1234");
		app.send(ApiUrls.followObjectUrl("v5", null));
		DiscoveryActivity home = home(app, app.logIn("13900000531", "pw1234"));
		int car = waitForEntry(app, home, "电动车定位器");

		Dialog card = longPress(home, car);
		assertEquals("电动车定位器", text(card, R.id.tv_discovery_mydevicepopview_devicename));
		assertEquals("设备短号:V3", text(card, R.id.tv_discovery_mydevicepopview_deviceid));
		Dialog detail = detail(app, card, "电动车定位器");
		assertEquals("设备类型: GT02", text(detail, R.id.tv_discovery_mydevicedetail_devicetype));
		assertEquals("IMEI号: 358688000000174", text(detail, R.id.tv_discovery_mydevicedetail_deviceimei));
		assertEquals("流量卡号: 13800138003", text(detail, R.id.tv_discovery_mydevicedetail_devicesim));
		assertEquals("识别圈: 未设置", text(detail, R.id.tv_discovery_mydevicedtail_devicefence));
		assertEquals("关注人数: 0 人", text(detail, R.id.tv_discovery_mydevicedetail_deviceattentionercount));
		detail.findViewById(R.id.rel_discovery_mydevicedetail_closedetail).performClick();
		assertFalse(detail.isShowing());

		detail = detail(app, longPress(home, waitForEntry(app, home, "老人手表")), "老人手表");
		assertEquals("设备类型: VV007", text(detail, R.id.tv_discovery_mydevicedetail_devicetype));
		assertEquals("关注人数: 1 人", text(detail, R.id.tv_discovery_mydevicedetail_deviceattentionercount));

		// the add entry and my own entry have no card
		int shown = ShadowDialog.getShownDialogs().size();
		longPress(home, 0);
		longPress(home, 1);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}
