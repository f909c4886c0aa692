/*
 * AsyncTask that connects to RongCloud off the UI thread using the token held in UserInfo, then
 * calls the activity's initRongCloud. Its Integer parameters are ignored and it returns null.
 */
package meldevio.vvgps.activity.mine;

import android.os.AsyncTask;

import meldevio.vvgps.thirdparty.rongcloud.RongIMHelper;
import meldevio.vvgps.util2.UserInfo;

class RongCloudConnectTask extends AsyncTask<Integer, Void, String> {

    final MainActivity activity;

    RongCloudConnectTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Integer... params) {
        return connectRongCloud(params);
    }

    protected String connectRongCloud(Integer... params) {
        RongIMHelper.connectRongIM(activity.app, UserInfo.getInstance().getRcToken());
        activity.initRongCloud();
        return null;
    }
}
