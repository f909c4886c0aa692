package meldevio.vvgps.activity.mine;

import android.os.AsyncTask;

import cn.jpush.android.api.JPushInterface;

/**
 * Worker-thread task; app.initPush() runs before push is resumed and the alias is bound.
 */
class ResumePushTask extends AsyncTask<Integer, Integer, String>
{
	ResumePushTask(MainActivity activity)
	{
		this.activity = activity;
	}

	final MainActivity activity;

	// 后台执行部分
	@Override
	protected String doInBackground(Integer... params)
	{
		activity.app.initPush();

		JPushInterface.resumePush(activity.getApplicationContext());
		activity.bindAlias();

		return null;
	}
}
