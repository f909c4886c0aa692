/*
 * Fills the trace import screen's devices list from the recent-view response and refreshes the
 * list. If parsing fails, it shows the device list error.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class ImportTraceResponseListener implements Response.Listener {

    final ImportDeviceTraceActivity activity;

    ImportTraceResponseListener(ImportDeviceTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        // The list is emptied first so a reload replaces the previous entries instead of adding to
        // them.
        activity.devices.clear();
        if (!activity.dataRepository.ParseRecentViewResp(response.toString(), activity.devices, activity.resultInfo))
            activity.showDeviceListError();
        else
            activity.refreshDeviceList();
    }
}
