package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 通讯录列表响应监听
 */
class MyFriendListResponseListener implements com.android.volley.Response.Listener {
    final MyFriendListActivity activity;

    MyFriendListResponseListener(MyFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject) response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        String rawContent = jsonObject.toString();
        // The list is reloaded on every resume, so the old entries go before the parser appends
        // the new ones to activity.friends.
        activity.friends.clear();
        boolean ret = activity.dataRepository.ParseFriendAndGroupListResp(rawContent, activity.resultInfo, activity.friends);
        if (!ret) {
            activity.onLoadFailed();
        } else {
            activity.sortFriends();
        }
    }
}
