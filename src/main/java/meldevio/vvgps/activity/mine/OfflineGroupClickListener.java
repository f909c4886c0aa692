/*
 * Handles taps on top-level rows of the all-city list by record type: type 1 toggles the group
 * open or shut, type 2 starts that city's download and switches to the local list, and any other
 * type does nothing.
 */
package meldevio.vvgps.activity.mine;

import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.mapapi.map.MKOLSearchRecord;

class OfflineGroupClickListener implements ExpandableListView.OnGroupClickListener
{
	OfflineGroupClickListener(OfflineActivity activity)
	{
		this.activity = activity;
	}

	final OfflineActivity activity;

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		MKOLSearchRecord record = activity.provinces.get(groupPosition).record;
		if (record.cityType == 1)
		{
			if (activity.allCityList.isGroupExpanded(groupPosition))
			{
				activity.allCityList.collapseGroup(groupPosition);
			}
			else
			{
				activity.allCityList.expandGroup(groupPosition);
			}
		}
		else if (record.cityType == 2)
		{
			// 城市：开始下载
			activity.offlineMap.start(record.cityID);

			activity.clickLocalMapListButton(null);

			activity.markDownloadRunning(String.valueOf(record.cityID));
		}

		// Returning true consumes the click, so the list's own expand and collapse does not run;
		// that is why expansion is toggled by hand above.
		return true;
	}
}
