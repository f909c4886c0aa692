/*
 * Mutable position fix with time, coordinates, speed, direction, satellites and type.
 */
package meldevio.vvgps.model;

public class LocationInfo {
	public long time;
	public double latitude;
	public double longitude;
	public int speed;
	public int direction;
	public int satellites;
  public int type;

	public LocationInfo() {
		this.time = 0L;
		this.latitude = 0.0D;
		this.longitude = 0.0D;
		this.speed = 0;
		this.direction = 0;
		this.satellites = 0;
	}

	/**
	 * Copies all seven fields, including type, which the no-argument constructor leaves at zero; a
	 * null other throws NullPointerException.
	 */
	public LocationInfo(LocationInfo other) {
		this.time = other.time;
		this.latitude = other.latitude;
		this.longitude = other.longitude;
		this.speed = other.speed;
		this.direction = other.direction;
		this.satellites = other.satellites;
    this.type = other.type;
	}
}
