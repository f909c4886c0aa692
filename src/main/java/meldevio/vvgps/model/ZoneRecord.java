/*
 * Zone record with id, type, point count, centre, radius and flags, all zero initially.
 */
package meldevio.vvgps.model;

public class ZoneRecord {
	public int id;
	public int type;
	public int points;
	public double centerLatitude;
	public double centerLongitude;
	public double radius;
	public int enabled;
	public int alarmType;
}
