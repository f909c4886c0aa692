/*
 * Holds a longitude and latitude with an address, a code and a timestamp.
 */
package meldevio.vvgps.model;

public class GeoPoint3 {
	public double longitude;
	public double latitude;
	public String address;
	public int code;
	public long timestamp;
}
