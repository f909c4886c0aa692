/*
 * Comparator for raw lists of ConversationRecord that casts both arguments and orders them by
 * sentTime alone, with equal times returning 0.
 */
package meldevio.vvgps.sort;

import java.util.Comparator;

import meldevio.vvgps.model.ConversationRecord;

// Newest record first.
public class RecordTimeComparator implements Comparator {
	public int compareByTime(ConversationRecord first,
			ConversationRecord second) {
		int result=0;
		long firstTime = first.sentTime;
		long secondTime = second.sentTime;
		// Example: sentTime 500 against 300 returns -1, putting the 500 record ahead.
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

	public int compare(Object first, Object second) {
		int result = compareByTime((ConversationRecord) first, (ConversationRecord) second);
		return result;
	}
}
