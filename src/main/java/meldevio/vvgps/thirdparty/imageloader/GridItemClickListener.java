/*
 * A grid item click only asks the activity's adapter to redraw every cell; the thumbnail's own
 * listener changes the selection.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener
{
	final IL_ImageGridActivity activity;
	
	GridItemClickListener(IL_ImageGridActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.adapter.notifyDataSetChanged();
	}
}
