package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static meldevio.vvgps.activity.discovery.DeviceScreens.*;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/** Switching my own status between online and invisible. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics, for the status button's height
public class DeviceStatusTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void theHideButtonAndAShakeSwitchMyStatus() throws Exception {
		app = new AppDriver();
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		DiscoveryActivity home = home(app, app.newUser("13900000521", "pw1234"));
		assertEquals("在线", text(home, R.id.tv_discovery_statushead));
		// the status button is as high as its text needs
		View hide = home.findViewById(R.id.btn_discovery_hide);
		int shown = hide.getHeight();
		hide.measure(View.MeasureSpec.makeMeasureSpec(hide.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertTrue(shown + " < " + hide.getMeasuredHeight(), shown >= hide.getMeasuredHeight());

		home.findViewById(R.id.btn_discovery_hide).performClick();
		app.waitForToast("您已经处于隐身状态");
		assertEquals("隐身", text(home, R.id.tv_discovery_statushead));
		assertEquals(1, app.server.getStore().userByName("13900000521").hidden);

		// a shake: more than 17 m/s² on an axis, 3 s after the last one at the earliest
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 20, 0, 9.8f }).build());
		app.waitForToast("您已经处于在线状态");
		assertEquals("在线", text(home, R.id.tv_discovery_statushead));
		assertEquals(0, app.server.getStore().userByName("13900000521").hidden);
	}
}
