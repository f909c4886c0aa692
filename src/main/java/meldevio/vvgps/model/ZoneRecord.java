package meldevio.vvgps.model;

public class ZoneRecord {
	public int id;
	public int type;
	public int points;
	public double latitude;
	public double longitude;
	public double radius;
	public int open;
	public int alarmType;
}
