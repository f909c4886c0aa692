/*
 * Handles the rename dialog's button by reading the typed text into the activity's groupName. An
 * empty name opens a separate message dialog in pendingDialog, whose only button dismisses it
 * through RenameErrorDismissListener. A non-empty name closes dialog4, shows a loading indicator
 * and calls requestRenameGroup, in that order.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;
import android.widget.EditText;

import meldevio.vvgps.widget.CustomDialog.VVGpsDialogBuilder;

class ConversationRenameListener implements DialogInterface.OnClickListener {
	
	final VVGroupConversationEditActivity activity;
	private final EditText text;

	ConversationRenameListener(VVGroupConversationEditActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.groupName = this.text.getText().toString();
		// groupName is overwritten before this check, so even an empty entry replaces the previous
		// value.
		if (this.activity.groupName.length() == 0) {
			this.activity.pendingDialogBuilder = new VVGpsDialogBuilder(
					this.activity);
			this.activity.pendingDialogBuilder.setMessage("\u65b0\u7684\u7fa4\u7ec4\u540d\u4e0d\u80fd\u4e3a\u7a7a");
			this.activity.pendingDialogBuilder
					.setPositiveButton("\u786e\u5b9a",
							new RenameErrorDismissListener(this));
			this.activity.pendingDialog = this.activity.pendingDialogBuilder
					.create();
			this.activity.pendingDialog.show();
		} else {
			this.activity.dialog4.dismiss();
			this.activity.showLoading("\u6b63\u5728\u4fee\u6539");
			this.activity.requestRenameGroup();
		}
	}

}
