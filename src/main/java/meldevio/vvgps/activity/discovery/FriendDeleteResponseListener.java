/*
 * Handles the server reply to a friend deletion. The reply is parsed into the activity's
 * resultInfo; on failure the result is reported and a failure toast shown. On success the private
 * chat with that friend is removed, its tracking record deleted and the screen closed.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

import meldevio.vvgps.database.ChatMessage;
import meldevio.vvgps.thirdparty.rongcloud.RongIMHelper;
import meldevio.vvgps.util2.UserInfo;

class FriendDeleteResponseListener implements Response.Listener {

	final VVFriendDetailActivity activity;

	FriendDeleteResponseListener(final VVFriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!activity.dataRepository.ParseDelFriendResp(response, activity.resultInfo)) {
			this.activity.onResultChanged(activity.resultInfo);
			activity.showToast("删除好友失败");
		} else {
			activity.showToast("删除好友成功!");
		      // The conversation id is the friend's customId as a string.
		      RongIMHelper.getRongIM(activity.app, UserInfo.getInstance().getRcToken())
		      		.removeConversation(activity, RongIMClient.ConversationType.PRIVATE, String.valueOf(activity.customId));
		      
		      // The record names the current user, the friend's customId and idType 1; only these
		      // fields are set before deleteTrackRecord.
		      ChatMessage chatMessage = new ChatMessage();
		      chatMessage.myCustomId = UserInfo.getInstance().getUserId();
		      chatMessage.vvId = activity.customId;
		      chatMessage.idType = 1;
		      activity.statistics.deleteTrackRecord(chatMessage);
		      activity.finishActivity();
		}
	}

}
