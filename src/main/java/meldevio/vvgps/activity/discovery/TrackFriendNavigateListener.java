/*
 * Dismisses the activity's dialog, then calls BaiduMapNavigation.GetLatestBaiduMapApp with the
 * activity as context. The dialog is closed before that call in every case.
 */
package meldevio.vvgps.activity.discovery;

import android.content.DialogInterface;

import com.baidu.mapapi.navi.BaiduMapNavigation;

class TrackFriendNavigateListener implements DialogInterface.OnClickListener {
	
	final VVTrackFriendActivity activity;

	TrackFriendNavigateListener(VVTrackFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.activity.dismissDialog();
		BaiduMapNavigation.GetLatestBaiduMapApp(this.activity);
	}
}
