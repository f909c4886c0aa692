/*
 * Button listener that only closes the track dialog; unlike the reset variants it keeps
 * dialogBuilder and the activity open.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class TrackDialogOkListener implements android.content.DialogInterface.OnClickListener {
	final TrackActivity activity;

	TrackDialogOkListener(final TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
