package meldevio.vvgps.service;

import android.location.GpsStatus;

class GpsStatusListener implements GpsStatus.Listener{
	final UploadPositionService service;

	GpsStatusListener(UploadPositionService theService) {
		service = theService;
	}
	
	@Override
	public void onGpsStatusChanged(int event) {
		switch (event) {
			case GpsStatus.GPS_EVENT_STOPPED:
				service.locationValid = false;
				break;
		}
	}
	
}
