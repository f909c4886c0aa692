/*
 * Handles the reply to adding members to an existing group. A failed parse reports the result and
 * calls onAddMembersFailure; on success a notice naming the inviter and the new members is sent to
 * the group conversation, then onAddMembersSuccess runs.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import io.rong.imlib.RongIMClient;
import io.rong.message.InformationNotificationMessage;

import org.json.JSONObject;

import meldevio.vvgps.thirdparty.rongcloud.RongIMHelper;
import meldevio.vvgps.util2.UserInfo;

class GroupJoinResponseListener implements Response.Listener {
	final VVGroupAddMemberActivity activity;

	GroupJoinResponseListener(final VVGroupAddMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!activity.dataRepository.ParseAddQunMemberResp(response, activity.resultInfo)) {
			activity.onResultChanged(activity.resultInfo);
			activity.onAddMembersFailure();
		} else {
			// Unlike group creation, groupId is not taken from the reply; the activity's current
			// groupId is the target.
			RongIMHelper.getRongIM(activity.app,UserInfo.getInstance().getRcToken())
            .sendMessage(RongIMClient.ConversationType.GROUP, String.valueOf(activity.groupId),
                new InformationNotificationMessage(UserInfo.getInstance().getNickname() + "邀请    " + activity.memberNames + " 加入群聊"),
                null);
			activity.onAddMembersSuccess();
		}
	}

}
