/*
 * Handles the name dialog's button on the add-member screen by storing the typed text as the
 * activity's groupName. An empty name opens tipDialog, whose button only closes it, and leaves
 * createDialog in place. A non-empty name closes createDialog, then calls buildMemberIds before
 * addMembersToGroup.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;
import android.widget.EditText;

import meldevio.vvgps.widget.CustomDialog.VVGpsDialogBuilder;

class GroupNameConfirmListener implements android.content.DialogInterface.OnClickListener
{
	final VVGroupAddMemberActivity activity;
	private final EditText text;

	GroupNameConfirmListener(VVGroupAddMemberActivity activity,
			EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		String str = this.text.getText().toString();
		this.activity.groupName = str;
		// The check reads the stored groupName, so an empty entry still overwrites any earlier
		// name.
		if (this.activity.groupName.length() == 0) {
			this.activity.tipDialogBuilder = new VVGpsDialogBuilder(
					this.activity);
			this.activity.tipDialogBuilder.setMessage("\u7fa4\u7ec4\u540d\u4e0d\u80fd\u4e3a\u7a7a");
			this.activity.tipDialogBuilder.setPositiveButton("\u786e\u5b9a", new GroupNameErrorDismissListener(this));

			this.activity.tipDialog = this.activity.tipDialogBuilder
					.create();
			this.activity.tipDialog.show();
		} else {
			this.activity.createDialog.dismiss();
			this.activity.buildMemberIds();
			this.activity.addMembersToGroup();
		}
	}
}
