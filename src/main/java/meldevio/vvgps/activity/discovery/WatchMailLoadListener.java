/*
 * Refills the activity's contacts list from the reply with ParseContactsListResp, clearing it
 * first so entries from an earlier reply are not kept. A failed parse shows the contact-load
 * failure; a successful one calls onPollSuccess.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class WatchMailLoadListener implements Response.Listener {
	
	final WatchMailListEditActivity activity;

	WatchMailLoadListener(WatchMailListEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject jsonObject) {
		this.activity.contacts.clear();
		boolean mao = this.activity.dataRepository.ParseContactsListResp(
				jsonObject.toString(), this.activity.resultInfo,
				this.activity.contacts);
		if (!mao) {
			this.activity.showLoadContactsFailed();
		} else {
			this.activity.onPollSuccess();
		}
	}
}
