/*
 * On a failed upload request, runs base handling, then writes 30001 into settingsModel rather than
 * a resultInfo object and calls onUploadFailed.
 */
package meldevio.vvgps.activity.mine;

import com.android.volley.VolleyError;

import meldevio.vvgps.net.ErrorLogListener;

class SettingErrorListener extends ErrorLogListener
{
	SettingErrorListener(SettingMainActivity activity)
	{
		this.activity = activity;
	}

	final SettingMainActivity activity;

	@Override
	public void onErrorResponse(VolleyError arg0)
	{
		super.onErrorResponse(arg0);
		activity.settingsModel.errorCode = 30001;

		activity.onUploadFailed();
	}
}
