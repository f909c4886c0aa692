package meldevio.vvgps.comparator;

import java.util.Comparator;

import meldevio.vvgps.model.PointRecord;

/**
 * Oldest alarm first, so the newest one ends the list, where AlarmInfoActivity scrolls to.
 * (sort/EventTimeComparator orders EventRecords newest first and does not take alarms.)
 */
public class AlarmTimeComparator implements Comparator<PointRecord> {

	@Override
	public int compare(PointRecord first, PointRecord second) {
		if (first.gpsTime < second.gpsTime) {
			return -1;
		} else if (first.gpsTime == second.gpsTime) {
			return 0;
		} else {
			return 1;
		}
	}
}
