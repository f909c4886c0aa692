/*
 * Mutable wrapper for a single int code that starts at zero.
 */
package meldevio.vvgps.model;

public class CodeHolder {
	public int code;
}
