/*
 * Handles the reply to creating a group chat. ParseCreateFriendQunResp fills the activity's group
 * and resultInfo; on failure the result is reported and onCreateGroupFailure called. On success
 * the new group id is stored, a notice built from the current nickname, 邀请, memberNames and 加入群聊
 * is sent to that group conversation, and the monitor screen opens.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import io.rong.imlib.RongIMClient;
import io.rong.message.InformationNotificationMessage;

import org.json.JSONObject;

import meldevio.vvgps.thirdparty.rongcloud.RongIMHelper;
import meldevio.vvgps.util2.UserInfo;

class GroupInviteResponseListener implements Response.Listener {
	final VVGroupAddMemberActivity activity;

	GroupInviteResponseListener(final VVGroupAddMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!activity.dataRepository.ParseCreateFriendQunResp(response, activity.resultInfo,
				activity.group)) {
			activity.onResultChanged(activity.resultInfo);
			activity.onCreateGroupFailure();
		} else {
			// groupId is taken from the group filled by ParseCreateFriendQunResp. It must be set before
			// the message below, which targets it.
			activity.groupId = activity.group.id;
			RongIMHelper.getRongIM(activity.app, UserInfo.getInstance()
					.getRcToken()).sendMessage(RongIMClient.ConversationType.GROUP,
							String.valueOf(activity.groupId),
							new InformationNotificationMessage(UserInfo
									.getInstance().getNickname() + "邀请    "
									+ activity.memberNames + " 加入群聊"),
							null);
			// The monitor screen opens right after sendMessage returns; its result is not checked
			// here.
			activity.openMonitorActivity();
		}
	}

}
