/*
 * Named coordinate with a boxed Boolean selected that starts false, so unboxing it cannot hit
 * null.
 */
package meldevio.vvgps.model;

public class PositionRecord {
	public String name = "";
	public Boolean selected = false;
	public double latitude = 0.0D;
	public double longitude = 0.0D;
}
