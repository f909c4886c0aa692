/*
 * Parses a reply with ParseDelQunResp into resultInfo. A failed parse publishes the result through
 * onResultChanged before calling onQuitGroupFailure. A successful parse calls quitGroup on the
 * activity.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class ConversationUpdateListener implements Response.Listener {
	
	final VVGroupConversationEditActivity activity;

	ConversationUpdateListener(VVGroupConversationEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject jsonObject) {
		boolean mao = this.activity.dataRepository
				.ParseDelQunResp(jsonObject.toString(), this.activity.resultInfo);
		if (!mao) {
			this.activity.onResultChanged(this.activity.resultInfo);
			this.activity.onQuitGroupFailure();
		} else {
			this.activity.quitGroup();
		}
	}
}
