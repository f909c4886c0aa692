/*
 * Receives GATT connection changes for the watch that WatchFollowService connects to and turns
 * them into a status text in UserInfo plus an app broadcast. A connection means the watch is in
 * range and a disconnection means it left range. The out-of-range path, including the
 * notification, runs only while watch-follow is switched on in UserInfo.
 */
package meldevio.vvgps.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Intent;

import meldevio.vvgps.thirdparty.log.Logger;
import meldevio.vvgps.util2.UserInfo;

class GattCallback extends BluetoothGattCallback {
	
	final WatchFollowService service;
	
	GattCallback(WatchFollowService theService) {
		service = theService;
	}
	
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
    	if (newState == BluetoothAdapter.STATE_CONNECTED) {
    		// 手表在范围之内
    		Logger.info("watchfollow", "watch in range");

    		// Kept for WatchBlueToothEditActivity.onResume, in the words its receiver shows.
    		UserInfo.getInstance().setExtra("宝贝在身边");

    		Intent notifyChangeIntent = new Intent("meldevio.vvgps.bluetoothreceiver.watchnearyou");
    		service.sendBroadcast(notifyChangeIntent);
    	} else if (newState == BluetoothAdapter.STATE_DISCONNECTED) {
    		Logger.info("watchfollow", "watch out of range!!!");

    		// Read at each disconnect, so turning watch-follow off silences the alert, status text
    		// and broadcast for later disconnects; the in-range path ignores this flag.
    		boolean isLive = UserInfo.getInstance().isWatchFollow();
    		if (isLive) {
    			service.showOutOfRangeNotification();
    			
    			UserInfo.getInstance().setExtra("蓝牙已断开，请确定宝贝的位置!");
    			Intent notifyChangeIntent = new Intent("meldevio.vvgps.bluetoothreceiver.watchoutofrange");
    			service.sendBroadcast(notifyChangeIntent);
    		}
    	}
    }
}
