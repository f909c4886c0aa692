/*
 * Click handler that dismisses the activity's dialog and then calls finishActivity. Its body
 * matches the cancel and OK listeners of the same activity.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class MonitorFriendDialogListener implements DialogInterface.OnClickListener {
	
	final VVMonitorFriendActivity activity;

	MonitorFriendDialogListener(VVMonitorFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.activity.dismissDialog();
		this.activity.finishActivity();
	}
}
