package meldevio.vvgps.util;

/**
 * Counters of what has come in for the user and not been looked at yet, shared by the whole
 * process (push receiver, parser and screens).
 */
public class RequestState {

	/**
	 * Friend and follow requests pushed since the app started.
	 */
	private static int discoveryRequestCount = 0;

	/**
	 * Unread messages of the user's tianya posts; login sets it from the server, a pushed message
	 * adds one, opening the unread list clears it.
	 */
	private static int unReadTianYaMessageCount = 0;

	public static synchronized void increaseDiscoveryRequestCount() {
		discoveryRequestCount++;
	}

	public static synchronized void increaseUnreadMessageCount() {
		unReadTianYaMessageCount++;
	}

	public static synchronized void setUnReadTianYaMessageCount(int count) {
		unReadTianYaMessageCount = count;
	}

	public static synchronized int getUnReadTianYaMessageCount() {
		return unReadTianYaMessageCount;
	}
}
