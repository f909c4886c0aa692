package meldevio.vvgps.thirdparty.logging;

/**
 * The app's log under its other package name; it hands each line on to
 * meldevio.vvgps.thirdparty.log.Logger.
 */
public class Logger {

	public static void log(String tag, String message) {
		meldevio.vvgps.thirdparty.log.Logger.log(tag, message);
	}
}
