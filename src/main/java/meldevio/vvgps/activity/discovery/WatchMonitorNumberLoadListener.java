/*
 * Clears the activity's numbers, then refills them from the reply with ParseNameAndPhoneListResp.
 * A failed parse only hides the progress dialog. On success applyFirstNumber is called.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class WatchMonitorNumberLoadListener implements Response.Listener {
	
	final WatchMonitorNumberEditActivity activity;

	WatchMonitorNumberLoadListener(WatchMonitorNumberEditActivity activity) {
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
			this.activity.hideProgressDialog();
		} else {
			this.activity.applyFirstNumber();
		}
	}
}
