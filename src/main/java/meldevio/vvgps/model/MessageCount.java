/*
 * Mutable pair of an int count and a long stamp, both zero initially.
 */
package meldevio.vvgps.model;

public class MessageCount {
	public int count;
	public long stamp;
}
