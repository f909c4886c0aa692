/*
 * Mutable wrapper around one long id that starts at zero.
 */
package meldevio.vvgps.model;

public class IdStamp {
	public long id;
}
