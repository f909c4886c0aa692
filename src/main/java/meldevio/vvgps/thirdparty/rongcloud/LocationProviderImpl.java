/*
 * When the chat UI asks for a location, this stores the callback in LocationCallbackHolder before
 * opening VVSendLocationActivity. That activity later delivers the chosen place through the stored
 * callback.
 */
package meldevio.vvgps.thirdparty.rongcloud;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;

class LocationProviderImpl implements RongIM.LocationProvider {
	
	@Override
	public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
		LocationCallbackHolder.getInstance().setCallback(locationCallback);
		context.startActivity(new Intent(context, VVSendLocationActivity.class));
	}
	
}
