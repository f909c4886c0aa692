/*
 * Stand-in for the JPush Android SDK, written for this project. The real SDK keeps a connection to
 * the push server; this one keeps what the app tells it: whether pushing is on, and the alias and
 * tags this phone is known by. setAliasAndTags answers its callback on the main looper. The push
 * server's side (deliverNotification, openNotification) broadcasts what the SDK would.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPushInterface";
	private static final int RESULT_OK = 0;

	private static boolean debugMode = false;
	private static boolean initialized = false;
	private static boolean pushStopped = true;
	private static String alias = null;
	private static Set<String> tags = Collections.emptySet();

	public static void setDebugMode(boolean on) {
		debugMode = on;
	}

	/**
	 * Pushing is on from init until stopPush.
	 */
	public static void init(Context context) {
		initialized = true;
		pushStopped = false;
		log("init " + context.getPackageName());
	}

	public static void stopPush(Context context) {
		pushStopped = true;
		log("stopPush");
	}

	public static void resumePush(Context context) {
		pushStopped = !initialized;
		log("resumePush, pushing " + !pushStopped);
	}

	public static boolean isPushStopped(Context context) {
		return pushStopped;
	}

	/**
	 * The alias the push server knows this phone by (null until one is set); the real SDK keeps
	 * it on its server, where a test cannot look.
	 */
	public static String getAlias() {
		return alias;
	}

	/**
	 * Session statistics of the SDK: only logged here.
	 */
	public static void onResume(Activity activity) {
		log("onResume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		log("onPause " + activity.getClass().getSimpleName());
	}

	/**
	 * A null alias or null tags leave the one kept before unchanged.
	 */
	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
			final TagAliasCallback callback) {
		if (newAlias != null)
			alias = newAlias;
		if (newTags != null)
			tags = new LinkedHashSet<String>(newTags);
		log("alias " + alias + ", tags " + tags);
		final String keptAlias = alias;
		final Set<String> keptTags = tags;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(RESULT_OK, keptAlias, keptTags);
			}
		});
	}

	// ---------------------------------------------------------------- the push server's side

	/**
	 * A notification with the extras JSON reaches the phone: while pushing is on, the SDK
	 * broadcasts it to the app's receiver (category = the app's package). False when pushing is
	 * stopped, so nothing arrives.
	 */
	public static boolean deliverNotification(Context context, String extras) {
		return broadcast(context, ACTION_NOTIFICATION_RECEIVED, extras);
	}

	/**
	 * The user taps a delivered notification: the SDK broadcasts the tap with its extras.
	 */
	public static boolean openNotification(Context context, String extras) {
		return broadcast(context, ACTION_NOTIFICATION_OPENED, extras);
	}

	private static boolean broadcast(Context context, String action, String extras) {
		if (pushStopped)
			return false;
		android.content.Intent intent = new android.content.Intent(action);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
		return true;
	}

	private static void log(String text) {
		if (debugMode)
			Log.d(TAG, text);
	}
}
