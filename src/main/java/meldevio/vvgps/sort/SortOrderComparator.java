/*
 * Orders CommandEntry objects by order, ascending. It returns 0 exactly when CommandEntry.equals
 * is true for two entries, since equals also compares order alone.
 */
package meldevio.vvgps.sort;

import java.util.Comparator;

import meldevio.vvgps.model.CommandEntry;

public class SortOrderComparator implements Comparator {
	public int compareByOrder(CommandEntry first, CommandEntry second) {
		int result;
		int firstOrder = first.order;
		int secondOrder = second.order;
		// Example: order 1 against order 2 gives -1, so order 1 comes first.
		if (firstOrder < secondOrder) {
			result = -1;
		} else {
			if (firstOrder == secondOrder) {
				result = 0;
			} else {
				result = 1;
			}
		}
		return result;
	}

	public int compare(Object first, Object second) {
		int result = compareByOrder((CommandEntry) first,
				(CommandEntry) second);
		return result;
	}
}
