/*
 * Confirm button of the follow verification dialog. It stores the typed message as the activity's
 * token before calling sendFollowRequest, then closes the dialog; the text field comes from the
 * dialog view built when the follow button was tapped.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;
import android.widget.EditText;

class FollowVerifyConfirmListener implements android.content.DialogInterface.OnClickListener {
	final FollowClickListener owner;
	private final EditText input;

	FollowVerifyConfirmListener(final FollowClickListener owner, final EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.activity.token = this.input.getText().toString();
		owner.owner.activity.sendFollowRequest();
		owner.owner.activity.dismissDialog();
	}
}
