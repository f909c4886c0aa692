/*
 * Success path of the nearby-places request. It parses the reverse-geocoding JSON into the
 * activity's points and resultInfo, then reports either a loaded list or a failure.
 */
package meldevio.vvgps.thirdparty.rongcloud;

import com.android.volley.Response;

import org.json.JSONObject;

class NearbyResponseListener implements Response.Listener<JSONObject> {
        final VVSendLocationActivity activity;

        NearbyResponseListener(VVSendLocationActivity activity){
            this.activity = activity;
        }

        @Override
        public void onResponse(JSONObject response) {



            // The list is cleared first so a new result replaces the previous one instead of being
            // appended; the list adapter displays this same list.
            activity.points.clear();

            if(!activity.dataRepository.ParseBaiduReverseGeoResp(response.toString(), activity.points, activity.resultInfo)){
                // On a parse failure, resultInfo carries the error code that onNearbyFailed turns
                // into a message.
                activity.onResultChanged(activity.resultInfo);
                activity.onNearbyFailed();
            }else{
                activity.onNearbyLoaded();
            }

        }
    }
