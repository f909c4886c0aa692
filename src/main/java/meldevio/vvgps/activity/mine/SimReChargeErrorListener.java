/*
 * Volley error callback for the SIM recharge payment request. It logs, sets resultInfo's errorCode
 * to 30001 and calls onPayFailed on the activity.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class SimReChargeErrorListener extends ErrorLogListener {

    final SimReChargeActivity activity;

    SimReChargeErrorListener(SimReChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        activity.resultInfo.errorCode = 30001;
        activity.onPayFailed();
    }
}
