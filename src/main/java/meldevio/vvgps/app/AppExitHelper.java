package meldevio.vvgps.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (each adds itself in onCreate and removes itself in onDestroy), so
 * that logging out can close them all and exiting can end the app.
 */
public class AppExitHelper {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void register(Activity activity) {
		addActivity(activity);
	}

	public static void unregister(Activity activity) {
		removeActivity(activity);
	}

	/**
	 * Finishes every open activity. One started just before (e.g. the login screen after
	 * logging out) has not run onCreate yet, so it stays.
	 */
	public static synchronized void finishAll() {
		// A copy, because each finished activity removes itself in its onDestroy.
		List<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Closes every activity and ends the app's process.
	 */
	public static void exitApp() {
		finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
