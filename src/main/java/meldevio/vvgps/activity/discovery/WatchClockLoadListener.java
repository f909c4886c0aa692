/*
 * Clears clockList, then refills it from the reply with ParseSilenceRuleListResp. The parser's
 * result picks the call: false leads to onPollSuccess, as in the error listener, and true leads to
 * onPollTimeout.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class WatchClockLoadListener implements Response.Listener {
	
	final WatchClockListActivity activity;

	WatchClockLoadListener(WatchClockListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject jsonObject) {
		this.activity.clockList.clear();
		boolean mao = this.activity.dataRepository.ParseSilenceRuleListResp(
				jsonObject.toString(), this.activity.resultInfo,
				this.activity.clockList);
		if (!mao) {
			this.activity.onPollSuccess();
		} else {
			this.activity.onPollTimeout();
		}
	}
}
