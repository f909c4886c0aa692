package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * 批量修改好友可见性请求出错信息
 */
class MyFriendListQueryErrorListener extends ErrorLogListener {
    final MyFriendListActivity activity;

    MyFriendListQueryErrorListener(MyFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        super.onErrorResponse(error);
        activity.resultInfo.errorCode = 30001;
        activity.onBatchFailed();
    }
}
