package meldevio.vvgps.activity.mine;

import android.os.AsyncTask;

import java.text.DecimalFormat;

import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.util2.StorageUtils2;

class CacheSizeTask extends AsyncTask<Integer, Integer, String>
{
	CacheSizeTask(OtherSettingMainActivity activity)
	{
		this.activity = activity;
	}

	final OtherSettingMainActivity activity;

	// 后台执行部分
	@Override
	protected String doInBackground(Integer... params)
	{
		// Starts again from the storage cache, so a run after a clear does not add to the old total.
		activity.cacheSize = StorageUtils2.getCacheSize();
		activity.cacheSize += RequestManager.getInstance(activity.getApplicationContext()).getImageCache().getCacheSize();

		return null;
	}

	// 这里的result是上面doInBackground执行后的返回值
	@Override
	protected void onPostExecute(String result)
	{
		// Runs on the UI thread; bytes become megabytes, e.g. 3,145,728 / 1,048,576 shows as
		// "3.00M".
		activity.cacheSize /= (1024 * 1024);
		DecimalFormat decimalFormat = new DecimalFormat("0.00");

		activity.bufferText.setText(new StringBuilder(decimalFormat.format(activity.cacheSize)).append("M").toString());
	}
}
