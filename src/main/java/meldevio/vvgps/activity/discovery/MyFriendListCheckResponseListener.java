package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 修改单个好友可见性响应监听
 */
class MyFriendListCheckResponseListener implements com.android.volley.Response.Listener {
    final MyFriendListActivity activity;

    MyFriendListCheckResponseListener(MyFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject) response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        String rawContent = jsonObject.toString();
        // Only a successful reply flips the local flag; a failed one just closes the loading
        // dialog and says why.
        boolean ret = activity.dataRepository.ParseSetFriendVisibleResp(rawContent, activity.resultInfo);
        if (!ret) {
            activity.refreshView();
            activity.showToast("设置失败!");
        } else {
            activity.refreshAfterModify();
        }
    }
}
