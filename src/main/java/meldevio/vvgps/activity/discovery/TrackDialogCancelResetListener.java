/*
 * Cancel listener that closes the track dialog, sets dialogBuilder to null and finishes the
 * activity, the same steps as TrackDialogCancelClearListener.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class TrackDialogCancelResetListener implements android.content.DialogInterface.OnCancelListener {
	final TrackActivity activity;

	TrackDialogCancelResetListener(final TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dismissDialog();
		activity.dialogBuilder = null;
		activity.finishActivity();
	}
}
