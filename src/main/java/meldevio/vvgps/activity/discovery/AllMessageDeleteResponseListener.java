/*
 * Volley success callback for the conversation query: the reply text goes to
 * ParseConversationHeadResp, which fills resultInfo and the activity's conversations list. A false
 * return calls onConversationQueryFailed; on success the activity sorts the list.
 */
package meldevio.vvgps.activity.discovery;

import org.json.JSONObject;

/**
 *会话查询请求响应监听
 */
class AllMessageDeleteResponseListener implements com.android.volley.Response.Listener{
    final AllMessageListActivity activity;

    AllMessageDeleteResponseListener(AllMessageListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject)response);
    }

    public void onJsonResponse(JSONObject jsonObject) {
        String rawContent = jsonObject.toString();
        // The parser writes straight into activity.conversations, so sortConversations runs only
        // after it has returned true.
        if (!activity.dataRepository.ParseConversationHeadResp(rawContent, activity.resultInfo,activity.conversations)) {
            activity.onConversationQueryFailed();
        } else {
            activity.sortConversations();
        }
    }
}
