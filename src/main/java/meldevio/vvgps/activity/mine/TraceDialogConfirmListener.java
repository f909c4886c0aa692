/*
 * Confirm button of the trace dialog: deleteTrace runs first, and the dialog is dismissed only
 * after that call returns.
 */
package meldevio.vvgps.activity.mine;

import android.content.DialogInterface;

class TraceDialogConfirmListener implements DialogInterface.OnClickListener
{
	TraceDialogConfirmListener(MyTraceListActivity activity)
	{
		this.activity = activity;
	}

	final MyTraceListActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.deleteTrace();
		activity.dismissDialog();
	}
}
