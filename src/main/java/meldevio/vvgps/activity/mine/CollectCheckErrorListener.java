/*
 * On a failed un-collect request, runs the base error handling, writes code 30001 into the shared
 * resultInfo and takes the un-collect failure path.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class CollectCheckErrorListener extends ErrorLogListener
{
	CollectCheckErrorListener(MyCollectListActivity activity)
	{
		this.activity = activity;
	}

	final MyCollectListActivity activity;

	@Override
	public void onErrorResponse(VolleyError arg0)
	{
		super.onErrorResponse(arg0);
		activity.resultInfo.errorCode = 30001;

		activity.onUnCollectFail();
	}
}
