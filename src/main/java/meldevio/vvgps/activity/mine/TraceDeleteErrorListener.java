/*
 * On a network error, runs base handling, writes 30001 to resultInfo and calls onRenameFail, the
 * same failure path TraceDeleteListener uses.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class TraceDeleteErrorListener extends ErrorLogListener
{
	TraceDeleteErrorListener(MyTraceListActivity activity)
	{
		this.activity = activity;
	}

	final MyTraceListActivity activity;

	@Override
	public void onErrorResponse(VolleyError arg0)
	{
		super.onErrorResponse(arg0);
		activity.resultInfo.errorCode = 30001;

		activity.onRenameFail();
	}
}
