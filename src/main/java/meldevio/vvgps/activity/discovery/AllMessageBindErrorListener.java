/*
 * Volley error callback for the friend-rejection call: after the base logging it writes 30001 into
 * the activity's shared resultInfo, then calls onRejectFriendFailed.
 */
package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * 拒绝好友请求出错信息
 */
class AllMessageBindErrorListener extends ErrorLogListener {
    final AllMessageListActivity activity;
    AllMessageBindErrorListener(AllMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        super.onErrorResponse(error);
        activity.resultInfo.errorCode = 30001;
        activity.onRejectFriendFailed();
    }
}
