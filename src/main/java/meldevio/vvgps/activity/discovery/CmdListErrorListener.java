/*
 * Volley error callback for the command-list request on CmdListActivity: after the base logging it
 * sets resultInfo.errorCode to 30001 and then calls onPollSuccess.
 */
package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * 指令列表请求出错信息
 */
class CmdListErrorListener extends ErrorLogListener {
    final CmdListActivity activity;

    CmdListErrorListener(CmdListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

        super.onErrorResponse(error);
        activity.resultInfo.errorCode = 30001;
        activity.onPollSuccess();
    }
}
