package meldevio.vvgps.activity.discovery;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

/**
 * Shaking the phone switches the user between online and invisible. A shake is an acceleration
 * above 17 m/s² on any axis; lastRequestTime keeps one shake from sending a burst of switches.
 */
class DiscoverySensorListener implements SensorEventListener {
	final DiscoveryActivity activity;

	DiscoverySensorListener(DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
			long now = SystemClock.elapsedRealtime();
			if (now - activity.lastRequestTime > 3000) {
				activity.lastRequestTime = now;
				activity.vibrator.vibrate(500);
				activity.toggleHideStatus();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Accuracy plays no part in telling a shake.
	}
}
