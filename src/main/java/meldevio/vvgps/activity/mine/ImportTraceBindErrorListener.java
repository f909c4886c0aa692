/*
 * Volley error callback for the trace bind request. It logs, sets resultInfo's errorCode to 30001
 * and calls onTraceQueryFailed, as the bind response listener does when parsing fails.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class ImportTraceBindErrorListener extends ErrorLogListener {

    final ImportDeviceTraceActivity activity;

    ImportTraceBindErrorListener(ImportDeviceTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        activity.resultInfo.errorCode = 30001;
        activity.onTraceQueryFailed();
    }
}
