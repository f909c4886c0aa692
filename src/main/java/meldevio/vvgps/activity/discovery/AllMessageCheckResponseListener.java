/*
 * Volley success callback for the friend-accept call: the reply is serialized back to a string and
 * parsed by dataRepository into resultInfo. A false parse calls onAcceptFriendFailed; otherwise
 * the activity goes straight to openFriendDetail, with no separate success callback.
 */
package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 接受好友请求响应监听器
 */
class AllMessageCheckResponseListener implements com.android.volley.Response.Listener {
    final AllMessageListActivity activity;

    AllMessageCheckResponseListener(AllMessageListActivity activity) {
        this.activity = activity;
  }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject) response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        String rawContent = jsonObject.toString();
        if(!activity.dataRepository.ParseAcceptFriendResp(rawContent, activity.resultInfo)){
            activity.onAcceptFriendFailed();
        }else{
          activity.openFriendDetail();
        }
    }
}
