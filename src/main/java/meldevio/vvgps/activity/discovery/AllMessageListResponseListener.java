/*
 * Volley success callback for the message-list fetch: the reply text goes to parseAllRequestResp,
 * which fills resultInfo and the activity's conversations list. Its boolean picks
 * onFetchRequestsFailed or onFetchRequestsSuccess.
 */
package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 会话列表响应监听
 */
class AllMessageListResponseListener implements com.android.volley.Response.Listener {
    final AllMessageListActivity activity;

    AllMessageListResponseListener(AllMessageListActivity activity) {
        this.activity = activity;
  }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject) response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        String rawContent = jsonObject.toString();
        boolean ret = activity.dataRepository.parseAllRequestResp(rawContent, activity.resultInfo,activity.conversations);
        if (!ret) {
            activity.onFetchRequestsFailed();
        } else {
            activity.onFetchRequestsSuccess();
        }
    }
}
