/*
 * Parses the send-code response into resultInfo. It calls onVerifyCodeSent when parsing succeeds
 * and onVerifyCodeFailed otherwise.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class ForgetPasswdSendResponseListener implements Response.Listener {

    final ForgetPasswdActivity activity;

    ForgetPasswdSendResponseListener(ForgetPasswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        // A false parse result shares its failure path with the network errors handled by
        // ForgetPasswdSendErrorListener.
        if (!activity.dataRepository.ParseGetVerifyResp(response.toString(), activity.resultInfo))
            activity.onVerifyCodeFailed();
        else
            activity.onVerifyCodeSent();
    }
}
