/*
 * Volley error callback for the conversation query: it logs through the base class and calls
 * onConversationQueryFailed, and writes no error code, so resultInfo.errorCode keeps its previous
 * value.
 */
package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * 会话查询请求出错信息
 */
class AllMessageDeleteErrorListener extends ErrorLogListener {
    final AllMessageListActivity activity;

    AllMessageDeleteErrorListener(AllMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        super.onErrorResponse(error);
        activity.onConversationQueryFailed();
    }
}
