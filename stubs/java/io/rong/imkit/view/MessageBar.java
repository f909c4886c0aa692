/*
 * Stand-in for the RongCloud IM SDK 1.x (the IM kit's input bar), written for this project. It
 * sends to the conversation named by its activity's data, a conversation address of the form
 * rong://<app>/conversation/{private|group}?targetId=...: typed text as a TextMessage, and a
 * location picked through the app's location provider.
 */
package io.rong.imkit.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

public class MessageBar extends LinearLayout implements View.OnClickListener {

	private final Button locationButton;
	private final EditText input;
	private final Button sendButton;

	public MessageBar(Context context) {
		this(context, null);
	}

	public MessageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		locationButton = new Button(context);
		locationButton.setText("位置");
		input = new EditText(context);
		sendButton = new Button(context);
		sendButton.setText("发送");
		addView(locationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		locationButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Uri conversation = ((Activity) getContext()).getIntent().getData();
		RongIM rongIM = RongIM.getInstance();
		if (conversation == null || rongIM == null)
			return;
		RongIMClient.ConversationType type = "group".equals(conversation.getLastPathSegment())
				? RongIMClient.ConversationType.GROUP : RongIMClient.ConversationType.PRIVATE;
		String targetId = conversation.getQueryParameter("targetId");
		if (v == sendButton) {
			String text = input.getText().toString();
			if (text.length() > 0) {
				rongIM.sendMessage(type, targetId, TextMessage.obtain(text), null);
				input.setText("");
			}
		} else if (v == locationButton) {
			rongIM.startLocation(getContext(), type, targetId);
		}
	}
}
