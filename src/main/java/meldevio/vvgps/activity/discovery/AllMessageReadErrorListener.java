/*
 * Volley error callback for the follow-accept call: after the base logging it writes 30001 into
 * the activity's shared resultInfo, then calls onAcceptFollowFailed.
 */
package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * 关注请求出错信息
 */
class AllMessageReadErrorListener extends ErrorLogListener{
    final AllMessageListActivity activity;

    AllMessageReadErrorListener(AllMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        super.onErrorResponse(error);
        activity.resultInfo.errorCode = 30001;

        activity.onAcceptFollowFailed();
    }
}
