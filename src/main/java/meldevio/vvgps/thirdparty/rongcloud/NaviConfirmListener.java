/*
 * Confirm button of that same dialog, whose message asks the user to install or update Baidu Maps.
 * It dismisses the dialog, then calls BaiduMapNavigation.GetLatestBaiduMapApp with the activity as
 * context.
 */
package meldevio.vvgps.thirdparty.rongcloud;

import android.content.DialogInterface;

import com.baidu.mapapi.navi.BaiduMapNavigation;

class NaviConfirmListener implements DialogInterface.OnClickListener {
        final VVRecvLocationActivity activity;

        NaviConfirmListener(VVRecvLocationActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.dismissDialog();
            BaiduMapNavigation.GetLatestBaiduMapApp(activity);
        }
    }
