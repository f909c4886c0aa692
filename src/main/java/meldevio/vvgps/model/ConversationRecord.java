/*
 * Public-field record holding a RongIMClient conversation type with ids, text and counters;
 * RecordTimeComparator orders lists of it by sentTime, newest first.
 */
package meldevio.vvgps.model;

import io.rong.imlib.RongIMClient;

public class ConversationRecord {
	public RongIMClient.ConversationType conversationType;
	public long id;
	public long targetId;
	public String senderId;
	public String title;
	public String lastMessage;
	public String draft;
	public int unreadCount;
	public int status;
	public long sentTime;
	public long requestId;
	public int type;
	public String verifyInfo;
	public String portrait;
	public String deviceName;
}
