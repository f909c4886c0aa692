package meldevio.vvgps.thirdparty.timesetwidget;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * What a TimePickerView needs from its screen: the screen height in pixels, from which the
 * wheels take their height.
 */
public class TimePickerModel {

	private final int screenHeight;

	public TimePickerModel(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
	}

	public int getPickerData() {
		return screenHeight;
	}

	public int getModel() {
		return getPickerData();
	}
}
