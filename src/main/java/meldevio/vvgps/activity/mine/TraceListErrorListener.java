/*
 * On a network error for the trace-list load, runs base handling, writes 30001 to resultInfo and
 * calls onRefreshFail.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class TraceListErrorListener extends ErrorLogListener
{
	TraceListErrorListener(MyTraceListActivity activity)
	{
		this.activity = activity;
	}

	final MyTraceListActivity activity;

	@Override
	public void onErrorResponse(VolleyError arg0)
	{
		super.onErrorResponse(arg0);
		activity.resultInfo.errorCode = 30001;

		activity.onRefreshFail();
	}
}
