/*
 * Volley error callback for the main screen's load request. It logs, then calls cleanupTabs, as
 * MainLoadResponseListener does on a parse failure; no error code is set.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class MainLoadErrorListener extends ErrorLogListener {

    final MainActivity activity;

    MainLoadErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        activity.cleanupTabs();
    }
}
