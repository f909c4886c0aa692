/*
 * Volley error callback for loading the device list on the trace import screen. It logs, sets
 * errorCode 30001 on resultInfo, then shows the device list error.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class ImportTraceErrorListener extends ErrorLogListener {

    final ImportDeviceTraceActivity activity;

    ImportTraceErrorListener(ImportDeviceTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        activity.resultInfo.errorCode = 30001;
        activity.showDeviceListError();
    }
}
