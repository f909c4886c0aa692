/*
 * Wraps a boxed Long, so value may be null as well as a number.
 */
package meldevio.vvgps.model;

public class LongHolder {
	public Long value;
}
