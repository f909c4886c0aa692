/*
 * A tap on the hot-city list starts that city's offline download, switches to the local map list
 * and marks the download running under the city ID as a string.
 */
package meldevio.vvgps.activity.mine;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.MKOLSearchRecord;

class OfflineCityClickListener implements AdapterView.OnItemClickListener
{
	OfflineCityClickListener(OfflineActivity activity)
	{
		this.activity = activity;
	}

	final OfflineActivity activity;

	// 切换至下载列表
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3)
	{
		MKOLSearchRecord record;
		// The tapped position indexes hotCityRecords directly, so the list rows must be in the
		// same order as that collection.
		record = activity.hotCityRecords.get(arg2);

		// 开始下载
		activity.offlineMap.start(record.cityID);

		activity.clickLocalMapListButton(null);

		activity.markDownloadRunning(String.valueOf(record.cityID));
	}
}
