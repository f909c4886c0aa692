package meldevio.vvgps.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.regex.Pattern;

import meldevio.vvgps.model.TimeRecord;
import meldevio.vvgps.util2.MapManager;

/**
 * Small checks and conversions the screens share: positions, distances, phone numbers,
 * durations, headings, device-type rules, device icons and map markers.
 */
public class PhoneValidator {

	/**
	 * A mainland mobile number: 11 digits, "1" then 3-9, e.g. "13800138000".
	 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * A vehicle tracker that has sent no heartbeat for 10 minutes is offline.
	 */
	private static final long OFFLINE_SECONDS = 10 * 60;

	/**
	 * Trackers carried by persons and pets sleep between reports to save their battery, so they
	 * count as offline only after 30 minutes without a heartbeat.
	 */
	private static final long PERSON_OFFLINE_SECONDS = 30 * 60;

	private static final String[] DIRECTION_NAMES = { "正北", "东北", "正东", "东南", "正南",
			"西南", "正西", "西北" };

	// ---------------------------------------------------------------- positions and distances

	/**
	 * A fix is valid when both values are in range and it is not the 0,0 that a failed fix
	 * reports (the location SDK gives 4.9E-324 for both).
	 */
	public static boolean isValidLocation(double longitude, double latitude) {
		if (longitude < -180.0 || longitude > 180.0 || latitude < -90.0 || latitude > 90.0) {
			return false;
		}
		return Math.abs(longitude) > 1e-6 || Math.abs(latitude) > 1e-6;
	}

	public static boolean isValidCoordinate(double longitude, double latitude) {
		return isValidLocation(longitude, latitude);
	}

