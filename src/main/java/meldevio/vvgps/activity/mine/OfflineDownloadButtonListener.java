/*
 * Start and pause toggle for one city's row in the local map list, driven by the state string
 * stored for that city in downloadStates.
 */
package meldevio.vvgps.activity.mine;

import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.MKOLUpdateElement;

class OfflineDownloadButtonListener implements View.OnClickListener
{
	private final Button actionButton;
	private final MKOLUpdateElement cityElement;
	final OfflineActivity.LocalMapAdapter holder;

	OfflineDownloadButtonListener(OfflineActivity.LocalMapAdapter holder, MKOLUpdateElement cityElement, Button actionButton)
	{
		this.holder = holder;
		this.cityElement = cityElement;
		this.actionButton = actionButton;
	}

	@Override
	public void onClick(View v)
	{
		// A missing entry (null) makes the click do nothing; "run" pauses the download, and any
		// other stored value restarts it.
		String action = holder.activity.downloadStates.get(String.valueOf(cityElement.cityID));
		if (action != null)
		{
			if (action.equals("run"))
			{
				// 暂停下载
				actionButton.setText("已暂停");
				holder.activity.offlineMap.pause(cityElement.cityID);
				holder.activity.markDownloadStopped(String.valueOf(cityElement.cityID));
			}
			else
			{
				// 开始下载
				actionButton.setText("下载中");
				holder.activity.offlineMap.start(cityElement.cityID);
				holder.activity.markDownloadStarted(String.valueOf(cityElement.cityID));
			}
		}
	}
}
