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
        // ParsePlayBackDataToList adds the points to mapHelper's line list and puts the next page's
        // begin time into queryParams.
        if (!activity.dataRepository.ParsePlayBackDataToList(response.toString(), activity.mapHelper.getLineList(), activity.queryParams, activity.resultInfo)) {
            activity.onTraceQueryFailed();
        } else {
            // A positive next begin time leads to saveTrace, which fetches the next page. Zero or below only shows the trace.
            if (activity.queryParams.value > 0)
                activity.saveTrace();
            else
                activity.showTrace();
        }
    }
}
