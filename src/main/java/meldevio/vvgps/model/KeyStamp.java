/*
 * Mutable pair of an int type and a long alarmId, both zero initially.
 */
package meldevio.vvgps.model;

public class KeyStamp {
	public int type;
	public long alarmId;
}
