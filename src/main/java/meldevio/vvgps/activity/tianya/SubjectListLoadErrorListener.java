/*
 * Volley error handler for subject-list loads: after the base listener logs the error, the
 * activity is told the load failed.
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class SubjectListLoadErrorListener extends ErrorLogListener {
    final TianYaSubjectListActivity activity;

    SubjectListLoadErrorListener(TianYaSubjectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // Stored before the callback so that onLoadFailure already finds this code in resultInfo.
        activity.resultInfo.errorCode = 30001;
        activity.onLoadFailure();
    }
}
