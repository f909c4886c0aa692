package meldevio.vvgps.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds one time, in seconds since 1970 as the server sends and takes it, and converts it. A new
 * formatter holds the moment it was made.
 * <p>
 * Texts: the display form "yyyy-MM-dd HH:mm:ss", the time picker's "yyyy-MM-dd HH:mm", and the
 * query form, the seconds as decimal digits (callers compare those with Long.valueOf).
 */
public class TimeFormatter {

	private static final String DISPLAY_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String PICKER_FORMAT = "yyyy-MM-dd HH:mm";
	private static final String SESSION_FORMAT = "yyyyMMddHHmmss";

	private long seconds;

	public TimeFormatter() {
		seconds = System.currentTimeMillis() / 1000L;
	}

	// ---------------------------------------------------------------- setters

	/**
	 * Seconds since 1970, as the server's times are.
	 */
	public void setTime(long seconds) {
		this.seconds = seconds;
	}

	public void setTimestamp(long seconds) {
		setTime(seconds);
	}

	/**
	 * Milliseconds since 1970, as the chat messages' times are.
	 */
	public void setTimeMillis(long millis) {
		setTime(millis / 1000L);
	}

	/**
	 * A time picker text "yyyy-MM-dd HH:mm", e.g. "2015-03-08 14:30". A text that does not
	 * parse leaves the held time as it was.
	 */
	public void setTime(String pickerTime) {
		try {
			Date date = new SimpleDateFormat(PICKER_FORMAT, Locale.CHINA).parse(pickerTime);
			setTime(date.getTime() / 1000L);
		} catch (ParseException e) {
			Log.e("vvgps", "TimeFormatter.setTime() , cannot parse " + pickerTime);
		}
	}

	public void setTimeString(String pickerTime) {
		setTime(pickerTime);
	}

	// ---------------------------------------------------------------- getters

	/**
	 * The held time as the server takes it: its seconds in decimal digits.
	 */
	public String getTime() {
		return String.valueOf(seconds);
	}

	public String getTimeString() {
		return getTime();
	}

	/**
	 * The held time for display, "yyyy-MM-dd HH:mm:ss" in the phone's time zone.
	 */
	public String format() {
		return new SimpleDateFormat(DISPLAY_FORMAT, Locale.CHINA).format(new Date(seconds * 1000L));
	}

	public String formatTime() {
		return format();
	}

	public String getDisplayTime() {
		return format();
	}

	public String getFormattedTime() {
		return format();
	}

	/**
	 * The held time as a compact stamp, "yyyyMMddHHmmss": for a formatter kept by a screen, the
	 * moment the screen was opened, which names that screen's session with the server.
	 */
	public String getSession() {
		return new SimpleDateFormat(SESSION_FORMAT, Locale.CHINA).format(new Date(seconds * 1000L));
	}

	/**
	 * The current time as the server takes it (seconds in digits); the held time is not changed.
	 */
	public String getCurrentTime() {
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

	public String now() {
		return getCurrentTime();
	}

	// ---------------------------------------------------------------- day ranges
	// Each sets the held time to the bound and returns it as the server takes it, so format()
	// then shows the bound that was asked for.

	public String getTodayStart() {
		return holdDayStart(0);
	}

	/**
	 * Today ends now: nothing later has been recorded yet.
	 */
	public String getTodayEnd() {
		setTime(System.currentTimeMillis() / 1000L);
		return getTime();
	}

	public String getYesterdayStart() {
		return holdDayStart(-1);
	}

	public String getYesterdayEnd() {
		return holdDayEnd(-1);
	}

	public String getBeforeYesterdayStart() {
		return holdDayStart(-2);
	}

	public String getBeforeYesterdayEnd() {
		return holdDayEnd(-2);
	}

	public String getLastHourStart() {
		setTime(System.currentTimeMillis() / 1000L - 3600L);
		return getTime();
	}

	public String getLastHourEnd() {
		setTime(System.currentTimeMillis() / 1000L);
		return getTime();
	}

	/**
	 * 00:00:00 of the day dayOffset days from today.
	 */
	private String holdDayStart(int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		setTime(calendar.getTimeInMillis() / 1000L);
		return getTime();
	}

	/**
	 * 23:59:59 of the day dayOffset days from today.
	 */
	private String holdDayEnd(int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 0);
		setTime(calendar.getTimeInMillis() / 1000L);
		return getTime();
	}
}
