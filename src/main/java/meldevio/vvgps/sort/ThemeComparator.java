package meldevio.vvgps.sort;

import java.util.Comparator;

import meldevio.vvgps.model.HomePageItem;

// Newest theme first.
public class ThemeComparator implements Comparator {
	/**
	 * The larger publish time sorts first, and equal times give 0.
	 */
	public int compareByTime(HomePageItem first, HomePageItem second) {
		int result = 0;
		long firstTime = first.time;
		long secondTime = second.time;
		if (firstTime > secondTime) {
			result = -1;
		} else {
			if (firstTime == secondTime) {
				result = 0;
			} else {
				result = 1;
			}
		}
		return result;
	}

	/**
	 * Raw Comparator, so anything other than a HomePageItem throws ClassCastException.
	 */
	public int compare(Object first, Object second) {
		int result = compareByTime((HomePageItem) first, (HomePageItem) second);
		return result;
	}
}
