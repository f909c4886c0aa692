/*
 * Button handler whose only effect is dismissing the activity's dialog4. It sends no request and
 * changes no activity state.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

class ConversationDismissListener implements DialogInterface.OnClickListener {
	
	final VVGroupConversationEditActivity activity;

	ConversationDismissListener(VVGroupConversationEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.dialog4.dismiss();
	}

}
