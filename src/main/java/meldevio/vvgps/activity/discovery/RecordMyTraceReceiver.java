package meldevio.vvgps.activity.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives RecordMyTraceService's broadcasts and hands them to the screen's handler.
 */
class RecordMyTraceReceiver extends BroadcastReceiver {
	final RecordMyTraceActivity activity;

	RecordMyTraceReceiver(RecordMyTraceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("meldevio.vvgps.drawtracereceiver.positionchange".equals(action)) {
			activity.sendUpdateMessage();
		} else if ("meldevio.vvgps.drawtracereceiver.timechange".equals(action)) {
			activity.sendTimeMessage();
		}
	}
}
