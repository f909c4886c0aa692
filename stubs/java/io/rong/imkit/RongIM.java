/*
 * Stand-in for the RongCloud IM SDK 1.x (the IM kit), written for this project. The real kit talks
 * to Rong's IM server; this one is that server and kit in memory: a token connects at once (the
 * token names the user: the part before its first ".", the form the server stand-in issues), each
 * user has his own conversations, sent messages are kept in their conversation, a private message
 * also reaches the other user's conversation as an unread one, and conversations can be listed,
 * read, removed and given a notification status. Callbacks are answered on the main looper.
 */
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import io.rong.imlib.RongIMClient;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

	private static RongIM instance = null;
	private static ConversationBehaviorListener behaviorListener = null;
	private static LocationProvider locationProvider = null;
	private static GetUserInfoProvider userInfoProvider = null;
	private static boolean cacheUserInfo = false;

	private final Handler handler = new Handler(Looper.getMainLooper());
	// user id → that user's conversations, and user id + conversation → its messages, oldest first
	private final Map<String, Map<String, RongIMClient.Conversation>> conversationsByUser =
			new HashMap<String, Map<String, RongIMClient.Conversation>>();
	private final Map<String, List<RongIMClient.Message>> messages = new HashMap<String, List<RongIMClient.Message>>();
	private final Map<String, RongIMClient.ConversationNotificationStatus> notificationStatus =
			new HashMap<String, RongIMClient.ConversationNotificationStatus>();
	// the kit's views that show messages, told when a message comes or goes
	private final List<Runnable> messageObservers = new ArrayList<Runnable>();
	private final Map<String, RongIMClient.UserInfo> userInfoCache = new HashMap<String, RongIMClient.UserInfo>();
	private Context context;
	private String appKey;
	private int notificationIcon;
	private String userId = null;
	private int lastMessageId = 0;

	private RongIM(Context context, String appKey, int notificationIcon) {
		this.context = context;
		this.appKey = appKey;
		this.notificationIcon = notificationIcon;
	}

	/**
	 * Null until init has run.
	 */
	public static RongIM getInstance() {
		return instance;
	}

	/**
	 * A second init keeps the conversations and takes the new settings.
	 */
	public static void init(Context context, String appKey, int notificationIcon) {
		if (instance == null) {
			instance = new RongIM(context.getApplicationContext(), appKey, notificationIcon);
		} else {
			instance.context = context.getApplicationContext();
			instance.appKey = appKey;
			instance.notificationIcon = notificationIcon;
		}
	}

	/**
	 * Connects the user the token names; an empty token is refused.
	 */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		if (TextUtils.isEmpty(token)) {
			instance.userId = null;
			instance.handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
				}
			});
			return;
		}
		final String user = token.indexOf('.') > 0 ? token.substring(0, token.indexOf('.')) : token;
		instance.userId = user;
		instance.handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(user);
			}
		});
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		behaviorListener = listener;
	}

	public static void setLocationProvider(LocationProvider provider) {
		locationProvider = provider;
	}

	/**
	 * With cache true each user is asked for once; otherwise every time a title is needed.
	 */
	public static void setGetUserInfoProvider(GetUserInfoProvider provider, boolean cache) {
		userInfoProvider = provider;
		cacheUserInfo = cache;
		if (instance != null)
			instance.userInfoCache.clear();
	}

	/**
	 * Conversations, the latest sent first. Private ones take their title from the user-info
	 * provider when it knows the user.
	 */
	public List<RongIMClient.Conversation> getConversationList() {
		ArrayList<RongIMClient.Conversation> list = new ArrayList<RongIMClient.Conversation>(conversations(userId).values());
		for (RongIMClient.Conversation conversation : list) {
			if (conversation.getConversationType() == RongIMClient.ConversationType.PRIVATE) {
				RongIMClient.UserInfo user = userInfo(conversation.getTargetId());
				if (user != null)
					conversation.setConversationTitle(user.getName());
			}
		}
		Collections.sort(list, new Comparator<RongIMClient.Conversation>() {
			@Override
			public int compare(RongIMClient.Conversation a, RongIMClient.Conversation b) {
				return Long.compare(b.getSentTime(), a.getSentTime());
			}
		});
		return list;
	}

	/**
	 * The message goes into the sender's conversation, made when new, as its latest; a private
	 * one also reaches the other user's conversation with the sender, unread. The callback may be
	 * null.
	 */
	public RongIMClient.Message sendMessage(RongIMClient.ConversationType type, String targetId,
			RongIMClient.MessageContent content, final RongIMClient.SendMessageCallback callback) {
		final int messageId = ++lastMessageId;
		RongIMClient.Message message = new RongIMClient.Message(messageId, type, targetId, userId, content,
				System.currentTimeMillis());
		store(userId, type, targetId, message, false);
		if (type == RongIMClient.ConversationType.PRIVATE && userId != null && !userId.equals(targetId))
			store(targetId, type, userId, message, true);
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(messageId);
				}
			});
		}
		return message;
	}

	/**
	 * What the IM server pushes to the connected user: a message from senderId in the conversation
	 * (type, targetId), unread until the conversation is shown. Others' messages come this way,
	 * the device messages (sender "8") too.
	 */
	public RongIMClient.Message receiveMessage(RongIMClient.ConversationType type, String targetId, String senderId,
			RongIMClient.MessageContent content) {
		RongIMClient.Message message = new RongIMClient.Message(++lastMessageId, type, targetId, senderId, content,
				System.currentTimeMillis());
		store(userId, type, targetId, message, true);
		return message;
	}

	// the message becomes the latest of owner's conversation (type, targetId)
	private void store(String owner, RongIMClient.ConversationType type, String targetId, RongIMClient.Message message,
			boolean unread) {
		Map<String, RongIMClient.Conversation> conversations = conversations(owner);
		String key = key(type, targetId);
		RongIMClient.Conversation conversation = conversations.get(key);
		if (conversation == null) {
			conversation = new RongIMClient.Conversation();
			conversation.setConversationType(type);
			conversation.setTargetId(targetId);
			conversation.setConversationTitle(targetId);
			conversations.put(key, conversation);
		}
		conversation.setLatestMessage(message.getContent());
		conversation.setSentTime(message.getSentTime());
		if (unread)
			conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
		List<RongIMClient.Message> list = messages.get(owner + "|" + key);
		if (list == null) {
			list = new ArrayList<RongIMClient.Message>();
			messages.put(owner + "|" + key, list);
		}
		list.add(message);
		notifyObservers();
	}

	/**
	 * The last count messages of the connected user's conversation, oldest first.
	 */
	public List<RongIMClient.Message> getLatestMessages(RongIMClient.ConversationType type, String targetId, int count) {
		List<RongIMClient.Message> list = messages.get(userId + "|" + key(type, targetId));
		if (list == null)
			return new ArrayList<RongIMClient.Message>();
		return new ArrayList<RongIMClient.Message>(list.subList(Math.max(0, list.size() - count), list.size()));
	}

	/**
	 * The conversation has been read: its unread count goes back to 0.
	 */
	public boolean clearMessagesUnreadStatus(RongIMClient.ConversationType type, String targetId) {
		RongIMClient.Conversation conversation = conversations(userId).get(key(type, targetId));
		if (conversation == null)
			return false;
		conversation.setUnreadMessageCount(0);
		return true;
	}

	/**
	 * The conversation and its messages go, for the connected user only.
	 */
	public boolean removeConversation(Context context, RongIMClient.ConversationType type, String targetId) {
		messages.remove(userId + "|" + key(type, targetId));
		boolean removed = conversations(userId).remove(key(type, targetId)) != null;
		notifyObservers();
		return removed;
	}

	/**
	 * The notification status set for a conversation, null when none was set.
	 */
	public RongIMClient.ConversationNotificationStatus getConversationNotificationStatus(RongIMClient.ConversationType type,
			String targetId) {
		return notificationStatus.get(userId + "|" + key(type, targetId));
	}

	/**
	 * The kit's conversation view: a tap on a message goes to the app's behaviour listener.
	 */
	public boolean clickMessage(Context context, RongIMClient.Message message) {
		return behaviorListener != null && behaviorListener.onClickMessage(context, message);
	}

	/**
	 * The kit's conversation view: a tap on a sender's head goes to the app's behaviour listener
	 * with what the user-info provider says of the sender.
	 */
	public boolean clickUserPortrait(Context context, RongIMClient.ConversationType type, String senderId) {
		if (behaviorListener == null)
			return false;
		RongIMClient.UserInfo user = userInfo(senderId);
		return behaviorListener.onClickUserPortrait(context, type,
				user != null ? user : new RongIMClient.UserInfo(senderId, senderId, ""));
	}

	/**
	 * The name to show for a user: the user-info provider's, else the id.
	 */
	public String getUserName(String id) {
		RongIMClient.UserInfo user = userInfo(id);
		return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : id;
	}

	/**
	 * The connected user's id, null while not connected.
	 */
	public String getCurrentUserId() {
		return userId;
	}

	/**
	 * Forgets every user's conversations, messages and settings, the kit's views and the
	 * connection, as a new IM server would. Tests start each run of the app's server this way.
	 */
	public void clearAll() {
		conversationsByUser.clear();
		messages.clear();
		notificationStatus.clear();
		messageObservers.clear();
		userInfoCache.clear();
		userId = null;
	}

	public void addMessageObserver(Runnable observer) {
		messageObservers.add(observer);
	}

	public void removeMessageObserver(Runnable observer) {
		messageObservers.remove(observer);
	}

	private void notifyObservers() {
		for (final Runnable observer : new ArrayList<Runnable>(messageObservers))
			handler.post(observer);
	}

	private Map<String, RongIMClient.Conversation> conversations(String owner) {
		Map<String, RongIMClient.Conversation> conversations = conversationsByUser.get(owner);
		if (conversations == null) {
			conversations = new LinkedHashMap<String, RongIMClient.Conversation>();
			conversationsByUser.put(owner, conversations);
		}
		return conversations;
	}

	/**
	 * A setting kept on the server, so it needs a connected user.
	 */
	public void setConversationNotificationStatus(RongIMClient.ConversationType type, String targetId,
			final RongIMClient.ConversationNotificationStatus status,
			final RongIMClient.SetConversationNotificationStatusCallback callback) {
		if (userId == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onError(RongIMClient.SetConversationNotificationStatusCallback.ErrorCode.NOT_CONNECTED);
				}
			});
			return;
		}
		notificationStatus.put(userId + "|" + key(type, targetId), status);
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(status);
			}
		});
	}

	/**
	 * Ends the connection; the conversations stay, as the SDK keeps them on the phone.
	 */
	public void disconnect(boolean receivePush) {
		userId = null;
	}

	/**
	 * What the kit's location button does: the app's provider picks a place and the callback sends
	 * it to the conversation. Nothing happens while the app has set no provider.
	 */
	public void startLocation(final Context context, final RongIMClient.ConversationType type, final String targetId) {
		if (locationProvider == null)
			return;
		locationProvider.onStartLocation(context, new LocationProvider.LocationCallback() {
			@Override
			public void onSuccess(LocationMessage message) {
				sendMessage(type, targetId, message, null);
			}

			@Override
			public void onFailure(String reason) {
				Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private RongIMClient.UserInfo userInfo(String id) {
		if (userInfoProvider == null)
			return null;
		if (cacheUserInfo && userInfoCache.containsKey(id))
			return userInfoCache.get(id);
		RongIMClient.UserInfo user = userInfoProvider.getUserInfo(id);
		if (cacheUserInfo && user != null)
			userInfoCache.put(id, user);
		return user;
	}

	private static String key(RongIMClient.ConversationType type, String targetId) {
		return type + "/" + targetId;
	}

	public interface ConversationBehaviorListener {

		/**
		 * True when the app has handled the tap itself.
		 */
		boolean onClickMessage(Context context, RongIMClient.Message message);

		boolean onClickUserPortrait(Context context, RongIMClient.ConversationType type, RongIMClient.UserInfo user);
	}

	public interface GetUserInfoProvider {

		/**
		 * Null when the user is unknown.
		 */
		RongIMClient.UserInfo getUserInfo(String userId);
	}

	public interface LocationProvider {

		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {

			void onSuccess(LocationMessage message);

			void onFailure(String reason);
		}
	}
}
