/*
 * Comparator for raw lists of EventRecord: compare casts both arguments, so any other element type
 * throws ClassCastException.
 */
package meldevio.vvgps.sort;

import java.util.Comparator;

import meldevio.vvgps.model.EventRecord;

// Newest record first.
public class EventTimeComparator implements Comparator {
	public int compareByTimestamp(EventRecord first, EventRecord second) {
		int result=0;
		long firstTime = first.timestamp;
		long secondTime = second.timestamp;
		// Example: 200 against 100 gives -1, so the 200 record sorts first.
		if (firstTime > secondTime) {
			result = -1;
		} else {
			if (firstTime == secondTime)
				result =  0;
			else
				result = 1;
		}
		return result;
	}

	public int compare(Object first, Object second) {
		int result = compareByTimestamp((EventRecord) first, (EventRecord) second);
		return result;
	}
}
