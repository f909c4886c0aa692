/*
 * Button of the empty-name tip dialog. It reaches the activity through its owning confirm listener
 * and only dismisses tipDialog.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class GroupNameErrorDismissListener implements DialogInterface.OnClickListener {
	
	final GroupNameConfirmListener owner;

	GroupNameErrorDismissListener(GroupNameConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.owner.activity.tipDialog.dismiss();
	}

}
