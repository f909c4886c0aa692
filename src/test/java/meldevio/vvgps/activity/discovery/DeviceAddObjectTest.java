package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static meldevio.vvgps.activity.discovery.DeviceScreens.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** The "add" hub, the home grid's first entry. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddObjectTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private String opened(AddObjectActivity hub, int row) {
		hub.findViewById(row).performClick();
		return shadowOf(hub).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theHubShowsMyVvNumberAndOpensItsFourScreens() throws Exception {
		app = new AppDriver();
		MainActivity main = app.newUser("13900000721", "pw1234");
		DiscoveryActivity home = home(app, main);
		assertEquals("加好友·设备", names(home).get(0));
		tap(home, 0);
		AddObjectActivity hub = (AddObjectActivity) app.next(home);

		assertEquals("添加", text(hub, R.id.tvTitle));
		assertEquals("我的VV号:" + app.server.getStore().userByName("13900000721").id, text(hub, R.id.tv_addobject_myvvnum));
		assertEquals(SearchObjectActivity.class.getName(), opened(hub, R.id.tv_addobject_search));
		assertEquals(MyDeviceListActivity.class.getName(), opened(hub, R.id.btn_addobject_mydevice));
		assertEquals(LaunchPartyActivity.class.getName(), opened(hub, R.id.rel_addobject_launchparty));
		assertEquals(ScanBarcodeActivity.class.getName(), opened(hub, R.id.rel_addobject_scandevice));
		hub.findViewById(R.id.relLeft).performClick();
		assertTrue(hub.isFinishing());
	}
}
