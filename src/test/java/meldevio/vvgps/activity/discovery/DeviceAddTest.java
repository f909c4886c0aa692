package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static meldevio.vvgps.activity.discovery.DeviceScreens.*;

import android.view.ViewGroup;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** Adding a device by its barcode, from the home tab's "add" entry. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aKnownCodeAddsTheDeviceWhoseNameSimAndIconAreThenSaved() throws Exception {
		app = new AppDriver();
		DiscoveryActivity home = home(app, app.newUser("13900000701", "pw1234"));
		ScanBarcodeActivity scan = scanScreen(app, home);
		scan.handleDecode(new Result("358688000000174", null, null, BarcodeFormat.QR_CODE), null);

		SetDeviceInfoActivity info = (SetDeviceInfoActivity) app.next(scan);
		// turned, the screen is made anew from the same Intent and shows the same device
		info = (SetDeviceInfoActivity) app.rotate(info);
		assertEquals("358688000000174", text(info, R.id.adddevice_imei));
		assertEquals("GT02", text(info, R.id.adddevice_devicetype));
		assertEquals("13800138003", text(info, R.id.adddevice_sim));
		assertEquals("电动车定位器", text(info, R.id.adddevice_name));

		info.findViewById(R.id.img_editdevice_devicehead).performClick();
		SetDeviceHeadActivity head = (SetDeviceHeadActivity) app.next(info);
		head.findViewById(R.id.img_btn1).performClick();
		head.findViewById(R.id.relRight).performClick();
		shadowOf(info).receiveResult(head.getIntent(), shadowOf(head).getResultCode(), shadowOf(head).getResultIntent());

		((EditText) info.findViewById(R.id.adddevice_sim)).setText("1391111");
		info.findViewById(R.id.relRight).performClick();
		assertEquals("请填写正确的手机号码!", ShadowToast.getTextOfLatestToast());

		((EditText) info.findViewById(R.id.adddevice_sim)).setText("13911112222");
		((EditText) info.findViewById(R.id.adddevice_name)).setText("我的电动车");
		info.findViewById(R.id.relRight).performClick();
		MainActivity main = (MainActivity) app.next(info);
		assertEquals("编辑设备信息成功!", ShadowToast.getTextOfLatestToast());

		home = home(app, main);
		int at = waitForEntry(app, home, "我的电动车");
		assertEquals("25", entry(home, at).image);
		assertEquals("流量卡号: 13911112222", text(detail(app, longPress(home, at), "我的电动车"), R.id.tv_discovery_mydevicedetail_devicesim));
	}

	@Test
	public void anUnknownCodeOpensTheFailScreenWhoseButtonScansAgain() throws Exception {
		app = new AppDriver();
		DiscoveryActivity home = home(app, app.newUser("13900000702", "pw1234"));
		ScanBarcodeActivity scan = scanScreen(app, home);
		scan.handleDecode(new Result("123456", null, null, BarcodeFormat.QR_CODE), null);

		AddDeviceFailActivity fail = (AddDeviceFailActivity) app.next(scan);
		fail = (AddDeviceFailActivity) app.rotate(fail);
		assertEquals("添加设备失败,因为:\n设备不存在\n设备的imei号为:123456", text(fail, R.id.adddevicefail_failinfo));
		ViewGroup page = (ViewGroup) ((ViewGroup) fail.findViewById(android.R.id.content)).getChildAt(0);
		page.getChildAt(page.getChildCount() - 1).performClick();
		assertEquals(ScanBarcodeActivity.class.getName(),
				shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(fail.isFinishing());
	}
}
