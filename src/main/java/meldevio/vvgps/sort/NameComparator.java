/*
 * Orders StatusInfo objects by label. Each label goes through SortKeyConverter.toSortKey and is
 * lowercased in the device's default locale. The two keys are then compared with String.compareTo,
 * ascending by UTF-16 code units.
 */
package meldevio.vvgps.sort;

import java.util.Comparator;
import java.util.Locale;

import meldevio.vvgps.model.StatusInfo;
import meldevio.vvgps.thirdparty.sorting.SortKeyConverter;

public class NameComparator implements Comparator {
	public int compareName(StatusInfo first, StatusInfo second) {
		String firstKey = SortKeyConverter.toSortKey(first.label);
		String secondKey = SortKeyConverter.toSortKey(second.label);
		Locale locale = Locale.getDefault();
		// Lowercasing makes case-only differences tie: keys "Ab" and "ab" compare as 0.
		firstKey = firstKey.toLowerCase(locale);
		locale = Locale.getDefault();
		secondKey = secondKey.toLowerCase(locale);
		return firstKey.compareTo(secondKey);
	}

	public int compare(Object first, Object second) {
		int result = this.compareName((StatusInfo) first,
				(StatusInfo) second);
		return result;
	}
}
