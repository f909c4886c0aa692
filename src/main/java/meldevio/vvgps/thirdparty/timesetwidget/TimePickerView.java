package meldevio.vvgps.thirdparty.timesetwidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Date wheels (year, month, day) and, with hasTime, hour and minute wheels, put side by side
 * into the given view group. getTime gives the choice as "yyyy-MM-dd HH:mm", or "yyyy-MM-dd"
 * without the time wheels.
 */
public class TimePickerView {

	private static final int START_YEAR = 1970;
	private static final int END_YEAR = 2100;

	/**
	 * The screen height in pixels (TimePickerModel.getPickerData); when set, setDate makes the
	 * wheels a quarter of it tall.
	 */
	public int pickerData;

	private final boolean hasTime;
	private final LinearLayout wheelLayout;
	private final NumberPicker yearWheel;
	private final NumberPicker monthWheel;
	private final NumberPicker dayWheel;
	private NumberPicker hourWheel;
	private NumberPicker minuteWheel;

	public TimePickerView(View view, boolean hasTime) {
		this.hasTime = hasTime;

		wheelLayout = new LinearLayout(view.getContext());
		wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
		((ViewGroup) view).addView(wheelLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		yearWheel = addWheel(START_YEAR, END_YEAR, null);
		// Months are 0 to 11 like Calendar's, shown as "01" to "12".
		String[] months = new String[12];
		for (int i = 0; i < 12; i++) {
			months[i] = TimePicker.twoDigits(i + 1);
		}
		monthWheel = addWheel(0, 11, months);
		String[] days = new String[31];
		for (int i = 0; i < 31; i++) {
			days[i] = TimePicker.twoDigits(i + 1);
		}
		dayWheel = addWheel(1, 31, days);

		// A new year or month can have fewer days.
		DayRangeListener dayRangeListener = new DayRangeListener();
		yearWheel.setOnValueChangedListener(dayRangeListener);
		monthWheel.setOnValueChangedListener(dayRangeListener);

		if (hasTime) {
			hourWheel = addWheel(0, 23, TimePicker.twoDigitValues(23));
			minuteWheel = addWheel(0, 59, TimePicker.twoDigitValues(59));
		}
	}

	private NumberPicker addWheel(int minValue, int maxValue, String[] displayedValues) {
		NumberPicker wheel = new NumberPicker(wheelLayout.getContext());
		wheel.setMinValue(minValue);
		wheel.setMaxValue(maxValue);
		wheel.setDisplayedValues(displayedValues);
		wheelLayout.addView(wheel, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/**
	 * Shows the given moment. month is zero-based, as Calendar.MONTH gives it.
	 */
	public void setDate(int year, int month, int day, int hour, int minute) {
		if (pickerData > 0) {
			for (int i = 0; i < wheelLayout.getChildCount(); i++) {
				wheelLayout.getChildAt(i).getLayoutParams().height = pickerData / 4;
			}
			wheelLayout.requestLayout();
		}
		yearWheel.setValue(year);
		monthWheel.setValue(month);
		updateDayRange();
		dayWheel.setValue(day);
		if (hasTime) {
			hourWheel.setValue(hour);
			minuteWheel.setValue(minute);
		}
	}

	private void updateDayRange() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(yearWheel.getValue(), monthWheel.getValue(), 1);
		// The 31 displayed days stay; only the last one that can be picked moves.
		dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The chosen moment, e.g. "2014-08-05 09:30".
	 */
	public String getTime() {
		String time = yearWheel.getValue() + "-" + TimePicker.twoDigits(monthWheel.getValue() + 1)
				+ "-" + TimePicker.twoDigits(dayWheel.getValue());
		if (hasTime) {
			time += " " + TimePicker.twoDigits(hourWheel.getValue()) + ":"
					+ TimePicker.twoDigits(minuteWheel.getValue());
		}
		return time;
	}

	public String getSelectedTime() {
		return getTime();
	}

	private class DayRangeListener implements NumberPicker.OnValueChangeListener {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			updateDayRange();
		}
	}
}
