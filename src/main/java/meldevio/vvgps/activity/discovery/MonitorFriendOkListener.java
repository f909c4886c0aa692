/*
 * OK handler that dismisses the activity's dialog before calling finishActivity. Choosing it both
 * closes the dialog and leaves the screen.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class MonitorFriendOkListener implements DialogInterface.OnClickListener {
	
	final VVMonitorFriendActivity activity;

	MonitorFriendOkListener(VVMonitorFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.activity.dismissDialog();
		this.activity.finishActivity();
	}
}
