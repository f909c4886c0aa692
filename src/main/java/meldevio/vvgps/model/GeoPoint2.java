/*
 * Serializable latitude, longitude and zoom triple that starts at zero in every field.
 */
package meldevio.vvgps.model;

import java.io.Serializable;

public class GeoPoint2 implements Serializable {
	public double latitude = 0.0D;
	public double longitude = 0.0D;
	public int zoom = 0;

	public GeoPoint2() {
		this.latitude = 0.0D;
		this.longitude = 0.0D;
		this.zoom = 0;
	}
}
