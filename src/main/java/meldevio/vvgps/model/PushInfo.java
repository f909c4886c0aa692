package meldevio.vvgps.model;

/**
 * The extra of a push notification: its type and the id of what it is about.
 */
public class PushInfo {
	public int type;
	public long id;
}
