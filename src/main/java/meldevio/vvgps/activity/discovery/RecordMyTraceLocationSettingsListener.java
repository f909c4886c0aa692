package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "打开gps" in the dialog shown when the user came back from the settings with GPS still off: it opens the location settings;
 * onActivityResult checks GPS again for request 111.
 */
class RecordMyTraceLocationSettingsListener implements DialogInterface.OnClickListener {
	final RecordMyTraceActivity activity;

	RecordMyTraceLocationSettingsListener(final RecordMyTraceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(intent, 111);
	}
}
