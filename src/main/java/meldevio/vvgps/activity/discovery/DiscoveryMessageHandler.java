package meldevio.vvgps.activity.discovery;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the "recording my trace" banner on the UI thread. StatusPollTask sends 12345 while the
 * trace recorder runs and 54321 otherwise; any other what value is ignored.
 */
class DiscoveryMessageHandler extends Handler {
	final DiscoveryActivity activity;

	DiscoveryMessageHandler(DiscoveryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 12345:
			activity.recordTraceStatusText.setVisibility(View.VISIBLE);
			break;
		case 54321:
			activity.recordTraceStatusText.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
