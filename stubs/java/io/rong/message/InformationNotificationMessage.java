/*
 * Stand-in for the RongCloud IM SDK 1.x, written for this project: a grey system line in a chat
 * ("A invited B").
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.RongIMClient;

public class InformationNotificationMessage extends RongIMClient.MessageContent {

	private final String message;

	public InformationNotificationMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
	}

	public static final Parcelable.Creator<InformationNotificationMessage> CREATOR =
			new Parcelable.Creator<InformationNotificationMessage>() {
		@Override
		public InformationNotificationMessage createFromParcel(Parcel in) {
			return new InformationNotificationMessage(in.readString());
		}

		@Override
		public InformationNotificationMessage[] newArray(int size) {
			return new InformationNotificationMessage[size];
		}
	};
}
