package meldevio.vvgps.activity.tianya;

import android.os.Handler;
import android.os.Message;

class ImageGridHandler extends Handler {
	final TestLaunchThemeActivity.ImageGridAdapter holder;
	ImageGridHandler(TestLaunchThemeActivity.ImageGridAdapter holder){
		super();
		this.holder = holder;
	}

	@Override
    public void handleMessage(Message msg) {
        // Only what 1, which TestLaunchImageLoadRunnable sends, refreshes the grid adapter; every message
        // still goes on to super.
        switch (msg.what){
            case 1:
                holder.activity.adapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
