/*
 * Handles the friend list reply for the group member screen. members is cleared first so the parse
 * refills it from scratch rather than appending to an earlier load; on failure the result is
 * reported and onLoadFailure called, and on success sortAndRefresh runs.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

import meldevio.vvgps.model.StatusInfo;

class GroupAddMemberResponseListener implements Response.Listener {
	final VVGroupAddMemberActivity activity;

	GroupAddMemberResponseListener(final VVGroupAddMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		activity.members.clear();
		if (!activity.dataRepository.ParseFriendListResp(response, activity.resultInfo,
				activity.members)) {
			activity.onResultChanged(activity.resultInfo);
			activity.onLoadFailure();
		} else {
			for (int i = 0; i < activity.members.size(); i++) {
				StatusInfo info = (StatusInfo) activity.members.get(i);
				info.note = info.note;
			}
			activity.sortAndRefresh();
		}
	}

}
