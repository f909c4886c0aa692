/*
 * Follows a paired watch over Bluetooth LE. While watch-follow is on, a timer tries every 2 s to
 * open a GATT link to the stored watch address. GattCallback reports connection changes back and
 * calls showOutOfRangeNotification when the link drops. One BluetoothGatt is created and then
 * reused through connect(); onDestroy stops the timer and disconnects it.
 */
package meldevio.vvgps.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import meldevio.vvgps.activity.discovery.WatchBlueToothEditActivity;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.util2.WatchFollowManager;

// 手表跟随
public class WatchFollowService extends Service {

	private BluetoothManager bluetoothManager = null;
	private BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Created on the first connect attempt and kept for reconnects.
	 */
	private BluetoothGatt gatt = null;
	
	private Timer timer = null;
	private ScanTask scanTask = null;

	private class ScanTask extends TimerTask {

		@Override
		public void run() {
			connect();
		}
		
	}
	
	/**
	 * The null guard allows only one scan timer; the first attempt runs after 2 s.
	 */
	private void startScan() {
		if (timer == null) {
			timer = new Timer();
			scanTask = new ScanTask();
			
			timer.schedule(scanTask, 2000, 2000);
		}
	}

	private void stopScan() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			
			scanTask = null;
		}
	}
	
	/**
	 * Returns false when the device lacks BLE or a Bluetooth adapter, and onCreate then never
	 * starts scanning.
	 */
	private boolean initBluetooth() {
		if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
		}
			
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
		}
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			return false;
		}

		bluetoothAdapter = ((BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

		return true;
	}
	
	/**
	 * Skipped while Bluetooth is off or no watch address is stored; autoConnect false makes each
	 * attempt a direct connection, and the timer repeats it.
	 */
	private void connect() {
        if (!bluetoothAdapter.isEnabled() || bluetoothAdapter == null || WatchFollowManager.getWatchMac() == null ) {
            return;
        }

        if (gatt != null) {
            gatt.connect();
        } else {
            gatt = bluetoothAdapter.getRemoteDevice(WatchFollowManager.getWatchMac()).connectGatt(this, false,
                    new GattCallback(this));
        }
    }

	/**
	 * Only disconnects; the gatt object is kept.
	 */
	private void disconnect() {
		if (bluetoothAdapter != null && gatt != null) {
			gatt.disconnect();
		}
	}

	@SuppressWarnings("deprecation")
	final void showOutOfRangeNotification() {
		NotificationManager mn = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		Notification notification = new Notification();
		notification.icon = android.R.drawable.stat_notify_chat;
		
		long when = System.currentTimeMillis();
		
		notification.icon = android.R.drawable.stat_notify_chat;
		notification.tickerText = "Test Notification";
		notification.when = when;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;
		
		// Tapping the notification opens the watch edit screen, with the watch's name under
		// deviceid and its id under imei.
		Intent it = new Intent(this, WatchBlueToothEditActivity.class);
		it.putExtra("deviceid", WatchFollowManager.getWatchDeviceName());
		it.putExtra("imei", WatchFollowManager.getWatchDeviceId());
		
		// Apps targeting Android 12 or later must give a PendingIntent an explicit mutability
		// flag.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE);
		
		notification = new Notification.Builder(this).setSmallIcon(notification.icon).setTicker(notification.tickerText)
				.setWhen(when).setDefaults(notification.defaults).setContentTitle("").setContentText("手表超出范围啦!!!")
				.setContentIntent(pIntent).getNotification();
		
		// The id is always 1, so each new out-of-range alert replaces the previous one.
		mn.notify(1, notification);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// 初始化蓝牙
		if (initBluetooth()) {
			// Read only at creation, so turning watch-follow on later does not start scanning in a
			// running service.
			if (UserInfo.getInstance().isWatchFollow()) {
				startScan();
			}
		}
	}

	@Override
	public void onDestroy() {
		stopScan();
		disconnect();
		
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// No command extras are handled; a start call only matters by creating the service when it
		// is not running.
		return super.onStartCommand(intent, flags, startId);
	}
	
	
}
