/*
 * Volley success callback for the follow-accept call: the JSON reply is serialized back to a
 * string and parsed by parseAcceptFocusResp into the shared resultInfo. Its boolean picks
 * onAcceptFollowFailed or onAcceptFollowSuccess on the activity.
 */
package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 关注请求响应监听
 */
class AllMessageReadResponseListener implements com.android.volley.Response.Listener{
    final AllMessageListActivity activity;

    AllMessageReadResponseListener(AllMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects a JSONObject from the request; any other type throws
        // ClassCastException.
        onJsonResponse((JSONObject)response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        String rawContent = jsonObject.toString();
        boolean ret = activity.dataRepository.parseAcceptFocusResp(rawContent, activity.resultInfo);
        if (!ret) {
            //失败
            activity.onAcceptFollowFailed();
        } else {
            //成功
            activity.onAcceptFollowSuccess();
        }
    }
}
