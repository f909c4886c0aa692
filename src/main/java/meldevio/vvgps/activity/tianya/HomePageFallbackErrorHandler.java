package meldevio.vvgps.activity.tianya;

import meldevio.vvgps.net.ErrorLogListener;

class HomePageFallbackErrorHandler extends ErrorLogListener
{
	final TianyaHomePageActivity activity;

	HomePageFallbackErrorHandler(TianyaHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.w error) {
		super.onErrorResponse(error);
		// Inherited handling runs first, then code 30001 is stored before onLoadMoreFailed is
		// called.
		activity.resultInfo.code = 30001;
		activity.onLoadMoreFailed();
	}
}
