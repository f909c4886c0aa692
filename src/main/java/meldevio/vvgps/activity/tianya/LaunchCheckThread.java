/*
 * Runs uploadPost() off the main thread and posts message 12345 on success or 54321 on failure to
 * the activity's handler. LaunchThemeHandler turns these into onPublishSuccess or onPublishFail.
 */
package meldevio.vvgps.activity.tianya;

class LaunchCheckThread extends Thread {
	final TestLaunchThemeActivity activity;
	LaunchCheckThread(TestLaunchThemeActivity activity){
		super();
		this.activity=activity;
	}
	
	@Override
	public void run() { 
		super.run(); 
		if (activity.uploadPost()) {
			activity.handler.sendEmptyMessage(12345); 
		} else {
			activity.handler.sendEmptyMessage(54321);
		}
	} 
}
