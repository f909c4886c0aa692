/*
 * Stand-in for the RongCloud IM SDK 1.x (the IM kit), written for this project. The real kit talks
 * to Rong's IM server; this one is that server and kit in memory: a token connects at once (the
 * token names the user), sent messages are kept per conversation as its latest message, and
 * conversations can be listed, removed and given a notification status. Callbacks are answered on
 * the main looper.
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
	private final Map<String, RongIMClient.Conversation> conversations =
			new LinkedHashMap<String, RongIMClient.Conversation>();
	private final Map<String, RongIMClient.ConversationNotificationStatus> notificationStatus =
			new HashMap<String, RongIMClient.ConversationNotificationStatus>();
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
		instance.userId = token;
		instance.handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(token);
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
		ArrayList<RongIMClient.Conversation> list = new ArrayList<RongIMClient.Conversation>(conversations.values());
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
	 * The message becomes its conversation's latest, the conversation made when new. The callback
	 * may be null.
	 */
	public RongIMClient.Message sendMessage(RongIMClient.ConversationType type, String targetId,
			RongIMClient.MessageContent content, final RongIMClient.SendMessageCallback callback) {
		String key = key(type, targetId);
		RongIMClient.Conversation conversation = conversations.get(key);
		if (conversation == null) {
			conversation = new RongIMClient.Conversation();
			conversation.setConversationType(type);
			conversation.setTargetId(targetId);
			conversation.setConversationTitle(targetId);
			conversations.put(key, conversation);
		}
		conversation.setLatestMessage(content);
		conversation.setSentTime(System.currentTimeMillis());
		final int messageId = ++lastMessageId;
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(messageId);
				}
			});
		}
		return new RongIMClient.Message(content);
	}

	public boolean removeConversation(Context context, RongIMClient.ConversationType type, String targetId) {
		return conversations.remove(key(type, targetId)) != null;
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
		notificationStatus.put(key(type, targetId), status);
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
