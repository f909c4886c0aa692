/*
 * Parses a reply with ParseQueryTrackVVFriendResp into the activity's mapHelper and resultInfo,
 * passing true and the current position. A failed parse publishes resultInfo before showing the
 * status dialog. A successful parse still shows the status dialog when canViewLocation is false,
 * and refreshes the track only otherwise.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class TrackFriendLoadListener implements Response.Listener {
	
	final VVTrackFriendActivity activity;

	TrackFriendLoadListener(VVTrackFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject jsonObject) {
		boolean mao = this.activity.dataRepository.ParseQueryTrackVVFriendResp(
				jsonObject.toString(), this.activity.mapHelper,
				this.activity.resultInfo, true, this.activity.position);
		if (!mao) {
			this.activity.onResultChanged(this.activity.resultInfo);
			this.activity.showStatusDialog();
		} else {
			if (!this.activity.canViewLocation()) {
				this.activity.showStatusDialog();
			} else {
				this.activity.refreshTrack();
			}
		}
	}
}
