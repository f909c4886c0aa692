/*
 * Handles the initial track data reply. AddTrackInitDataToList gets the reply with the map helper,
 * resultInfo, app, lastPoint and deviceInfo; if it returns false or the point check fails, the
 * status error shows. Otherwise the tab visibility is updated before onTrackingStarted runs.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class TrackStatusResponseListener implements Response.Listener {
	final TrackActivity activity;

	TrackStatusResponseListener(final TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!activity.dataRepository.AddTrackInitDataToList(response, activity.mapHelper,
				activity.resultInfo, activity.app, activity.lastPoint,
				activity.deviceInfo)) {
			activity.showStatusError();
		} else if (!activity.isPointValid()) {
			activity.showStatusError();
		} else {
			activity.updateTabVisibility();
			activity.onTrackingStarted();
		}
	}

}
