/*
 * Starts and stops the position upload service. Start launches the service at once and then hands
 * it to AlarmUtils with a one-minute interval. Stop undoes both steps in reverse order.
 */
package meldevio.vvgps.util2;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import meldevio.vvgps.service.UploadPositionService;
import meldevio.vvgps.thirdparty.log.Logger;

public class UploadServiceManager {
	private static ServiceConnection connection = new EmptyServiceConnection();

	public static void startUploadService(Context context) {
		Intent startIntent = new Intent();
		startIntent.setClass(context, UploadPositionService.class);
		context.startService(startIntent);
	
		// 60000 ms is one minute. The same class and name pair is passed to cancelService in
		// stopUploadService.
		AlarmUtils.startRepeatingService(context, 60000L, UploadPositionService.class,
				"meldevio.vvgps.service.UploadPositionService");
		Logger.info("vvgps-uploadservicemanager", "UploadServiceManager:startUploadService()!");
	}

	public static void stopUploadService(Context context) {
		AlarmUtils.cancelService(context, UploadPositionService.class,
				"meldevio.vvgps.service.UploadPositionService");
		
		Intent stopIntent = new Intent();
		stopIntent.setClass(context, UploadPositionService.class);
		context.stopService(stopIntent);

		Logger.info("vvgps-uploadservicemanager", "stopUploadService()!");
	}
}
