/*
 * Orders RecordInfo objects by type first. Names go through SortKeyConverter.toSortKey and
 * default-locale lowercasing, then String.compareTo breaks ties between equal types.
 */
package meldevio.vvgps.sort;

import java.util.Comparator;
import java.util.Locale;

import meldevio.vvgps.model.RecordInfo;
import meldevio.vvgps.thirdparty.sorting.SortKeyConverter;

// Higher type first, then by name.
public class PlaceNameComparator implements Comparator {
	public int comparePlaceName(RecordInfo first, RecordInfo second) {
		int result=0;
		int firstType = first.type;
		int secondType = second.type;
		// Both keys are built even when the types differ, and in that case they go unused.
		String firstKey = SortKeyConverter.toSortKey(first.name);
		String secondKey = SortKeyConverter.toSortKey(second.name);
		Locale locale = Locale.getDefault();
		firstKey = firstKey.toLowerCase(locale);
		locale = Locale.getDefault();
		secondKey = secondKey.toLowerCase(locale);
		// Example: type 3 against type 1 gives -1, so the type-3 record comes first whatever its
		// name.
		if (firstType > secondType) {
			result = -1;
		} else {
			if (firstType < secondType) {
				result = 1;
			} else {
				result = firstKey.compareTo(secondKey);
			}
		}
		return result;
	}

	public int compare(Object first, Object second) {
		int result = comparePlaceName((RecordInfo) first,
				(RecordInfo) second);
		return result;
	}
}
