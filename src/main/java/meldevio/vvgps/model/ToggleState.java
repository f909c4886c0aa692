/*
 * Mutable wrapper around one boolean enabled flag, false until a caller sets it.
 */
package meldevio.vvgps.model;

public class ToggleState {
	public boolean enabled;
}
