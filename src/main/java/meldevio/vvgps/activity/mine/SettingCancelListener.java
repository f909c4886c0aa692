/*
 * When the confirm dialog is cancelled, for example with the back key, only dismissConfirmDialog
 * runs and no cache is cleared.
 */
package meldevio.vvgps.activity.mine;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnCancelListener
{
	SettingCancelListener(OtherSettingMainActivity activity)
	{
		this.activity = activity;
	}

	final OtherSettingMainActivity activity;

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.dismissConfirmDialog();
	}
}
