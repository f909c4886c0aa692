package meldevio.vvgps.activity.discovery;

import android.os.AsyncTask;

/**
 * fillConversationList runs in doInBackground, off the main thread. The badge update runs
 * afterwards in onPostExecute, on the main thread.
 */
class AllMessageLoadTask extends AsyncTask<Integer, String, String>
{
	final AllMessageListActivity activity;

	AllMessageLoadTask(AllMessageListActivity activity) {
		this.activity = activity;
	}

	protected String loadInBackground(Integer[] paramArrayOfInteger) {
		this.activity.fillConversationList();
		return null;
	}

	protected void showLoaded(String paramString) {
		this.activity.updateDeviceMsgBadge();
	}
	
	@Override
	protected String doInBackground(Integer[] paramArrayOfInteger) {
		return loadInBackground(paramArrayOfInteger);
	}

	@Override
	protected void onPostExecute(String paramString) {
		showLoaded(paramString);
	}
}
