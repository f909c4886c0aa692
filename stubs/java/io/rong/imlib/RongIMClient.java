/*
 * Stand-in for the RongCloud IM SDK 1.x (the IM library), written for this project: the types the
 * IM kit hands to the app. The kept conversations themselves live in RongIM.
 */
package io.rong.imlib;

import android.os.Parcelable;

public class RongIMClient {

	public enum ConversationType {
		PRIVATE, GROUP
	}

	public enum ConversationNotificationStatus {
		NOTIFY
	}

	public interface ConnectCallback {

		void onSuccess(String userId);

		void onError(ErrorCode code);

		enum ErrorCode {
			TOKEN_INCORRECT
		}
	}

	public interface SetConversationNotificationStatusCallback {

		void onSuccess(ConversationNotificationStatus status);

		void onError(ErrorCode code);

		enum ErrorCode {
			NOT_CONNECTED
		}
	}

	public interface SendMessageCallback {

		void onSuccess(int messageId);
	}

	/**
	 * Base of every message; it travels in Intents, so each kind is Parcelable.
	 */
	public static abstract class MessageContent implements Parcelable {

		@Override
		public int describeContents() {
			return 0;
		}
	}

	/**
	 * A message of a conversation: who sent it, when, and what.
	 */
	public static class Message {

		private final int messageId;
		private final ConversationType conversationType;
		private final String targetId;
		private final String senderUserId;
		private final MessageContent content;
		private final long sentTime;

		public Message(MessageContent content) {
			this(0, null, null, null, content, 0);
		}

		public Message(int messageId, ConversationType conversationType, String targetId, String senderUserId,
				MessageContent content, long sentTime) {
			this.messageId = messageId;
			this.conversationType = conversationType;
			this.targetId = targetId;
			this.senderUserId = senderUserId;
			this.content = content;
			this.sentTime = sentTime;
		}

		public int getMessageId() {
			return messageId;
		}

		public ConversationType getConversationType() {
			return conversationType;
		}

		public String getTargetId() {
			return targetId;
		}

		public String getSenderUserId() {
			return senderUserId;
		}

		public MessageContent getContent() {
			return content;
		}

		public long getSentTime() {
			return sentTime;
		}
	}

	public static class UserInfo {

		private String userId;
		private String name;
		private String portraitUri;

		public UserInfo(String userId, String name, String portraitUri) {
			this.userId = userId;
			this.name = name;
			this.portraitUri = portraitUri;
		}

		public String getUserId() {
			return userId;
		}

		public String getName() {
			return name;
		}

		public String getPortraitUri() {
			return portraitUri;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPortraitUri(String portraitUri) {
			this.portraitUri = portraitUri;
		}
	}

	/**
	 * One chat: whom with, its title, and the latest message with its time.
	 */
	public static class Conversation {

		private ConversationType conversationType;
		private String targetId;
		private String conversationTitle;
		private MessageContent latestMessage;
		private long sentTime;
		// messages received and not yet read
		private int unreadMessageCount;

		public ConversationType getConversationType() {
			return conversationType;
		}

		public void setConversationType(ConversationType conversationType) {
			this.conversationType = conversationType;
		}

		public String getTargetId() {
			return targetId;
		}

		public void setTargetId(String targetId) {
			this.targetId = targetId;
		}

		public String getConversationTitle() {
			return conversationTitle;
		}

		public void setConversationTitle(String conversationTitle) {
			this.conversationTitle = conversationTitle;
		}

		public MessageContent getLatestMessage() {
			return latestMessage;
		}

		public void setLatestMessage(MessageContent latestMessage) {
			this.latestMessage = latestMessage;
		}

		public long getSentTime() {
			return sentTime;
		}

		public void setSentTime(long sentTime) {
			this.sentTime = sentTime;
		}

		public int getUnreadMessageCount() {
			return unreadMessageCount;
		}

		public void setUnreadMessageCount(int unreadMessageCount) {
			this.unreadMessageCount = unreadMessageCount;
		}
	}
}
