/*
 * Volley success callback for the follow-rejection call: the JSON reply is turned back into text
 * and handed to parseRejectFocusResp, which fills resultInfo. Its boolean picks
 * onRejectFollowFailed or onRejectFollowSuccess.
 */
package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 关注拒绝请求响应监听
 */
class AllMessageClearResponseListener implements com.android.volley.Response.Listener{
    final AllMessageListActivity activity;

    AllMessageClearResponseListener(AllMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects the request to deliver a JSONObject; any other type throws
        // ClassCastException.
        onJsonResponse((JSONObject)response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        String rawContent = jsonObject.toString();
        if (!activity.dataRepository.parseRejectFocusResp(rawContent, activity.resultInfo)) {
            //失败
            activity.onRejectFollowFailed();
        } else {
            //成功
            activity.onRejectFollowSuccess();
        }
    }
}
