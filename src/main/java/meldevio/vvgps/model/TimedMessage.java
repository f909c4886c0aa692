/*
 * Holds message content with its sent and received times, zero until set.
 */
package meldevio.vvgps.model;

public class TimedMessage {
	public long sentTime = 0;
	public long receivedTime = 0;
	public String content = "";
}
