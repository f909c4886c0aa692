/*
 * Handles the GPS data reply on the track screen. addDeviceGpsDataToList receives the reply with
 * the map helper, resultInfo, deviceInfo and false; if it returns false or isPointValid fails, the
 * offline dialog shows, otherwise refreshInfo runs.
 */
package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class TrackFetchResponseListener implements Response.Listener {
	final TrackActivity activity;

	TrackFetchResponseListener(final TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		if (!this.activity.dataRepository.addDeviceGpsDataToList(response, activity.mapHelper,
				activity.resultInfo, activity.deviceInfo, false)) {
			activity.showOfflineDialog();
		} else if (!activity.isPointValid()) {
			activity.showOfflineDialog();
		} else {
			activity.refreshInfo();
		}
	}

}
