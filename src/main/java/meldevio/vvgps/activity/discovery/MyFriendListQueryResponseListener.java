package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 批量修改好友可见性响应监听
 */
class MyFriendListQueryResponseListener implements com.android.volley.Response.Listener {
    final MyFriendListActivity activity;

    MyFriendListQueryResponseListener(MyFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject) response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        String rawContent = jsonObject.toString();
        boolean ret = activity.dataRepository.ParseSetFriendVisibleResp(rawContent, activity.resultInfo);
        if (!ret) {
            activity.onBatchFailed();
        } else {
            activity.refreshAfterBatch();
        }
    }
}
