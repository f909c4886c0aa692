/*
 * Volley error callback for the command-result list: after the base logging it writes 30001 into
 * the activity's shared resultInfo, then calls onResultsFailed.
 */
package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * 指令结果列表请求出错信息
 */
class CmdResultErrorListener extends ErrorLogListener {
    final CmdResultListActivity activity;

    CmdResultErrorListener(CmdResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        super.onErrorResponse(error);
        activity.resultInfo.errorCode = 30001;
        activity.onResultsFailed();
    }
}
