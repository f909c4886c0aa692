package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.service.WatchFollowService;

/**
 * Bluetooth follow. The watch's Bluetooth is switched by command, the phone finds
 * the watch by its name (digits 5-14 of its IMEI), and the follow service tells the screen and
 * the notification bar whether the watch is near. Robolectric's Bluetooth shadows stand for the
 * radio and the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandFollowTest {
	private AppDriver app;
	private ServiceController<WatchFollowService> service;

	@After
	public void stop() {
		if (service != null) {
			service.destroy();
		}
		app.stop();
	}


	@Test
	public void theWatchIsFoundFollowedAndReportedNearOrGone() throws Exception {
		app = new AppDriver();
		Application context = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(false);
		CmdListActivity list = CommandWatchTest.watchCommands(app, "13900000661");
		ListView rows = (ListView) list.findViewById(R.id.cmdlist);

		CommandSteps.tapRow(rows, "蓝牙随行");
		assertNotNull(CommandSteps.find(CommandSteps.dialog().getWindow().getDecorView(), "该手机不支持蓝牙4.0\n无法使用蓝牙随行功能"));
		CommandSteps.tap(CommandSteps.dialog(), "确认");

		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		CommandSteps.tapRow(rows, "蓝牙随行");
		WatchBlueToothEditActivity follow = (WatchBlueToothEditActivity) app.next(list);
		assertEquals("手机蓝牙 : 已关闭", CommandSteps.text(follow, R.id.tv_phonebluetoothswitch));
		assertEquals("蓝牙随行 : 已关闭", CommandSteps.text(follow, R.id.tv_watchfollowswitch));

		follow.findViewById(R.id.btn_watchfollowswitch).performClick();
		app.waitForToast("手机蓝牙尚未打开，无法启动随行服务");
		assertEquals("打开蓝牙随行成功", CommandSteps.result(follow));

		follow.findViewById(R.id.btn_phonebluetoothswitch).performClick();
		assertEquals("手机蓝牙 : 已开启", CommandSteps.text(follow, R.id.tv_phonebluetoothswitch));
		follow.findViewById(R.id.btn_watchfollowswitch).performClick();
		app.waitFor(() -> adapter.isDiscovering());

		// the radio finds another phone and the watch, whose name is its IMEI's digits 5-14
		BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:01");
		shadowOf(other).setName("MI 8");
		BluetoothDevice watch = ShadowBluetoothDevice.newInstance("00:11:22:33:44:02");
		shadowOf(watch).setName("8800000019");
		context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
		context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, watch));
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		app.idle();
		assertEquals("搜索到设备:8800000019", ShadowToast.getTextOfLatestToast());
		assertEquals("蓝牙随行 : 已开启", CommandSteps.text(follow, R.id.tv_watchfollowswitch));

		// the follow service the screen started connects to the watch's address
		Intent started = shadowOf(context).getNextStartedService();
		while (started != null && !started.getComponent().getClassName().equals(WatchFollowService.class.getName())) {
			started = shadowOf(context).getNextStartedService();
		}
		assertNotNull("the follow service was not started", started);
		service = Robolectric.buildService(WatchFollowService.class, started).create();
		BluetoothDevice remote = adapter.getRemoteDevice("00:11:22:33:44:02");
		app.waitFor(() -> !shadowOf(remote).getBluetoothGatts().isEmpty());

		shadowOf(remote).simulateGattConnectionChange(0, BluetoothProfile.STATE_CONNECTED);
		app.idle();
		assertEquals("宝贝在身边", CommandSteps.text(follow, R.id.tv_watchnearyou));

		shadowOf(remote).simulateGattConnectionChange(0, BluetoothProfile.STATE_DISCONNECTED);
		app.idle();
		assertEquals("蓝牙已断开，请确定宝贝的位置!", CommandSteps.text(follow, R.id.tv_watchnearyou));
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(1);
		assertNotNull(notification);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(WatchBlueToothEditActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("358688000000190", open.getStringExtra("imei"));
		// the watch's device id: the fifth device of the seed
		assertEquals("5", open.getStringExtra("deviceid"));

		follow.findViewById(R.id.btn_watchfollowswitch).performClick();
		CommandSteps.waitForResult(app, follow, "关闭蓝牙随行成功");
		assertEquals("蓝牙随行 : 已关闭", CommandSteps.text(follow, R.id.tv_watchfollowswitch));
	}
}
