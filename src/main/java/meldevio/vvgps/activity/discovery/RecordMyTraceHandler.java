package meldevio.vvgps.activity.discovery;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the trace updates on the UI thread: 111111 after a new recorded position, 222222 when the
 * screen comes back (both redraw the trace and the stats) and 333333 every second of recording.
 */
class RecordMyTraceHandler extends Handler {
	final RecordMyTraceActivity activity;

	RecordMyTraceHandler(RecordMyTraceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 111111:
		case 222222:
			// The segments are copied first, because the redraw and the position read them.
			activity.syncTraceSegments();
			activity.restoreLastLocation();
			activity.updateStats();
			break;
		case 333333:
			activity.updateCostTime();
			break;
		default:
			break;
		}
	}
}
