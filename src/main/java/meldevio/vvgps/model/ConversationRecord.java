package meldevio.vvgps.model;

import io.rong.imlib.RongIMClient;

public class ConversationRecord {
	public RongIMClient.ConversationType conversationType;
	public long id;
	public long targetId;
	public String senderId;
	public String title;
	public String content;
	public String draft;
	public int unreadCount;
	public int status;
	public long time;
	public long sentTime;
	public long requestId;
	public int requestType;
	public String verifyInfo;
	public String name;
	public String portrait;
	public String deviceName;
	public long createTime;
}
