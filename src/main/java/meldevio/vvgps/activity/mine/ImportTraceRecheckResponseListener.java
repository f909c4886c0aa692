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
        // Same parse as the bind listener: the points go to mapHelper's line list, the next page's
        // begin time to queryParams.
        if (!activity.dataRepository.ParsePlayBackDataToList(response.toString(), activity.mapHelper.getLineList(), activity.queryParams, activity.resultInfo)) {
            activity.onTraceQueryFailed();
        } else {
            // A positive next begin time fetches the next page (saveTrace). Zero or below only shows it.
            if (activity.queryParams.value > 0)
                activity.saveTrace();
            else
                activity.showTrace();
        }
    }
}
