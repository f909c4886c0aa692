/*
 * Per-row click handler that writes its fixed row position to renamePosition before calling
 * showRenameView, so the position is already set when the rename view appears.
 */
package meldevio.vvgps.activity.mine;

import android.view.View;

class TraceItemClickListener implements View.OnClickListener
{
	TraceItemClickListener(MyTraceListActivity.TraceListAdapter holder, int position)
	{
		this.holder = holder;
		this.position = position;
	}
	
	final MyTraceListActivity.TraceListAdapter holder;
	private final int position;
	
	@Override
	public void onClick(View v)
	{
		holder.activity.renamePosition = position;
		holder.activity.showRenameView();
	}
}
