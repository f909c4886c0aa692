/*
 * Parses a reply with ParseUserDetail into chatProfile, also passing the activity's
 * messageListener. A failed parse calls onChatReady, the same call the error listener makes. A
 * successful parse only refreshes the title.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class SingleChatLoadListener implements Response.Listener {
	
	final VVSingleChatActivity activity;

	SingleChatLoadListener(VVSingleChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject jsonObject) {
		boolean mao = this.activity.chatCacheStore.ParseUserDetail(
				jsonObject.toString(), this.activity.chatProfile,
				this.activity.messageListener);
		if (!mao) {
			this.activity.onChatReady();
		} else {
			this.activity.refreshTitle();
		}
	}
}
