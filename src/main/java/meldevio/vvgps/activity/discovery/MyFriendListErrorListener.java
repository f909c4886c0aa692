package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.net.ErrorLogListener;

/**
 * 通讯录列表请求出错信息
 */
class MyFriendListErrorListener extends ErrorLogListener {
    final MyFriendListActivity activity;

    MyFriendListErrorListener(MyFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        super.onErrorResponse(error);
        // Set before the callback so onLoadFailed reads this code.
        activity.resultInfo.errorCode = 30001;
        activity.onLoadFailed();
    }
}
