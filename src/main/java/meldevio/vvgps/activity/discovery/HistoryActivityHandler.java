package meldevio.vvgps.activity.discovery;

import android.os.Handler;
import android.os.Message;

import meldevio.vvgps.widget.ToastUtil;

/**
 * Runs the playback steps on the UI thread. LoadTrackRunnable reports 1001 (no track) or 1002
 * (track loaded); exitActivity sends 1003; a later query sends 1004; every frame is 1005.
 */
class HistoryActivityHandler extends Handler {
	final HistoryActivity activity;

	HistoryActivityHandler(HistoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			activity.hideLoading();
			ToastUtil.show(activity, "该时间段内没有轨迹数据");
			break;
		case 1002:
			// The first frame goes out at once; playNextFrame queues the following ones. A
			// finished playback left playing false, so it is set again to match the pause icon.
			activity.hideLoading();
			activity.playing = true;
			activity.updatePlayButton();
			activity.acquireWakeLock();
			sendEmptyMessage(1005);
			break;
		case 1003:
			activity.releaseAndFinish();
			break;
		case 1004:
			// A new query loads on a fresh worker, as the first one did in startQuery.
			new Thread(activity.new LoadTrackRunnable()).start();
			break;
		case 1005:
			activity.playNextFrame();
			activity.updateStopMarkers();
			activity.updateProgress();
			break;
		default:
			break;
		}
	}
}
