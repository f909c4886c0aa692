/*
 * On a network error, runs base handling, writes 30001 to resultInfo and calls
 * onGetPackagesFailed, the same handler used when the package reply fails to parse.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class RechargeErrorListener extends ErrorLogListener
{
	RechargeErrorListener(SimReChargeActivity activity)
	{
		this.activity = activity;
	}

	final SimReChargeActivity activity;

	@Override
	public void onErrorResponse(VolleyError arg0)
	{
		super.onErrorResponse(arg0);
		activity.resultInfo.errorCode = 30001;

		activity.onGetPackagesFailed();
	}
}
