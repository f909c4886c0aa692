/*
 * Selectable list entry wrapping a RongIMClient conversation with a title. Both constructors set
 * unread to 1 and selected to false, and the second stores the given conversation reference.
 */
package meldevio.vvgps.model;

import io.rong.imlib.RongIMClient;

public class ConversationItem {
	public RongIMClient.Conversation conversation;
	public String title;
	public int unread;
	public boolean selected;

	public ConversationItem() {
		this.conversation = new RongIMClient.Conversation();
		this.title = "";
		this.unread = 1;
		this.selected = false;
	}

	public ConversationItem(RongIMClient.Conversation conversation) {
		this.conversation = conversation;
		this.title = "";
		this.unread = 1;
		this.selected = false;
	}
}
