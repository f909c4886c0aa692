/*
 * Schedules and cancels repeated starts of a service through AlarmManager, wrapping the service
 * Intent in a PendingIntent with request code 0.
 */
package meldevio.vvgps.util2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmUtils {
  
  public static void startRepeatingService(Context context, long interval, Class cls, String cmd){
      AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);  
      Intent service = new Intent(context, cls);  
      service.setAction(cmd);
      service.putExtra("uploadnotify", "uploadnotify");
      PendingIntent pendingIntent = PendingIntent.getService(context, 0, service, 0);  
      // ELAPSED_REALTIME_WAKEUP counts from boot and can wake the device; the first start comes
      // 5000 ms from now, then one every interval milliseconds.
      alarmManager.setRepeating(  
              AlarmManager.ELAPSED_REALTIME_WAKEUP,  
              SystemClock.elapsedRealtime() + 5 * 1000,
              interval,  
              pendingIntent);
  }
  
  public static void cancelService(Context context, Class cls, String action) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent service = new Intent(context, cls);
    service.setAction(action);
    // Cancelling works by rebuilding an equal PendingIntent with the same class, action and
    // request code 0; Intent extras are not part of that match.
    PendingIntent pendingIntent = PendingIntent.getService(context, 0, service,
        PendingIntent.FLAG_UPDATE_CURRENT);
    alarmManager.cancel(pendingIntent);
}

}
