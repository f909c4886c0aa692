/*
 * Volley success callback for the silence-period list: it empties timePeriods, then
 * ParseSilenceTimeListResp fills resultInfo, silenceSetting and timePeriods from the reply text. A
 * false return calls onPollSuccess and a true return calls onPollTimeout.
 */
package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 静音时间段请求响应监听器
 */
class WatchSilenceResponseListener implements com.android.volley.Response.Listener {
    final WatchSilenceTimeListActivity activity;

    WatchSilenceResponseListener(WatchSilenceTimeListActivity activity) {
        this.activity = activity;
  }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject) response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        // Clearing first keeps periods from an earlier reply out of the list, even when this parse
        // fails.
        activity.timePeriods.clear();
        String rawContent = jsonObject.toString();
        if (!activity.dataRepository.ParseSilenceTimeListResp(rawContent, activity.resultInfo, activity.silenceSetting, activity.timePeriods)) {
            activity.onPollSuccess();
        } else {
            activity.onPollTimeout();
        }
    }
}
