/*
 * Fills the group chat activity's groupModel, groupInfo and memberList from one reply parsed by
 * ParseFriendQunDetailResp. memberList is cleared before parsing, so the parser always starts from
 * an empty list. A failed parse goes straight to initEvents, the same call the error listener
 * makes. On success the head picture directory under external storage is ensured before
 * applyGroupInfo runs.
 */
package meldevio.vvgps.activity.discovery;

import android.os.Environment;

import com.android.volley.Response;

import org.json.JSONObject;

import meldevio.vvgps.model.RequestInfo;
import meldevio.vvgps.util2.StorageUtils2;

class GroupChatLoadListener implements Response.Listener {
	final VVGroupChatActivity activity;
	
	GroupChatLoadListener(VVGroupChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject response) {
		this.activity.memberList.clear();
		boolean r = this.activity.conversationCache.ParseFriendQunDetailResp(response
				.toString(), this.activity.groupModel,
				this.activity.groupInfo,
				this.activity.memberList);
		if (!r) {
			this.activity.initEvents();
		} else {
			StorageUtils2.ensureDir(Environment
					.getExternalStorageDirectory()
					+ "/vv/headpic");
			int i = 0;
			while (i < this.activity.memberList.size()) {
				RequestInfo requestInfo = (RequestInfo) this.activity.memberList
						.get(i);
				requestInfo.errorText = requestInfo.errorText;
				i += 1;
			}
			this.activity.applyGroupInfo();
		}
	}
}
