package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class ImportTraceBindResponseListener implements Response.Listener {

    final ImportDeviceTraceActivity activity;

    ImportTraceBindResponseListener(ImportDeviceTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        // parseTraceTask fills queryParams from the response, using the trace key read from
        // mapHelper on each call.
        if (!activity.dataRepository.parseTraceTask(response.toString(), activity.mapHelper.getTraceKey(), activity.queryParams, activity.resultInfo)) {
            activity.onTraceQueryFailed();
        } else {
            // A positive traceId leads to saveTrace. Zero or below only shows the trace.
            if (activity.queryParams.traceId > 0)
                activity.saveTrace();
            else
                activity.showTrace();
        }
    }
}
