/*
 * Opens VVFriendDetailActivity for the customId fixed at construction. The intent carries that id
 * under "customid" and a true "cantalk" flag. The intent is built and started from doInBackground,
 * and the task always returns null.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.AsyncTask;

class OpenFriendDetailTask extends AsyncTask<Integer, String, String>
{
	final VVGroupConversationEditActivity activity;
	private final long customId;

	OpenFriendDetailTask(VVGroupConversationEditActivity activity, long customId) {
		this.activity = activity;
		this.customId = customId;
	}

	protected String openFriendDetail(Integer[] paramArrayOfInteger) {
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, VVFriendDetailActivity.class);
		localIntent.putExtra("customid", this.customId);
		localIntent.putExtra("cantalk", true);
		this.activity.startActivity(localIntent);
		return null;
	}
	
	@Override
	protected String doInBackground(Integer[] paramArrayOfInteger) {
		return openFriendDetail(paramArrayOfInteger);
	}
}
