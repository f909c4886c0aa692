package meldevio.vvgps.activity.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

class AlarmDetailResponseListener implements Response.Listener {

	final AlarmDetailActivity activity;

	AlarmDetailResponseListener(final AlarmDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject obj) {
		String response = obj.toString();
		activity.alarmInfo = activity.dataRepository.parseAlarmDetail(response,
				activity.resultInfo);
		// A null alarmInfo shows the alarm error; refreshInfo reads alarmInfo, so it runs only
		// when the detail was parsed.
		if (this.activity.alarmInfo == null) {
			activity.showAlarmError();
		} else {
			activity.refreshInfo();
		}
	}

}
