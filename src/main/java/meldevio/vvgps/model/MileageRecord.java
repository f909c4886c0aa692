/*
 * Record in which mileage, label, time and selected have explicit starting values and the rest
 * default.
 */
package meldevio.vvgps.model;

public class MileageRecord {
	public double mileage = 0.0D;
	public String label = "";
	public long time = 0L;
	public boolean selected = false;
	public double price;
	public String name;
	public long id;
}
