package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * 离线指令列表请求出错信息
 */
class OfflineCmdListErrorListener extends ErrorLogListener {
    final OfflineCmdListActivity activity;

    OfflineCmdListErrorListener(OfflineCmdListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        super.onErrorResponse(error);
        activity.resultInfo.errorCode = 30001;
        activity.onCmdListFailed();
    }
}
