/*
 * Feeds GPS fixes from LocationManager into UploadPositionService, which owns the shared
 * locationValid flag and the uploader; losing the provider or a bad status clears that flag.
 */
package meldevio.vvgps.service;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import meldevio.vvgps.util.PhoneValidator;

class GpsLocationListener implements LocationListener {
	 final UploadPositionService service;

	 GpsLocationListener(UploadPositionService theService) {
		service = theService;
	}

	@Override
	public void onLocationChanged(Location location) {
		// US symbols keep the decimal separator a dot, so the formatted text parses back with
		// Double.valueOf whatever the device locale.
		DecimalFormat dformat = new DecimalFormat("", new DecimalFormatSymbols(Locale.US));
		double latitude  = Double.valueOf(dformat.format(location.getLatitude()));
		double longitude = Double.valueOf(dformat.format(location.getLongitude()));

		
		// A fix is passed on only when it is valid and differs from the uploader's saved position;
		// the comparison uses the formatted values, but handleLocation gets the raw Location.
		if (PhoneValidator.isValidLocation(longitude, latitude)
				&& (latitude != service.uploader.getSavedLatitude() || longitude != service.uploader.getSavedLongitude())) {
			service.handleLocation(location);
			// Copies the flag that handleLocation has just set to true into the uploader.
			service.uploader.setLocationValid(service.locationValid);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Passing null makes handleLocation mark the location invalid.
		service.handleLocation(null);
	}

	@Override
	public void onProviderEnabled(String provider) {
		service.locationManager.getLastKnownLocation(provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Only OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE clear the flag; AVAILABLE leaves it as
		// it is, so validity returns only with the next accepted fix.
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			service.locationValid = false;
			break;
	
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			service.locationValid = false;
			break;
		}
	}

}
