/*
 * Handles the server reply to a bind-phone request: the JSON is turned back into text and parsed
 * by the activity's data repository, whose result decides whether the activity hears success or
 * failure.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 绑定手机请求监听器
 *
 */
class BindPhoneResponseListener implements Response.Listener<JSONObject> {

    final BindPhoneActivity activity;

    BindPhoneResponseListener(BindPhoneActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(JSONObject data) {
        String response = data.toString();
        if (!activity.dataRepository.ParseBindTelephoneResp(response, activity.resultInfo)) {
            activity.onBindFailed();
        } else {
            activity.onBindSuccess();
        }
    }
}
