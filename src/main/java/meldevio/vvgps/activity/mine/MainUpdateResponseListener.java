/*
 * Stores the update response's JSON text through dataHelper, then calls checkAppUpdate. Saving
 * first puts the new info in place before the check runs.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class MainUpdateResponseListener implements Response.Listener {

    final MainActivity activity;

    MainUpdateResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        activity.dataHelper.saveUpdateInfo(response.toString());
        activity.checkAppUpdate();
    }
}
