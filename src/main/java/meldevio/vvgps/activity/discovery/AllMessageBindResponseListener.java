/*
 * Volley success callback for the friend-rejection call: the JSON reply is turned back into text
 * and parsed by the activity's dataRepository into the shared resultInfo, and the parse result
 * picks onRejectFriendFailed or onRejectFriendSuccess.
 */
package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 拒绝好友请求响应监听器
 */
class AllMessageBindResponseListener implements com.android.volley.Response.Listener {
    final AllMessageListActivity activity;

    AllMessageBindResponseListener(AllMessageListActivity activity) {
        this.activity = activity;
  }

    @Override
    public void onResponse(Object response) {
        // The cast expects Volley to deliver a JSONObject; any other type throws
        // ClassCastException.
        onJsonResponse((JSONObject) response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        String rawContent = jsonObject.toString();
        boolean ret = activity.dataRepository.ParseRejectFriendResp(rawContent, activity.resultInfo);
        if (!ret) {
            activity.onRejectFriendFailed();
        } else {
            activity.onRejectFriendSuccess();
        }
    }
}
