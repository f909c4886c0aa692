package meldevio.vvgps.model;

import java.io.Serializable;

/**
 * A friend request as its detail screen shows it: the request id, the requester's name, head and
 * verify text. Implements Serializable, so any field added here must also be serializable.
 */
public class UserProfile implements Serializable {
	public long requestId;
	public String verifyInfo;
	public String name;
	public String portrait;
}
