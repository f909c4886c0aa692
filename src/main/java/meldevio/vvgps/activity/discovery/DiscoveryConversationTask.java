package meldevio.vvgps.activity.discovery;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import meldevio.vvgps.thirdparty.rongcloud.RongIMHelper;
import meldevio.vvgps.util2.UserInfo;

/**
 * Counts the unread chat messages off the UI thread, then shows them, together with the
 * messagecount of the last home-list reply, on the message badge.
 */
class DiscoveryConversationTask extends AsyncTask<Integer, String, Integer>
{
	final DiscoveryActivity activity;

	DiscoveryConversationTask(DiscoveryActivity activity) {
		this.activity = activity;
	}

	protected Integer countUnreadMessages(Integer[] params) {
		int unread = 0;
		// Without an IM client only the server's message count is shown.
		RongIM rongIM = RongIMHelper.getRongIM(activity.app, UserInfo.getInstance().getRcToken());
		if (rongIM != null) {
			List<RongIMClient.Conversation> conversations = rongIM.getConversationList();
			for (RongIMClient.Conversation conversation : conversations) {
				unread += conversation.getUnreadMessageCount();
			}
		}
		return unread;
	}

	protected void showUnreadCount(Integer unread) {
		int total = unread + activity.groupInfo.count;
		if (total > 0) {
			activity.unreadMsgText.setText(String.valueOf(total));
			activity.unreadMsgText.setVisibility(View.VISIBLE);
		} else {
			activity.unreadMsgText.setVisibility(View.GONE);
		}
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return countUnreadMessages(params);
	}

	@Override
	protected void onPostExecute(Integer unread) {
		showUnreadCount(unread);
	}
}
