package meldevio.vvgps.activity.discovery;

import android.os.AsyncTask;

/**
 * The conversation list is filled in onPostExecute, on the main thread, because the list view's
 * adapter holds that same list and may only see it change there; the list is redrawn, then the
 * badge updated.
 */
class AllMessageLoadTask extends AsyncTask<Integer, String, String>
{
	final AllMessageListActivity activity;

	AllMessageLoadTask(AllMessageListActivity activity) {
		this.activity = activity;
	}

	protected String loadInBackground(Integer[] paramArrayOfInteger) {
		return null;
	}

	protected void showLoaded(String paramString) {
		this.activity.fillConversationList();
		this.activity.refreshList();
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
