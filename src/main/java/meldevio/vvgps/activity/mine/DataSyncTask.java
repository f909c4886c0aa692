/*
 * Starts the upload service for the app object on a worker thread; there is no post-execute step
 * and the result is always null.
 */
package meldevio.vvgps.activity.mine;

import android.os.AsyncTask;

import meldevio.vvgps.util2.UploadServiceManager;

class DataSyncTask extends AsyncTask<Integer, Integer, String>
{
	DataSyncTask(MainActivity activity)
	{
		this.activity = activity;
	}

	final MainActivity activity;

	// 后台执行部分
	@Override
	protected String doInBackground(Integer... params)
	{
		UploadServiceManager.startUploadService(activity.app);

		return null;
	}
}
