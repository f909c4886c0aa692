/*
 * Handles the messages LaunchCheckThread sends, on the looper of the thread that built it. Code
 * 12345 calls onPublishSuccess, 54321 calls onPublishFail, and any other code is ignored.
 */
package meldevio.vvgps.activity.tianya;

import android.os.Handler;
import android.os.Message;

class LaunchThemeHandler extends Handler {
	final TestLaunchThemeActivity activity;
	LaunchThemeHandler(TestLaunchThemeActivity activity){
		super();
		this.activity=activity;
	}
	

	@Override
	public void handleMessage(Message msg) { 
		super.handleMessage(msg); 
		switch (msg.what) { 
		case 12345: 
			activity.onPublishSuccess();
			break; 
		case 54321: 
			activity.onPublishFail();
			break;
			default:
				break;
		} 
	}
}
