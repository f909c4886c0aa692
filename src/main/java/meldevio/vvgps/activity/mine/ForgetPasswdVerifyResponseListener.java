/*
 * Handles the verification check response: the set-password step opens when ParseCheckVerifyResp
 * accepts it, and onVerifyRejected runs when it doesn't.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class ForgetPasswdVerifyResponseListener implements Response.Listener {

    final ForgetPasswdActivity activity;

    ForgetPasswdVerifyResponseListener(ForgetPasswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        // A parse failure and a network error both end in onVerifyRejected; only the error
        // listener forces errorCode to 30001.
        if (!activity.dataRepository.ParseCheckVerifyResp(response.toString(), activity.resultInfo))
            activity.onVerifyRejected();
        else
            activity.openSetPasswd();
    }
}
