/*
 * Volley error callback for sending the reset verification code. It logs, sets resultInfo's
 * errorCode to 30001 and calls onVerifyCodeFailed, the same handler used when the response fails
 * to parse.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class ForgetPasswdSendErrorListener extends ErrorLogListener {

    final ForgetPasswdActivity activity;

    ForgetPasswdSendErrorListener(ForgetPasswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        activity.resultInfo.errorCode = 30001;
        activity.onVerifyCodeFailed();
    }
}
