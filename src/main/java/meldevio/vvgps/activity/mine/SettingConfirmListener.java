/*
 * Confirm button of the clear-cache dialog: clearCache is started first, then dismissConfirmDialog
 * closes the dialog.
 */
package meldevio.vvgps.activity.mine;

import android.content.DialogInterface;

class SettingConfirmListener implements DialogInterface.OnClickListener
{
	SettingConfirmListener(OtherSettingMainActivity activity)
	{
		this.activity = activity;
	}

	final OtherSettingMainActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.clearCache();
		activity.dismissConfirmDialog();
	}
}
