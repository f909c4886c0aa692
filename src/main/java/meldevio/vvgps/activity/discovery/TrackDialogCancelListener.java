/*
 * Cancel listener for a track screen dialog that only closes it; dialogBuilder is kept and the
 * activity stays open.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class TrackDialogCancelListener implements android.content.DialogInterface.OnCancelListener {
	final TrackActivity activity;

	TrackDialogCancelListener(final TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dismissDialog();
	}
}
