package meldevio.vvgps.model;

public class StringPair {
	/**
	 * Both strings start empty, not null.
	 */
	public String first = "";
	public String second = "";
	public boolean selected = false;
}
