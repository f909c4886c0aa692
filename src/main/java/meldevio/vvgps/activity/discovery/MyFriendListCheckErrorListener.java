package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * 修改单个好友可见性请求出错信息
 */
class MyFriendListCheckErrorListener extends ErrorLogListener {
    final MyFriendListActivity activity;

    MyFriendListCheckErrorListener(MyFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        super.onErrorResponse(error);
        activity.resultInfo.errorCode = 30001;
        activity.refreshView();
        activity.showToast("设置失败!");
    }
}
