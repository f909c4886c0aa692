/*
 * Reports the outcome of saving a trace. ParseErrorMessageResp reads the response into resultInfo,
 * and its result chooses between onSaveTraceSuccess and onSaveTraceFailed.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class ImportTraceStatusResponseListener implements Response.Listener {

    final ImportDeviceTraceActivity activity;

    ImportTraceStatusResponseListener(ImportDeviceTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        // Only the boolean decides the branch here; a network error arrives through
        // ImportTraceStatusErrorListener with code 30001 instead.
        if (!activity.dataRepository.ParseErrorMessageResp(response.toString(), activity.resultInfo))
            activity.onSaveTraceFailed();
        else
            activity.onSaveTraceSuccess();
    }
}
