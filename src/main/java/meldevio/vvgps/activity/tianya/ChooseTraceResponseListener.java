/*
 * Handles a successful trace-list reply for ChooseTraceActivity. It empties the activity's traces,
 * then has the data repository parse the JSON into the activity's shared resultInfo, traces and
 * pageInfo. The parse result picks onRefreshSuccess or onRefreshFailed.
 */
package meldevio.vvgps.activity.tianya;

import com.android.volley.Response;

import org.json.JSONObject;

class ChooseTraceResponseListener implements Response.Listener {
    final ChooseTraceActivity activity;

    ChooseTraceResponseListener(ChooseTraceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        handleResponse(jsonObject);
    }

    public void handleResponse(JSONObject jsonObject) {
        activity.traces.clear();
        boolean isOk = activity.dataRepository.ParseMyTraceListResp(jsonObject.toString(), activity.resultInfo, activity.traces, activity.pageInfo);
        if (!isOk) {
            activity.onRefreshFailed();
        } else {
            activity.onRefreshSuccess();
        }
    }
}
