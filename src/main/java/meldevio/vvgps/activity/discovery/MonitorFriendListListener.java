/*
 * Refills memberMap from a reply through ParseFriendQunInfoAndGpsResp. A failed parse publishes
 * resultInfo and shows the group error. Otherwise collectInvisibleMembers runs first. If memberMap
 * is then empty, errorCode is set to 30009 and the group error is shown; if it is not empty,
 * monitoring starts.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class MonitorFriendListListener implements Response.Listener {
	
	final VVMonitorFriendActivity activity;

	MonitorFriendListListener(VVMonitorFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject jsonObject) {
		this.activity.memberMap.clear();
		boolean mao = this.activity.dataRepository.ParseFriendQunInfoAndGpsResp(
				jsonObject.toString(), this.activity.resultInfo,
				this.activity.memberMap);
		if (!mao) {
			this.activity.onResultChanged(this.activity.resultInfo);
			this.activity.showGroupError();
		} else {
			this.activity.collectInvisibleMembers();
			if (this.activity.memberMap.size() == 0) {
				this.activity.resultInfo.errorCode = 30009;
				this.activity.showGroupError();
			} else {
				this.activity.startMonitoring();
			}
		}
	}
}
