/*
 * Reads the RongCloud token from the main screen's load response. On success, the token is stored
 * in UserInfo and notices are fetched; otherwise the tabs are cleaned up.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

import meldevio.vvgps.model.TextHolder;
import meldevio.vvgps.util2.UserInfo;

class MainLoadResponseListener implements Response.Listener {

    final MainActivity activity;

    MainLoadResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        String text = response.toString();
        // A fresh holder is made for each response and passed to the parser; its token is read
        // only after a successful parse.
        TextHolder rcToken = new TextHolder();
        if (!activity.versionParser.ParseRongCloudTokenResp(text, activity.checkResponse, rcToken)) {
            activity.cleanupTabs();
        } else {
            UserInfo.getInstance().setRcToken(rcToken.token);
            activity.fetchNotices();
        }
    }
}
