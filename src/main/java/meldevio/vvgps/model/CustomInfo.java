package meldevio.vvgps.model;

import java.io.Serializable;

/**
 * A user's detail as seen by the current user: the friend fields and the pictures of the
 * user's page (images joined with a trailing comma).
 */
public class CustomInfo implements Serializable {
	public boolean isFriend;
	public int addVerify;
	public int hideMode;
	public String remark = "";
	public long friendId;
	public String friendName = "";
	public String headUrl = "";
	public String images = "";
	public int type;
}
