/*
 * Button handler that only calls dismissConfirmDialog, so the dialog closes without clearing the
 * cache.
 */
package meldevio.vvgps.activity.mine;

import android.content.DialogInterface;

class SettingDismissListener implements DialogInterface.OnClickListener
{
	SettingDismissListener(OtherSettingMainActivity activity)
	{
		this.activity = activity;
	}

	final OtherSettingMainActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.dismissConfirmDialog();
	}
}
