package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of the alarm list; each reply replaces the alarms shown.
 */
class AlarmListResponseListener implements Response.Listener {
	final AlarmInfoActivity activity;

	AlarmListResponseListener(final AlarmInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		// The adapter holds this same list, so it is cleared rather than replaced.
		activity.alarmList.clear();
		if (activity.dataRepository.ParseAlarmListResp(response, activity.resultInfo,
				activity.alarmList)) {
			activity.onAlarmListLoaded();
		} else {
			activity.onAlarmListFailed();
		}
	}
}
