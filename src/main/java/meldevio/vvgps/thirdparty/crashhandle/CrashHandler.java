package meldevio.vvgps.thirdparty.crashhandle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import meldevio.vvgps.util2.StorageUtils2;

/**
 * Writes an uncaught exception's stack to a file in StorageUtils2.CRASH_LOG_DIR
 * ("crash-20150308-143000.log"), then hands the exception on to the handler that was installed
 * before, which ends the app as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = null;

	private Context context = null;
	private Thread.UncaughtExceptionHandler previousHandler = null;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Installs this handler for every thread; a second call keeps the handler found the first
	 * time.
	 */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(thread, ex);
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private void saveCrashLog(Thread thread, Throwable ex) {
		Date now = new Date();
		String file = StorageUtils2.CRASH_LOG_DIR + "crash-"
				+ new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(now) + ".log";
		PrintWriter writer = null;
		try {
			StorageUtils2.ensureDir(StorageUtils2.CRASH_LOG_DIR);
			writer = new PrintWriter(new FileWriter(file));
			writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
			writer.println("version: " + getVersionName());
			writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", android " + Build.VERSION.RELEASE);
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
		} catch (IOException e) {
			Log.e("vvgps", "CrashHandler cannot write " + file + " : " + e.getMessage());
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	private String getVersionName() {
		if (context == null) {
			return "";
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
