/*
 * Clears both the storage cache and the request manager's image cache on a worker thread, then,
 * back on the UI thread, shows a success toast, recomputes the cache size and hides the progress
 * indicator.
 */
package meldevio.vvgps.activity.mine;

import android.os.AsyncTask;

import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.util2.StorageUtils2;
import meldevio.vvgps.widget.ToastUtil;

class CacheClearTask extends AsyncTask<Integer, Integer, String>
{
	CacheClearTask(OtherSettingMainActivity activity)
	{
		this.activity = activity;
	}

	final OtherSettingMainActivity activity;

	// 后台执行部分
	@Override
	protected String doInBackground(Integer... params)
	{
		StorageUtils2.clearCache();
		RequestManager.getInstance(activity.getApplicationContext()).getImageCache().clearCache();

		return null;
	}

	// 这里的result是上面doInBackground执行后的返回值
	@Override
	protected void onPostExecute(String result)
	{
		ToastUtil.showToast(activity, "清除缓存成功!");

		// The size is recomputed only after both caches are cleared, so the figure shown reflects
		// the emptied caches.
		activity.calcCacheSize();
		activity.dismissProgress();
	}
}
