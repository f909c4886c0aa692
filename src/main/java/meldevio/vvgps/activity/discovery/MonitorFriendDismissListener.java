/*
 * Cancel handler that only dismisses the activity's dialog. Unlike MonitorFriendCancelListener, it
 * does not finish the activity.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class MonitorFriendDismissListener implements DialogInterface.OnCancelListener {
	
	final VVMonitorFriendActivity activity;

	MonitorFriendDismissListener(VVMonitorFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.dismissDialog();
	}
}
