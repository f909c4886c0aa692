package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 离线指令列表请求响应监听器
 */
class OfflineCmdListResponseListener implements com.android.volley.Response.Listener {
    final OfflineCmdListActivity activity;

    OfflineCmdListResponseListener(OfflineCmdListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject) response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        // Emptied first so the parser refills it; deviceInfo is filled by the same call.
        activity.cmds.clear();

        String rawContent = jsonObject.toString();
        if (!activity.dataRepository.ParseCmdListResp(rawContent, activity.resultInfo, activity.cmds, activity.deviceInfo)) {
            activity.onCmdListFailed();
        } else {
            activity.onCmdListLoaded();
        }
    }
}
