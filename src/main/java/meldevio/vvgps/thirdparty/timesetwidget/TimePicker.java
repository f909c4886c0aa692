package meldevio.vvgps.thirdparty.timesetwidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

/**
 * Hour and minute wheels inside a given view. The wheels are NumberPickers found in that view by
 * the ids passed to initTimePicker; getTime gives the choice as "HH:mm".
 */
public class TimePicker {

	private final View view;
	private NumberPicker hourWheel;
	private NumberPicker minuteWheel;

	public TimePicker(View view) {
		this.view = view;
	}

	/**
	 * Sets both wheels to the given time. Each wheel is as tall as visibleItems rows of
	 * itemHeight pixels.
	 */
	public void initTimePicker(int hour, int minute, int hourWheelId, int minuteWheelId,
			int itemHeight, int visibleItems) {
		hourWheel = (NumberPicker) view.findViewById(hourWheelId);
		minuteWheel = (NumberPicker) view.findViewById(minuteWheelId);
		initWheel(hourWheel, 23, hour, itemHeight * visibleItems);
		initWheel(minuteWheel, 59, minute, itemHeight * visibleItems);
	}

	private static void initWheel(NumberPicker wheel, int maxValue, int value, int height) {
		wheel.setMinValue(0);
		wheel.setMaxValue(maxValue);
		wheel.setDisplayedValues(twoDigitValues(maxValue));
		wheel.setValue(value);
		ViewGroup.LayoutParams params = wheel.getLayoutParams();
		params.height = height;
		wheel.setLayoutParams(params);
	}

	/**
	 * "00" to maxValue, so the wheel shows what getTime returns.
	 */
	static String[] twoDigitValues(int maxValue) {
		String[] values = new String[maxValue + 1];
		for (int i = 0; i <= maxValue; i++) {
			values[i] = twoDigits(i);
		}
		return values;
	}

	static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * The chosen time, zero-padded: 8:30 gives "08:30".
	 */
	public String getTime() {
		return twoDigits(hourWheel.getValue()) + ":" + twoDigits(minuteWheel.getValue());
	}
}
