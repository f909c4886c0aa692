/*
 * Turns a successful recharge info response into the activity's devices list and opens the device
 * dialog. If parsing fails, it shows the load error instead.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.Response;

import org.json.JSONObject;

class ChooseReChargeSimResponseListener implements Response.Listener {

    final ChooseReChargeSimActivity activity;

    ChooseReChargeSimResponseListener(ChooseReChargeSimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        // The list is cleared first so the parser fills an empty list rather than adding to a
        // previous load.
        activity.devices.clear();
        if (!activity.dataRepository.ParseDeviceRechargeInfoResp(response.toString(), activity.resultInfo, activity.devices))
            activity.showLoadError();
        else
            activity.showDeviceDialog();
    }
}
