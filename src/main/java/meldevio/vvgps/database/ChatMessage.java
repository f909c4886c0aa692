package meldevio.vvgps.database;

/**
 * A row of table_vvtrackrecord: the recent friend (idType 1) or group (idType 0) that the user
 * myCustomId looked at, keyed by (myCustomId, vvId, idType).
 */
public class ChatMessage {
	public long myCustomId;
	public long vvId;
	public String vvName = "";
	public int idType;
	public int isTop;
	public String lastMsg = "";
	public int lastMsgType;
	public long lastMsgTime;
	public int unreadCount;
	public int isFriend;
	public int canTrack;
	public String headUrl = "";
}
