package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class ImportTraceRecheckResponseListener implements Response.Listener {

    final ImportDeviceTraceActivity activity;

    ImportTraceRecheckResponseListener(ImportDeviceTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        // Same parse as the bind listener: queryParams is filled using the trace key read now.
        if (!activity.dataRepository.parseTraceTask(response.toString(), activity.mapHelper.getTraceKey(), activity.queryParams, activity.resultInfo)) {
            activity.onTraceQueryFailed();
        } else {
            // A positive traceId saves the trace. Zero or below only shows it.
            if (activity.queryParams.traceId > 0)
                activity.saveTrace();
            else
                activity.showTrace();
        }
    }
}
