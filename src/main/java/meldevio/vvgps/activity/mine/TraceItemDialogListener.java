/*
 * Per-row click handler that stores its row position in sharePosition before showing shareDialog,
 * so the position is already set when the dialog appears.
 */
package meldevio.vvgps.activity.mine;

import android.view.View;

class TraceItemDialogListener implements View.OnClickListener
{
	TraceItemDialogListener(MyTraceListActivity.TraceListAdapter holder, int position)
	{
		this.holder = holder;
		this.position = position;
	}

	final MyTraceListActivity.TraceListAdapter holder;
	private final int position;
	
	@Override
	public void onClick(View v)
	{
		holder.activity.sharePosition = position;
		holder.activity.shareDialog.show();
	}
}
