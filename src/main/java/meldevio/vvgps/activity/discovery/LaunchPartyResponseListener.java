package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 按聚会号查找群组响应监听
 */
class LaunchPartyResponseListener implements com.android.volley.Response.Listener {
    final LaunchPartyActivity activity;

    LaunchPartyResponseListener(LaunchPartyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject) response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        String rawContent = jsonObject.toString();
        // The same code is polled every 3 seconds, so the old members go before the parser
        // appends this reply's members to the list the adapter holds.
        activity.members.clear();
        boolean ret = activity.dataRepository.ParseFindQunByCodeResp(rawContent, activity.resultInfo,
                activity.group, activity.members);
        if (!ret) {
            activity.showJoinError();
        } else {
            activity.showJoinGroup();
        }
    }
}
