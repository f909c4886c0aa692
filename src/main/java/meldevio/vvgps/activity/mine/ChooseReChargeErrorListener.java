/*
 * Volley error callback for the SIM recharge chooser. It logs through ErrorLogListener, stamps
 * resultInfo, then shows the load error.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class ChooseReChargeErrorListener extends ErrorLogListener {

    final ChooseReChargeSimActivity activity;

    ChooseReChargeErrorListener(ChooseReChargeSimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        // This is set before showLoadError is called, so resultInfo already holds 30001 when the
        // activity handles the error.
        activity.resultInfo.errorCode = 30001;
        activity.showLoadError();
    }
}