	/**
	 * Great-circle distance in km between two points, latitude before longitude.
	 */
	public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
		return MapManager.calcDistance(lat1, lng1, lat2, lng2);
	}

	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		return calculateDistance(lat1, lng1, lat2, lng2);
	}

	public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
		return calculateDistance(lat1, lng1, lat2, lng2);
	}

	// ---------------------------------------------------------------- phone numbers

	public static boolean isMobileNumber(String number) {
		return number != null && MOBILE_PATTERN.matcher(number).matches();
	}

	public static boolean isPhoneNumber(String number) {
		return isMobileNumber(number);
	}

	public static boolean isValidPhone(String number) {
		return isMobileNumber(number);
	}

	// ---------------------------------------------------------------- texts

	/**
	 * Seconds as "1天2小时3分4秒"; parts that are 0 are left out, so 0 gives "" and 3600 gives
	 * "1小时".
	 */
	public static String formatDuration(long seconds) {
		long days = seconds / 86400;
		long hours = seconds % 86400 / 3600;
		long minutes = seconds % 3600 / 60;
		long rest = seconds % 60;
		StringBuilder text = new StringBuilder();
		if (days > 0) {
			text.append(days).append("天");
		}
		if (hours > 0) {
			text.append(hours).append("小时");
		}
		if (minutes > 0) {
			text.append(minutes).append("分");
		}
		if (rest > 0) {
			text.append(rest).append("秒");
		}
		return text.toString();
	}

	/**
	 * The compass point of a course in degrees (0 north, clockwise); each name covers 45
	 * degrees around its point, e.g. 30 is "东北" and 350 is "正北".
	 */
	public static String getDirectionName(int course) {
		int degree = ((course % 360) + 360) % 360;
		return DIRECTION_NAMES[((degree * 2 + 45) / 90) % 8];
	}

	/**
	 * The alarm of an alarm message; types 0 and 1 are the fence alarms set in
	 * ElectricFenceActivity (1 on entering the fence, 0 on leaving it).
	 */
	public static String formatState(int alarmType) {
		switch (alarmType) {
		case 0:
			return "出识别圈报警";
		case 1:
			return "进识别圈报警";
		default:
			return "报警";
		}
	}

	// ---------------------------------------------------------------- device types

	/**
	 * Personal trackers and watches report at long intervals, so a longer gap between two
	 * points is needed before it counts as a stop.
	 */
	public static boolean isDeviceTypeSlow(String type) {
		return "GT03C".equals(type) || (type != null && type.startsWith("VV"));
	}

	/**
	 * Vehicle trackers keep commands sent while they are offline and run them when they are
	 * back, so they take commands in any state.
	 */
	public static boolean supportsOffline(String type) {
		return "GT700".equals(type) || "GT710".equals(type);
	}

	/**
	 * The GT models locate by GPS (and by the cell tower when there is no fix); their points
	 * are played one by one and a cell-tower fix gets an accuracy circle.
	 */
	public static boolean isGpsType(String type) {
		return type != null && type.startsWith("GT");
	}

	/**
	 * 1 offline, 2 still, 3 moving, from the device's last point: offline when the server has
	 * had no heartbeat (stateTime) for longer than the device's limit, moving when it reports a
	 * speed (negative speeds are locate states, not speeds).
	 */
	public static int resolveStatus(TimeRecord time, int icon) {
		long limit = isPin(icon) ? PERSON_OFFLINE_SECONDS : OFFLINE_SECONDS;
		if (time.serverTime - time.stateTime > limit) {
			return IconValidator.STATE_OFFLINE;
		}
		if (time.speed > 0) {
			return IconValidator.STATE_MOVING;
		}
		return IconValidator.STATE_STILL;
	}

	// ---------------------------------------------------------------- device icons

	public static int getIconResource(int icon, int state) {
		return IconValidator.getIconResource(icon, state);
	}

	public static int getDeviceIcon(int icon, int state) {
		return IconValidator.getIconResource(icon, state);
	}

	public static int getDeviceIconRes(int icon, int state) {
		return IconValidator.getIconResource(icon, state);
	}

	public static int getIconResId(int icon, int state) {
		return IconValidator.getIconResource(icon, state);
	}

	public static int getStatusIconResId(int icon, int state) {
		return IconValidator.getIconResource(icon, state);
	}

	public static int iconForType(int icon, int state) {
		return IconValidator.getIconResource(icon, state);
	}

	/**
	 * Icon codes up to 20 (persons, pets, the default) are pins that never turn and point at
	 * the position with their bottom centre; codes above 20 are vehicles turned to their
	 * heading around their centre.
	 */
	private static boolean isPin(int icon) {
		return icon <= 20;
	}

	// ---------------------------------------------------------------- drawables

	/**
	 * The drawable drawn into a new bitmap of width x height pixels.
	 */
	public static Drawable scaleDrawable(Drawable drawable, int width, int height) {
		return drawScaled(drawable, width, height, 0);
	}

	public static Drawable resizeDrawable(Drawable drawable, int width, int height) {
		return scaleDrawable(drawable, width, height);
	}

	public static Drawable scaleDrawable(Drawable drawable, int width, int height, int icon,
			int largePercent, boolean centred) {
		return createMarkerIcon(drawable, width, height, icon, largePercent, centred);
	}

	/**
	 * A device marker of width x height pixels. Icon 31 (the trailer) is drawn largePercent
	 * percent bigger, as every map draws it larger. centred tells that the overlay puts the
	 * marker's centre on the position (as the location overlay does): a pin then gets clear space
	 * of its own height below it, so its foot, not its middle, stands on the position.
	 */
	public static Drawable createMarkerIcon(Drawable drawable, int width, int height, int icon,
			int largePercent, boolean centred) {
		if (31 == icon) {
			width += width * largePercent / 100;
			height += height * largePercent / 100;
		}
		int space = (centred && isPin(icon)) ? height : 0;
		return drawScaled(drawable, width, height, space);
	}

	private static Drawable drawScaled(Drawable drawable, int width, int height, int spaceBelow) {
		Bitmap bitmap = Bitmap.createBitmap(width, height + spaceBelow, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		// The system density keeps the bitmap at the pixel size asked for.
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}
}
