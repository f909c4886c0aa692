/*
 * A ServiceConnection whose connect and disconnect callbacks do nothing, for calls that need a
 * connection object but ignore binding events.
 */
package meldevio.vvgps.util2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class EmptyServiceConnection   implements ServiceConnection
{
  public void onServiceConnected(ComponentName componentName, IBinder iBinder)
  {
  }

  public void onServiceDisconnected(ComponentName componentName)
  {
  }
}
