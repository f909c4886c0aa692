package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * OK of the "no fence set yet" dialog: it only closes the dialog, so the new fence can be set.
 */
class ElectricFenceCancelListener implements DialogInterface.OnClickListener {
	final ElectricFenceActivity activity;

	ElectricFenceCancelListener(final ElectricFenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog2.dismiss();
	}
}
