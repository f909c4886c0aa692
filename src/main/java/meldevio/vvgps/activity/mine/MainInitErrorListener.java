/*
 * Volley error callback for the version request on the main screen. It logs, sets
 * versionResponse's errorCode to 30001, then shows the version error.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class MainInitErrorListener extends ErrorLogListener {

    final MainActivity activity;

    MainInitErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        activity.versionResponse.errorCode = 30001;
        activity.showVersionError();
    }
}
