/*
 * Volley error callback for the message-list fetch: after the base logging it writes 30001 into
 * the activity's shared resultInfo, then calls onFetchRequestsFailed.
 */
package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * 会话列表请求出错信息
 */
class AllMessageListErrorListener extends ErrorLogListener {
    final AllMessageListActivity activity;

    AllMessageListErrorListener(AllMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        super.onErrorResponse(error);

        activity.resultInfo.errorCode = 30001;

        activity.onFetchRequestsFailed();
    }
}
