/*
 * Uses the same ParseNameAndPhoneListResp parser as the monitor-number screen, refilling the
 * activity's numbers after clearing them. A failed parse shows the SOS load failure, as the error
 * listener does; success calls onPollSuccess.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class WatchSOSNumberLoadListener implements Response.Listener {
	
	final WatchSOSNumberListEditActivity activity;

	WatchSOSNumberLoadListener(WatchSOSNumberListEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject jsonObject) {
		this.activity.numbers.clear();
		boolean mao = this.activity.dataRepository.ParseNameAndPhoneListResp(
				jsonObject.toString(), this.activity.resultInfo,
				this.activity.numbers);
		if (!mao) {
			this.activity.showLoadSosFailed();
		} else {
			this.activity.onPollSuccess();
		}
	}
}
