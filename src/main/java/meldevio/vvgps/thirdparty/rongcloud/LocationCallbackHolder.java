/*
 * Holds the single pending RongIM location callback for the whole process, created lazily on first
 * use. LocationProviderImpl stores the callback, and VVSendLocationActivity uses it once and then
 * clears it.
 */
package meldevio.vvgps.thirdparty.rongcloud;

import io.rong.imkit.RongIM;

public class LocationCallbackHolder {

    private static LocationCallbackHolder instance=null;
    private  RongIM.LocationProvider.LocationCallback callback = null;

    public static LocationCallbackHolder getInstance(){
        if (instance == null) {
            instance = new LocationCallbackHolder();
        }

        return instance;
    }

    public void setCallback(RongIM.LocationProvider.LocationCallback callback) {
        this.callback = callback;
    }

    public RongIM.LocationProvider.LocationCallback getCallback() {
        return callback;
    }
}
