package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

/**
 * OK of the "could not load the fence, please come again" dialog: it closes the dialog and the
 * screen.
 */
class ElectricFenceDismissListener implements DialogInterface.OnClickListener {
	final ElectricFenceActivity activity;

	ElectricFenceDismissListener(final ElectricFenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog2.dismiss();
		activity.finishActivity();
	}
}
