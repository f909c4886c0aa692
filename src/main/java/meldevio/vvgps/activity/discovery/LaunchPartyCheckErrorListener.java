package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * 加入聚会群组请求出错信息
 */
class LaunchPartyCheckErrorListener extends ErrorLogListener {
    final LaunchPartyActivity activity;

    LaunchPartyCheckErrorListener(LaunchPartyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        super.onErrorResponse(error);
        activity.resultInfo.errorCode = 30001;
        activity.showJoinError();
    }
}
