package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * 按聚会号查找群组请求出错信息
 */
class LaunchPartyErrorListener extends ErrorLogListener {
    final LaunchPartyActivity activity;

    LaunchPartyErrorListener(LaunchPartyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        super.onErrorResponse(error);
        activity.resultInfo.errorCode = 30001;
        // A request that got no reply stops nothing: the timer sends the same code again.
        activity.onEmptyAction();
    }
}
