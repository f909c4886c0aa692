/*
 * Keeps the paired watch's MAC, name and id in static fields and starts or stops the watch-follow
 * service. The values live only in memory, so they return to their initial values when the process
 * restarts. Start launches the service at once and passes AlarmUtils a 10000 ms interval, and stop
 * cancels through AlarmUtils before stopping the service.
 */
package meldevio.vvgps.util2;

import android.content.Context;
import android.content.Intent;

import meldevio.vvgps.service.WatchFollowService;

public class WatchFollowManager {
	/**
	 * Initial value until setWatchMac is called; the device name and id start empty.
	 */
	private static String watchMac = "02:00:00:00:00:01";
	private static String watchDeviceName = "";
	private static String watchDeviceId = "";

	public static String getWatchMac() {
		return watchMac;
	}

	public static void startWatchFollow(Context context) {
		Intent startIntent = new Intent();
		startIntent.setClass(context, WatchFollowService.class);
		context.startService(startIntent);

		// 10000 ms is ten seconds. The same class and name pair is passed to cancelService in
		// stopWatchFollow.
		AlarmUtils.startRepeatingService(context, 10000L,
				WatchFollowService.class,
				"meldevio.vvgps.service.WatchFollowService");
	}

	public static void setWatchMac(String watchMac) {
		WatchFollowManager.watchMac = watchMac;
	}

	public static String getWatchDeviceName() {
		return watchDeviceName;
	}

	public static void stopWatchFollow(Context context) {
		AlarmUtils.cancelService(context, WatchFollowService.class,
				"meldevio.vvgps.service.WatchFollowService");
		Intent stopIntent = new Intent();
		stopIntent.setClass(context, WatchFollowService.class);
		context.stopService(stopIntent);
	}

	public static void setWatchDeviceName(String watchDeviceName) {
		WatchFollowManager.watchDeviceName = watchDeviceName;
	}

	public static String getWatchDeviceId() {
		return watchDeviceId;
	}

	public static void setWatchDeviceId(String watchDeviceId) {
		WatchFollowManager.watchDeviceId = watchDeviceId;
	}
}
