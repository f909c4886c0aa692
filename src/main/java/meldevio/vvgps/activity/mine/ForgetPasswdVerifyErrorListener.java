/*
 * Volley error callback for checking the reset verification code. It logs, sets resultInfo's
 * errorCode to 30001 and calls onVerifyRejected, the same path as a rejected check response.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class ForgetPasswdVerifyErrorListener extends ErrorLogListener {

    final ForgetPasswdActivity activity;

    ForgetPasswdVerifyErrorListener(ForgetPasswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        activity.resultInfo.errorCode = 30001;
        activity.onVerifyRejected();
    }
}
