/*
 * Confirm button of the un-collect dialog: the dialog is dismissed first, then cancelCollect
 * starts the cancellation.
 */
package meldevio.vvgps.activity.mine;

import android.content.DialogInterface;

class CollectDialogConfirmListener implements DialogInterface.OnClickListener
{
	CollectDialogConfirmListener(MyCollectListActivity activity)
	{
		this.activity = activity;
	}

	final MyCollectListActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.dismissDialog();
		activity.cancelCollect();
	}
}
