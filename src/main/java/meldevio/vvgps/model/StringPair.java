/*
 * Name and phone pair with a selection flag; both strings start empty, not null.
 */
package meldevio.vvgps.model;

public class StringPair {
	public String name = "";
	public String phone = "";
	public boolean selected = false;
}
