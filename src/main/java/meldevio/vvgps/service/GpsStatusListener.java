package meldevio.vvgps.service;

import android.location.GnssStatus;

// GpsStatus.Listener is refused for apps that target Android 12 or later; GnssStatus.Callback
// tells the same "GPS stopped" event
class GpsStatusListener extends GnssStatus.Callback {
	final UploadPositionService service;

	GpsStatusListener(UploadPositionService theService) {
		service = theService;
	}
	
	@Override
	public void onStopped() {
		service.locationValid = false;
	}
	
}
