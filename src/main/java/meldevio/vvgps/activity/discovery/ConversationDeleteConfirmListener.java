/*
 * Confirm handler for the activity's dialog4. It dismisses that dialog before calling
 * requestDismissGroup, so the dialog is already closed when the request starts.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class ConversationDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final VVGroupConversationEditActivity activity;

	ConversationDeleteConfirmListener(VVGroupConversationEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.dialog4.dismiss();
		this.activity.requestDismissGroup();
	}

}
