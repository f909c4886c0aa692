package meldevio.vvgps.activity.discovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;

/**
 * The system's side of the services named in RUN, for the tests that need them running:
 * Robolectric only records startService and stopService, while the system creates the service,
 * hands it each command, destroys it when stopped and lists it in getRunningServices from the
 * moment it was started. Each look at the running services first does what the app asked for.
 */
@Implements(ActivityManager.class)
public class MineRunningServices extends ShadowActivityManager {
	private static final List<String> RUN = Arrays.asList("meldevio.vvgps.service.RecordMyTraceService");
	private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<String, ServiceController<? extends Service>>();
	private static int startId = 0;

	/** Creates, commands and destroys the services as the app's start and stop requests ask. */
	public static void sync() throws ClassNotFoundException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		while ((intent = app.getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			if (!RUN.contains(name)) {
				continue;
			}
			ServiceController<? extends Service> service = running.get(name);
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				running.put(name, service);
			}
			service.get().onStartCommand(intent, 0, ++startId);
		}
		while ((intent = app.getNextStoppedService()) != null) {
			ServiceController<? extends Service> service = running.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
		}
	}

	/** Ends every service still running (the test is over). */
	public static void stopAll() {
		for (ServiceController<? extends Service> service : running.values()) {
			service.destroy();
		}
		running.clear();
	}

	@Implementation
	@Override
	protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
		try {
			sync();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		List<ActivityManager.RunningServiceInfo> list = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (String name : running.keySet()) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName("meldevio.vvgps", name);
			list.add(info);
		}
		return list;
	}
}
