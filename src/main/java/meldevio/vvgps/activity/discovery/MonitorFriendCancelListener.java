/*
 * When the dialog is cancelled, dismisses the activity's dialog and then calls finishActivity.
 * Cancelling therefore also leaves the screen.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class MonitorFriendCancelListener implements DialogInterface.OnCancelListener {
	
	final VVMonitorFriendActivity activity;

	MonitorFriendCancelListener(VVMonitorFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.dismissDialog();
		this.activity.finishActivity();
	}
}
