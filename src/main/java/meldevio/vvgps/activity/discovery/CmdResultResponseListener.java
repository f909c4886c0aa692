/*
 * Volley success callback for the command-result list: the reply text goes to
 * ParseCommandRecordListResp, which fills resultInfo and the activity's results list. A false
 * return calls onResultsFailed and a true return calls onResultsLoaded.
 */
package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 指令结果列表请求响应监听器
 */
class CmdResultResponseListener implements com.android.volley.Response.Listener {
    final CmdResultListActivity activity;

    CmdResultResponseListener(CmdResultListActivity activity) {
        this.activity = activity;
  }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject) response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        String rawContent = jsonObject.toString();
        if (!activity.dataRepository.ParseCommandRecordListResp(rawContent, activity.resultInfo, activity.results)) {
            activity.onResultsFailed();
        } else {
            activity.onResultsLoaded();
        }
    }
}
