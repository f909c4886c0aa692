/*
 * Volley error handler for subject-list refreshes: after the base listener logs the error, the
 * activity is told the refresh failed.
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class SubjectListErrorListener extends ErrorLogListener {
    final TianYaSubjectListActivity activity;

    SubjectListErrorListener(TianYaSubjectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // Stored before the callback so that onRefreshFailure already finds this code in
        // resultInfo.
        activity.resultInfo.errorCode = 30001;
        activity.onRefreshFailure();
    }
}
