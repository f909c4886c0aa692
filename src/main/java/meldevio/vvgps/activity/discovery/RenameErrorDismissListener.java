/*
 * Button of the empty-name message in the rename flow. It reaches the activity through its owning
 * rename listener and only dismisses pendingDialog.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class RenameErrorDismissListener implements DialogInterface.OnClickListener {
	
	final ConversationRenameListener owner;

	RenameErrorDismissListener(ConversationRenameListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.pendingDialog.dismiss();
	}

}
