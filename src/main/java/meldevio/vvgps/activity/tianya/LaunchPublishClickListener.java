/*
 * On a click, shows the loading indicator first and then starts the activity's publish().
 */
package meldevio.vvgps.activity.tianya;

import android.view.View;

class LaunchPublishClickListener implements
		View.OnClickListener {
	final TestLaunchThemeActivity activity;
	LaunchPublishClickListener(TestLaunchThemeActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.showLoading("正在发布");
		activity.publish();
	}

}
