package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static meldevio.vvgps.activity.discovery.DeviceScreens.*;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/** My device list (filter, tracking) and the shop it opens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private AddObjectActivity hub(String phone) throws Exception {
		DiscoveryActivity home = home(app, app.newUser(phone, "pw1234"));
		tap(home, 0);
		return (AddObjectActivity) app.next(home);
	}

	private MyDeviceListActivity deviceList(AddObjectActivity hub) throws Exception {
		hub.findViewById(R.id.btn_addobject_mydevice).performClick();
		MyDeviceListActivity list = (MyDeviceListActivity) app.next(hub);
		app.waitFor(() -> list.findViewById(R.id.lv_devicelist_list).getVisibility() == View.VISIBLE
				&& ((ListView) list.findViewById(R.id.lv_devicelist_list)).getAdapter().getCount() > 0
				|| list.findViewById(R.id.tv_devicelist_hasnodevice).getVisibility() == View.VISIBLE);
		return list;
	}

	/** The device names the list shows. */
	private static List<String> rows(MyDeviceListActivity list) {
		ListView view = (ListView) list.findViewById(R.id.lv_devicelist_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			names.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.tv_devicename)).getText().toString());
		}
		return names;
	}

	@Test
	public void theListFiltersByNameAndOpensTracking() throws Exception {
		app = new AppDriver();
		AddObjectActivity hub = hub("13900000711");
		MyDeviceListActivity empty = deviceList(hub);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_devicelist_hasnodevice).getVisibility());

		app.addDevice("358688000000166");
		app.addDevice("358688000000158");
		empty.findViewById(R.id.relLeft).performClick();
		assertTrue(empty.isFinishing());
		MyDeviceListActivity list = deviceList(hub);
		assertEquals(Arrays.asList("车载定位器", "儿童手表"), rows(list));

		((EditText) list.findViewById(R.id.et_devicelist_searchname)).setText("手表");
		assertEquals(Arrays.asList("儿童手表"), rows(list));
		ListView view = (ListView) list.findViewById(R.id.lv_devicelist_list);
		view.performItemClick(null, 0, 0);
		Intent track = shadowOf(list).getNextStartedActivity();
		assertEquals(TrackActivity.class.getName(), track.getComponent().getClassName());
		assertEquals("2", track.getStringExtra("deviceid"));
		assertEquals("儿童手表", track.getStringExtra("devicename"));
	}

	@Test
	public void theShopButtonOpensTheShopPage() throws Exception {
		app = new AppDriver();
		MyDeviceListActivity list = deviceList(hub("13900000712"));
		list.findViewById(R.id.btn_devicelist_vvshop).performClick();
		VVShopActivity shop = (VVShopActivity) app.next(list);
		assertEquals("VV商城", text(shop, R.id.tvTitle));
		assertEquals("http://www.jd.com/pinpai/11955-96392.html/",
				shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
