/*
 * Volley success callback for the command list: it empties the activity's commands list, then
 * ParseCmdListResp fills resultInfo, commands and deviceInfo from the reply text. A false return
 * calls onPollSuccess and a true return calls onPollTimeout.
 */
package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 * 指令列表请求响应监听器
 */
class CmdListResponseListener implements com.android.volley.Response.Listener {
    final CmdListActivity activity;

    CmdListResponseListener(CmdListActivity activity) {
        this.activity = activity;
  }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject) response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        // Clearing before parsing keeps entries from an earlier reply out of the list, even when
        // this parse fails.
        activity.commands.clear();

        String rawContent = jsonObject.toString();
        if (!activity.dataRepository.ParseCmdListResp(rawContent, activity.resultInfo, activity.commands, activity.deviceInfo)) {
            activity.onPollSuccess();
        } else {
            activity.onPollTimeout();
        }
    }
}
