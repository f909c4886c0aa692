package meldevio.vvgps.model;

/**
 * A user's detail as seen by the current user: the friend fields and the pictures of the
 * user's page (images joined with a trailing comma).
 */
public class CustomInfo {
	public boolean isFriend;
	public int addVerify;
	public int visible;
	public String friendRemark = "";
	public long friendId;
	public String friendName = "";
	public String headUrl = "";
	public String images = "";
}
