/*
 * Stand-in for the RongCloud IM SDK 1.x (the IM kit's message list of a conversation screen),
 * written for this project. It shows the messages of the conversation named by its activity's
 * data (rong://<app>/conversation/{private|group}?targetId=...), oldest first, each as the sender's
 * head and "name: text" (the user's own without the name); shown, it marks the conversation read;
 * it follows new messages. A tap on a
 * message or on a head goes to the app's behaviour listener, as in the kit.
 */
package io.rong.imkit.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListView extends ListView implements AdapterView.OnItemClickListener {

	private final List<RongIMClient.Message> messages = new ArrayList<RongIMClient.Message>();
	private final MessageAdapter adapter = new MessageAdapter();
	private final Runnable reload = new Runnable() {
		@Override
		public void run() {
			reload();
		}
	};

	public MessageListView(Context context) {
		this(context, null);
	}

	public MessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (RongIM.getInstance() != null)
			RongIM.getInstance().addMessageObserver(reload);
		reload();
		// shown: the conversation has been read
		Uri conversation = ((Activity) getContext()).getIntent().getData();
		if (conversation != null && RongIM.getInstance() != null)
			RongIM.getInstance().clearMessagesUnreadStatus(type(conversation), conversation.getQueryParameter("targetId"));
	}

	@Override
	protected void onDetachedFromWindow() {
		if (RongIM.getInstance() != null)
			RongIM.getInstance().removeMessageObserver(reload);
		super.onDetachedFromWindow();
	}

	/**
	 * Reads the conversation's messages again.
	 */
	public void reload() {
		messages.clear();
		Uri conversation = ((Activity) getContext()).getIntent().getData();
		RongIM rongIM = RongIM.getInstance();
		if (conversation != null && rongIM != null) {
			String targetId = conversation.getQueryParameter("targetId");
			messages.addAll(rongIM.getLatestMessages(type(conversation), targetId, Integer.MAX_VALUE));
		}
		adapter.notifyDataSetChanged();
	}

	private static RongIMClient.ConversationType type(Uri conversation) {
		return "group".equals(conversation.getLastPathSegment()) ? RongIMClient.ConversationType.GROUP
				: RongIMClient.ConversationType.PRIVATE;
	}

	/**
	 * The text a message shows in the list.
	 */
	public static String describe(RongIMClient.MessageContent content) {
		if (content instanceof TextMessage)
			return ((TextMessage) content).getContent();
		if (content instanceof InformationNotificationMessage)
			return ((InformationNotificationMessage) content).getMessage();
		if (content instanceof LocationMessage)
			return "[位置] " + ((LocationMessage) content).getPoi();
		if (content instanceof ImageMessage)
			return "[图片]";
		if (content instanceof VoiceMessage)
			return "[语音]";
		return "";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RongIM.getInstance().clickMessage(getContext(), messages.get(position));
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return messages.get(position).getMessageId();
		}

		/**
		 * A row: the sender's head (child 0), then "name: text" (child 1); a system line has no
		 * head to tap.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final RongIMClient.Message message = messages.get(position);
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			ImageView head = new ImageView(getContext());
			TextView text = new TextView(getContext());
			row.addView(head, new LinearLayout.LayoutParams(80, 80));
			row.addView(text, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
			if (message.getContent() instanceof InformationNotificationMessage) {
				head.setVisibility(View.GONE);
				text.setText(describe(message.getContent()));
			} else {
				final String sender = message.getSenderUserId();
				boolean mine = sender != null && sender.equals(RongIM.getInstance().getCurrentUserId());
				text.setText(mine ? describe(message.getContent())
						: RongIM.getInstance().getUserName(sender) + ": " + describe(message.getContent()));
				head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RongIM.getInstance().clickUserPortrait(getContext(), message.getConversationType(), sender);
					}
				});
			}
			return row;
		}
	}
}
