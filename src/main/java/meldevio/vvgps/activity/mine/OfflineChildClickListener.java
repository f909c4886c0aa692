/*
 * When a city under a province group is tapped, starts its offline map download, switches to the
 * local map list and records the download as running, keyed by the city ID as a string.
 */
package meldevio.vvgps.activity.mine;

import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.mapapi.map.MKOLSearchRecord;

class OfflineChildClickListener implements ExpandableListView.OnChildClickListener
{
	OfflineChildClickListener(OfflineActivity activity)
	{
		this.activity = activity;
	}

	final OfflineActivity activity;

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		MKOLSearchRecord record = activity.cityGroups.get(groupPosition).get(childPosition).record;

		activity.offlineMap.start(record.cityID);

		activity.clickLocalMapListButton(null);

		activity.markDownloadRunning(String.valueOf(record.cityID));

		// Returning true tells the list the child click has been handled.
		return true;
	}
}
