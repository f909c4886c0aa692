package meldevio.vvgps.model;

import java.io.Serializable;

/**
 * Implements Serializable, so any field added here must also be serializable.
 */
public class UserProfile implements Serializable {
	public long userId;
	public String nickname;
	public String avatarUrl;
	public String phone;
}
