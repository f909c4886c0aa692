package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import cn.jpush.android.api.JPushInterface;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.service.UploadPositionService;
import meldevio.vvgps.util2.UserInfo;
import standin.Store;

/** The push alias, the phone's position reported to the server, none while hidden. */
@RunWith(RobolectricTestRunner.class)
public class MinePositionUploadTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private void fix(double latitude, double longitude) {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setSpeed(5);
		location.setBearing(90);
		location.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(location);
		app.idle();
	}

	// a minute passes and the service's repeating alarm goes off; its intent is handed back
	private Intent alarm(UploadPositionService service) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(60000, alarm.getIntervalMs());
		Intent notify = shadowOf(alarm.operation).getSavedIntent();
		service.onStartCommand(notify, 0, 2);
		return notify;
	}

	@Test
	public void aFixIsUploadedWhereTheDecimalSeparatorIsAComma() throws Exception {
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			app = new AppDriver();
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
					Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
			shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
					.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
			app.newUser("13900001402", "pw1234");
			final Store.User user = app.server.getStore().userByName("13900001402");
			final Intent[] started = new Intent[1];
			app.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
					return started[0] != null;
				}
			});
			UploadPositionService service = Robolectric.buildService(UploadPositionService.class, started[0]).create().get();

			fix(22.551234, 114.061234);
			alarm(service);
			app.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return user.positionTime != 0;
				}
			});
			assertEquals(22.551234, user.latitude, 1e-6);
			service.onDestroy();
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void pushAliasAndPositionUploadStopWhileHidden() throws Exception {
		app = new AppDriver();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final MainActivity main = app.newUser("13900001401", "pw1234");
		final Store.User user = app.server.getStore().userByName("13900001401");
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(user.id).equals(JPushInterface.getAlias()) && !JPushInterface.isPushStopped(main);
			}
		});

		// the main screen started the upload service
		final Intent[] started = new Intent[1];
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
				return started[0] != null;
			}
		});
		assertEquals(UploadPositionService.class.getName(), started[0].getComponent().getClassName());
		UploadPositionService service = Robolectric.buildService(UploadPositionService.class, started[0]).create().get();

		fix(22.551234, 114.061234);
		Intent notify = alarm(service);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return user.positionTime != 0;
			}
		});
		assertEquals(22.551234, user.latitude, 1e-6);
		assertEquals(114.061234, user.longitude, 1e-6);
		assertEquals(5, user.speed);

		// hidden (the home tab's button): the upload stops, its alarm is cancelled
		app.tab(main, R.id.tab_item_1).findViewById(R.id.btn_discovery_hide).performClick();
		final Intent[] stopped = new Intent[1];
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				stopped[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
				return stopped[0] != null;
			}
		});
		assertEquals(UploadPositionService.class.getName(), stopped[0].getComponent().getClassName());
		assertEquals(1, UserInfo.getInstance().getHidden());
		assertEquals(1, user.hidden);
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		// a tick that comes before the service ends reports nothing either
		user.positionTime = 0;
		fix(22.561234, 114.071234);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		service.onStartCommand(notify, 0, 3);
		app.idle();
		assertEquals(0, user.positionTime);
		assertEquals(22.551234, user.latitude, 1e-6);

		// and the next log-in starts no upload
		service.onDestroy();
		app.logIn("13900001401", "pw1234");
		app.idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
