/*
 * On a failed request paired with CollectRefreshListener, runs base handling, writes 30001 to
 * resultInfo and takes the onLoadFail path.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class CollectRefreshErrorListener extends ErrorLogListener
{
	CollectRefreshErrorListener(MyCollectListActivity activity)
	{
		this.activity = activity;
	}

	final MyCollectListActivity activity;

	@Override
	public void onErrorResponse(VolleyError arg0)
	{
		super.onErrorResponse(arg0);
		activity.resultInfo.errorCode = 30001;

		activity.onLoadFail();
	}
}
