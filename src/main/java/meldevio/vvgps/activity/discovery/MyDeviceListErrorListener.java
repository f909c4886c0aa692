package meldevio.vvgps.activity.discovery;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class MyDeviceListErrorListener extends ErrorLogListener {
	final MyDeviceListActivity activity;

	MyDeviceListErrorListener(final MyDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Set before onLoadFailed, which shows the text of this code.
		activity.resultInfo.errorCode = 30001;
		activity.onLoadFailed();
	}
}
