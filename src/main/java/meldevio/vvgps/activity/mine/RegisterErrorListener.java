/*
 * On a network error for the register request, runs base handling, sets resultInfo's code to 30001
 * and calls onRegisterFailed, like a rejected register reply.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class RegisterErrorListener extends ErrorLogListener
{
	RegisterErrorListener(RegisterWithCodeActivity activity)
	{
		this.activity = activity;
	}

	final RegisterWithCodeActivity activity;

	@Override
	public void onErrorResponse(VolleyError arg0)
	{
		super.onErrorResponse(arg0);
		activity.resultInfo.errorCode = 30001;

		activity.onRegisterFailed();
	}
}
