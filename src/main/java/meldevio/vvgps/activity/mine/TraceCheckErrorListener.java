/*
 * On a network error for this trace request, runs base handling, writes 30001 to resultInfo and
 * calls onDeleteFail, matching TraceCheckListener's failure path.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class TraceCheckErrorListener extends ErrorLogListener
{
	TraceCheckErrorListener(MyTraceListActivity activity)
	{
		this.activity = activity;
	}

	final MyTraceListActivity activity;

	@Override
	public void onErrorResponse(VolleyError arg0)
	{
		super.onErrorResponse(arg0);
		activity.resultInfo.errorCode = 30001;

		activity.onDeleteFail();
	}
}
