/*
 * Parses a reply with ParseDelQunMemberResp into the shared resultInfo. On a failed parse the
 * activity first receives the updated result through onResultChanged and then
 * onRemoveMemberFailure. On success only notifyRemoval is called.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class ConversationSaveListener implements Response.Listener {
	
	final VVGroupConversationEditActivity activity;

	ConversationSaveListener(VVGroupConversationEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject jsonObject) {
		boolean mao = this.activity.dataRepository
				.ParseDelQunMemberResp(jsonObject.toString(), this.activity.resultInfo);
		if (!mao) {
			this.activity.onResultChanged(this.activity.resultInfo);
			this.activity.onRemoveMemberFailure();
		} else {
			this.activity.notifyRemoval();
		}
	}
}
