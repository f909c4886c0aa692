/*
 * Parses a reply with ParseEditQunNameResp into the activity's shared resultInfo. The boolean the
 * parser returns chooses the path: false calls onRenameFailure, which the status error listener
 * also reaches, and true calls onGroupNameUpdated.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class ConversationCheckListener implements Response.Listener {
	
	final VVGroupConversationEditActivity activity;

	ConversationCheckListener(VVGroupConversationEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject jsonObject) {
		boolean mao = this.activity.dataRepository.ParseEditQunNameResp(
				jsonObject.toString(), this.activity.resultInfo);
		if (!mao) {
			this.activity.onRenameFailure();
		} else {
			this.activity.onGroupNameUpdated();
		}
	}
}
