/*
 * Delete button of a local map row: removes the city's offline map, refreshes the local list so
 * the row is rebuilt without it, then clears the city's download-state entry.
 */
package meldevio.vvgps.activity.mine;

import android.view.View;

import com.baidu.mapapi.map.MKOLUpdateElement;

class OfflineDeleteListener implements View.OnClickListener
{
	private final MKOLUpdateElement cityElement;
	final OfflineActivity.LocalMapAdapter holder;

	OfflineDeleteListener(OfflineActivity.LocalMapAdapter holder, MKOLUpdateElement cityElement)
	{
		this.holder = holder;
		this.cityElement = cityElement;
	}

	@Override
	public void onClick(View v)
	{
		// 删除
		holder.activity.offlineMap.remove(cityElement.cityID);
		holder.activity.refreshLocalMaps();

		holder.activity.clearDownloadState(String.valueOf(cityElement.cityID));
	}
}
