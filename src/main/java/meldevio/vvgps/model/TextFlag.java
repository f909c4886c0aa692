/*
 * Holder for a text string and a selected flag, no logic.
 */
package meldevio.vvgps.model;

public class TextFlag {
	public String text;
	public boolean selected;
}
