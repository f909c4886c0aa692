/*
 * Failure path of VVSendLocationActivity's nearby-places request. After the base listener handles
 * the error, it records code 30001 in the activity's shared resultInfo.
 */
package meldevio.vvgps.thirdparty.rongcloud;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class NearbyErrorListener extends  ErrorLogListener{
        final VVSendLocationActivity activity;

        NearbyErrorListener(VVSendLocationActivity activity){
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);

            activity.resultInfo.errorCode = 30001;
            // onNearbyFailed builds its toast from resultInfo.errorCode, so the code must be set
            // before this call.
            activity.onNearbyFailed();
        }
    }
