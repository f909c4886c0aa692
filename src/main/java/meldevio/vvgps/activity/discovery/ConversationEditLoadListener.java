/*
 * Rebuilds the edit screen's members list from a reply parsed by ParseFriendQunMemberList. A
 * failed parse publishes resultInfo through onResultChanged before onLoadMembersFailure. On
 * success one -1 entry is appended and the list is scanned for the current user. The head picture
 * directory under external storage is then ensured, and onMembersLoaded runs last, once the list
 * is complete.
 */
package meldevio.vvgps.activity.discovery;

import android.os.Environment;

import com.android.volley.Response;

import org.json.JSONObject;

import meldevio.vvgps.model.RequestInfo;
import meldevio.vvgps.util2.StorageUtils2;
import meldevio.vvgps.util2.UserInfo;

class ConversationEditLoadListener implements Response.Listener {
	
	final VVGroupConversationEditActivity activity;

	ConversationEditLoadListener(VVGroupConversationEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject jsonObject) {
		// Cleared before parsing so that a repeated load does not keep members from the previous
		// reply.
		this.activity.members.clear();
		boolean mao = this.activity.dataRepository.ParseFriendQunMemberList(
				jsonObject.toString(), this.activity.resultInfo,
				this.activity.members);
		if (!mao) {
			this.activity.onResultChanged(this.activity.resultInfo);
			this.activity.onLoadMembersFailure();
		} else {
			// entries with -1 and -2 are placeholders, -2 only for the group admin
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.userId = -1L;
			requestInfo.success = false;
			this.activity.members.add(requestInfo);
			int i = 0;
			while (i < this.activity.members.size()) {
				RequestInfo requestInfo2 = (RequestInfo) this.activity.members
						.get(i);
				// A member marks the user as admin only when its userId equals the current user's
				// and its requestId is 1. The first match appends one -2 entry, sets isAdmin and
				// breaks, so at most one -2 is added, and isAdmin is never set back to false here.
				// Example: parsed [A, me] plus -1 gives [A, me, -1, -2].
				if (UserInfo.getInstance()
						.getUserId() != requestInfo2.userId
						|| 1L != requestInfo2.requestId) {
					i += 1;
				} else {
					RequestInfo requestInfo3 = new RequestInfo();
					requestInfo3.userId = -2L;
					requestInfo3.success = false;
					this.activity.members.add(requestInfo3);
					this.activity.isAdmin = true;
					break;
				}
			}
			StorageUtils2.ensureDir(Environment
					.getExternalStorageDirectory()
					+ "/vv/headpic");
			// This pass runs after both placeholders are added, so it skips them by their
			// userId marks.
			i = 0;
			while (i < this.activity.members.size()) {
				RequestInfo requestInfo4 = (RequestInfo) this.activity.members
						.get(i);
				if (-1L != requestInfo4.userId
						&& -2L != requestInfo4.userId) {
					requestInfo4.errorText = requestInfo4.errorText;
				}
				i += 1;
			}
			this.activity.onMembersLoaded();
		}
	}

}
