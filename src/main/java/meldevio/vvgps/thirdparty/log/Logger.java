package meldevio.vvgps.thirdparty.log;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import meldevio.vvgps.util2.StorageUtils2;

/**
 * The app's log: each line goes to logcat and is added to the day's file in
 * StorageUtils2.LOG_DIR ("2015-03-08.log"), as "time level/tag: message".
 */
public class Logger {

	public static void debug(String tag, String message) {
		Log.d(tag, message);
		write("D", tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
		write("I", tag, message);
	}

	/**
	 * message may be any text, e.g. a StringBuilder holding a stack.
	 */
	public static void error(String tag, Object message) {
		Log.e(tag, String.valueOf(message));
		write("E", tag, String.valueOf(message));
	}

	public static void log(String tag, String message) {
		info(tag, message);
	}

	/**
	 * A line that cannot be written (no storage) is left in logcat only.
	 */
	private static synchronized void write(String level, String tag, String message) {
		Date now = new Date();
		String file = StorageUtils2.LOG_DIR
				+ new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now) + ".log";
		FileWriter writer = null;
		try {
			StorageUtils2.ensureDir(StorageUtils2.LOG_DIR);
			writer = new FileWriter(file, true);
			writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(now) + " "
					+ level + "/" + tag + ": " + message + "\n");
		} catch (IOException e) {
			Log.e("vvgps", "Logger cannot write " + file + " : " + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.e("vvgps", "Logger cannot close " + file);
				}
			}
		}
	}
}
