/*
 * Parses a reply with ParseMonitorFriendResp into resultInfo and the existing memberMap. Unlike
 * the list listener, it does not clear memberMap first. A failed parse publishes the result and
 * shows the request error; success only refreshes the overlay items.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class MonitorFriendUpdateListener implements Response.Listener {
	
	final VVMonitorFriendActivity activity;

	MonitorFriendUpdateListener(VVMonitorFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject jsonObject) {
		boolean mao = this.activity.dataRepository.ParseMonitorFriendResp(
				jsonObject.toString(), this.activity.resultInfo,
				this.activity.memberMap);
		if (!mao) {
			this.activity.onResultChanged(this.activity.resultInfo);
			this.activity.showRequestError();
		} else {
			this.activity.refreshOverlayItemsOnly();
		}
	}
}
