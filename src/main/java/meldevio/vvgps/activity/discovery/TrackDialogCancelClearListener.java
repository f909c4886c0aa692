/*
 * Cancel listener for a track screen dialog: closes it, clears dialogBuilder to null and finishes
 * the activity, so cancelling leaves the screen.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class TrackDialogCancelClearListener implements android.content.DialogInterface.OnCancelListener {
	final TrackActivity activity;

	TrackDialogCancelClearListener(final TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dismissDialog();
		activity.dialogBuilder = null;
		activity.finishActivity();
	}
}
