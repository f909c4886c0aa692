package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "打开gps" in the dialog shown when the start button found GPS off: it opens the location settings;
 * onActivityResult checks GPS again for request 111.
 */
class RecordMyTraceGpsDialogListener implements DialogInterface.OnClickListener {
	final RecordMyTraceActivity activity;

	RecordMyTraceGpsDialogListener(final RecordMyTraceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(intent, 111);
	}
}
