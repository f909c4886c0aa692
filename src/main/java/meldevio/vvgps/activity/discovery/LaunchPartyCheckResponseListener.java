package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 加入聚会群组响应监听
 */
class LaunchPartyCheckResponseListener implements com.android.volley.Response.Listener {
    final LaunchPartyActivity activity;

    LaunchPartyCheckResponseListener(LaunchPartyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject) response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        String rawContent = jsonObject.toString();
        // The parser writes the joined group into activity.group, which openGroupChat passes on.
        boolean ret = activity.dataRepository.ParseJoinQunResp(rawContent, activity.resultInfo, activity.group);
        if (!ret) {
            activity.showJoinError();
        } else {
            activity.openGroupChat();
        }
    }
}
