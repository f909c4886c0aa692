/*
 * On a network error for the reset request, runs base handling, stores 30001 in resultInfo and
 * calls onResetFailed, the same path a rejected reply takes.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class PasswordResetErrorListener extends ErrorLogListener
{
	PasswordResetErrorListener(SetPasswdByMessageActivity activity)
	{
		this.activity = activity;
	}

	final SetPasswdByMessageActivity activity;

	@Override
	public void onErrorResponse(VolleyError arg0)
	{
		super.onErrorResponse(arg0);
		activity.resultInfo.errorCode = 30001;

		activity.onResetFailed();
	}
}
