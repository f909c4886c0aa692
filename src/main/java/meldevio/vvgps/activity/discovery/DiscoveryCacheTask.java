package meldevio.vvgps.activity.discovery;

import android.os.AsyncTask;

import meldevio.vvgps.util2.UploadServiceManager;
import meldevio.vvgps.util2.UserInfo;

/**
 * Runs after the user switched between online and invisible: online starts the position upload,
 * invisible stops it, off the UI thread as MainActivity's DataSyncTask starts it at login.
 */
class DiscoveryCacheTask extends AsyncTask<Integer, Integer, String>
{
	final DiscoveryActivity activity;

	DiscoveryCacheTask(DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Integer... params) {
		// refreshStatus has already flipped the stored flag, so it holds the new state.
		if (UserInfo.getInstance().getHidden() == 0) {
			UploadServiceManager.startUploadService(activity.app);
		} else {
			UploadServiceManager.stopUploadService(activity.app);
		}
		return null;
	}
}
