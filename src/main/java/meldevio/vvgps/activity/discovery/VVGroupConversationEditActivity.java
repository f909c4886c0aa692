/*
 * A group settings screen: it lists the members of groupId in a grid, renames the group, lets the
 * user leave it and lets an admin remove members. onCreate opens the local database helper,
 * attaches the adapter, reads the extras and requests the member list, which is reloaded on every
 * restart. Grid taps depend on isAdmin and deleteMode. The trailing cells open the add-member
 * screen or switch on delete mode; other cells open a private chat or, in delete mode, send a
 * remove request. After a removal, notifyRemoval posts a notice to the group over RongIM and drops
 * the row locally. quitGroup removes the conversation and the local record and closes the related
 * group screens.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;

import io.rong.imlib.RongIMClient;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Iterator;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.GroupMemberAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.database.ChatMessage;
import meldevio.vvgps.database.TrackDatabase;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.RequestInfo;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.thirdparty.rongcloud.RongIMHelper;
import meldevio.vvgps.util2.DataManager;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.CustomDialog;
import meldevio.vvgps.widget.ToastUtil;

public class VVGroupConversationEditActivity extends VVBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout leftLayout = null;
	private TextView titleView = null;
	private Button exitButton = null;
	private RelativeLayout nameLayout = null;
	private TextView groupNameView = null;
	private GridView memberGrid = null;
	/**
	 * onItemClick treats grid positions as indexes into this list, with the last one or two
	 * positions acting as action cells.
	 */
	ArrayList members = new ArrayList(); // RequestInfo
	private GroupMemberAdapter memberAdapter = null;
	private long groupId = 0;
	/**
	 * Set when a member is tapped in delete mode; requestRemoveMember, notifyRemoval and
	 * removeMemberRow all read it, so it must not change before the reply arrives.
	 */
	private long selectedUserId = 0;
	private String selectedUserName = "";
	String groupName = "";
	/**
	 * initHelper(this) is called in onCreate; quitGroup deletes records through it.
	 */
	private TrackDatabase eventManager = new TrackDatabase();
	/**
	 * One builder and dialog pair is reused for both the rename dialog and the exit dialog.
	 */
	CustomDialog dialog4 = null;
	private CustomDialog.DialogBuilder dialogBuilder4 = null;
	CustomDialog pendingDialog = null;
	CustomDialog.DialogBuilder pendingDialogBuilder = null;
	/**
	 * Only ever set to true in this class, so delete mode lasts until the screen closes.
	 */
	private boolean deleteMode = false;
	/**
	 * Only read in this class; it decides whether the grid has one or two trailing action cells.
	 */
	boolean isAdmin = false;

	/**
	 * Runs OpenFriendDetailTask for userId with an empty argument array.
	 */
	public void startPrivateChat(long userId, String userName) {
		new OpenFriendDetailTask(this, userId)
				.execute(new Integer[0]);
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_vvgroupconversationedit);
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("群组信息");
		exitButton = (Button) findViewById(R.id.btn_vvgroupconversationedit_exit);
		nameLayout = (RelativeLayout) findViewById(R.id.rel_vvgroupconversationedit_groupname);
		groupNameView = (TextView) findViewById(R.id.tv_vvgroupconversationedit_groupname);
		memberGrid = (GridView) findViewById(R.id.gv_vvgroupconversationedit_groupmember);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		memberGrid.setOnItemClickListener(this);
	}

	@Override
	protected void initMapManager() {

	}

	@Override
	protected void initExtras() {
	}

	@Override
	protected void initMapView() {

	}

	/**
	 * groupId stays 0 without "groupid".
	 */
	public void loadIntentData() {
		Intent intent = getIntent();
		if (intent.hasExtra("groupid")) {
			groupId = intent.getLongExtra("groupid", 0);
		}
		if (intent.hasExtra("groupname")) {
			groupName = intent.getStringExtra("groupname");
			groupNameView.setText(groupName);
		}
	}

	public void loadGroupMembers() {
		// groupId must be loaded first; it is 0 if the intent had no "groupid".
		String url = ApiUrls.groupMembersUrl(groupId);
		CookieJsonRequest jsonRequest = new CookieJsonRequest(Method.GET, url,
				null, new ConversationEditLoadListener(this),
				new ConversationEditErrorListener(this));
		sendRequestWithDefaults(jsonRequest);
	}

	public void onMembersLoaded() {
		refreshAdapter();
		// The loaded members are also handed to DataManager.
		DataManager.getInstance().saveFriends(members);
	}

	public void onLoadMembersFailure() {
		ToastUtil.show(this, ErrorMessages.describeCode(resultInfo.errorCode)
				+ ",获取列表失败");
	}

	public void initAdapter() {
		memberAdapter = new GroupMemberAdapter(this, members);
		memberGrid.setAdapter(memberAdapter);
	}

	public void refreshAdapter() {
		memberAdapter.notifyDataSetChanged();
	}

	public void requestRemoveMember() {
		String url = ApiUrls.removeMemberUrl(String.valueOf(groupId),
				String.valueOf(selectedUserId));
		CookieJsonRequest jsonRequest = new CookieJsonRequest(Method.GET, url,
				null, new ConversationSaveListener(this),
				new ConversationSaveErrorListener(this));
		sendRequestWithDefaults(jsonRequest);
	}

	public void notifyRemoval() {
		// Posts an information notice to the group conversation naming who removed whom, then
		// hides the loading indicator and drops the row locally without reloading the list.
		RongIMHelper.getRongIM(app, UserInfo.getInstance()
				.getRcToken()).sendMessage(RongIMClient.ConversationType.GROUP,
				String.valueOf(groupId), new InformationNotificationMessage(
						UserInfo.getInstance().getNickname() + "将 "
								+ selectedUserName + " 移出群聊"), null);
		dismissLoading();
		removeMemberRow();
	}

	public void onRemoveMemberFailure() {
		dismissLoading();
		ToastUtil.show(this, ErrorMessages.describeCode(resultInfo.errorCode)
				+ ",删除成员失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		// The rename dialog passes its text field to ConversationRenameListener; dialog4 is
		// replaced each time a dialog opens.
		case R.id.rel_vvgroupconversationedit_groupname:
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_creategroup, null);
			EditText inputName = (EditText) dialogView
					.findViewById(R.id.et_creategroup_groupname);
			dialogBuilder4 = new CustomDialog.DialogBuilder(this);
			dialogBuilder4.setView(dialogView);
			dialogBuilder4.setTitle("设置新的群组名称");
			dialogBuilder4.setPositiveButton("确定",
					new ConversationRenameListener(this, inputName));
			dialog4 = dialogBuilder4.create();
			dialog4.show();
			break;
		// Leaving needs confirmation; the positive and negative listeners both receive this
		// activity.
		case R.id.btn_vvgroupconversationedit_exit:
			dialogBuilder4 = new CustomDialog.DialogBuilder(this);
			dialogBuilder4.setTitle("确认退出该群?");
			dialogBuilder4.setPositiveButton("确定",
					new ConversationDeleteConfirmListener(this));
			dialogBuilder4.setNegativeButton("取消",
					new ConversationDismissListener(this));
			dialog4 = dialogBuilder4.create();
			dialog4.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventManager.initHelper(this);
		// initAdapter must run before loadGroupMembers so that refreshAdapter has an adapter, and
		// loadIntentData must run before it so the URL gets the real groupId.
		initAdapter();
		loadIntentData();
		loadGroupMembers();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example with 10 entries: for an admin, position 8 opens the add screen and position 9
		// switches on delete mode; for anyone else, position 9 opens the add screen. Other
		// positions either delete (admin in delete mode) or open a private chat.
		if (isAdmin) {
			// the last two cells are the add and delete buttons
			if (position == members.size() - 2) {
				Intent intent = new Intent();
				intent.setClass(this, VVGroupAddMemberActivity.class);
				intent.putExtra("title", "添加成员");
				intent.putExtra("groupid", groupId);
				intent.putExtra("opertype", 2);
				startActivity(intent);
			} else if (position == members.size() - 1) {
				deleteMode = true;

				// Sets success on every member that may be removed, then redraws the grid.
				for (int i = 0; i < members.size(); i++) {
					RequestInfo info = (RequestInfo) members.get(i);
					// Members with requestId (admin) 1 and entries with userId -1 or -2 never become deletable.
					if (1 == info.requestId || -1 == info.userId
							|| -2 == info.userId)
						continue;
					info.success = true;
				}
				refreshAdapter();
			} else if (deleteMode) {
				RequestInfo info = (RequestInfo) members.get(position);
				if (1 == info.requestId || -1 == info.userId
						|| -2 == info.userId)
					return;
				selectedUserId = info.userId;
				selectedUserName = info.url;
				// showLoading is paired with dismissLoading in both notifyRemoval and
				// onRemoveMemberFailure.
				showLoading("正在删除");
				requestRemoveMember();
			} else {
				RequestInfo info = (RequestInfo) members.get(position);
				// Taps on the current user's own entry or on entries with userId -1 or -2 do
				// nothing.
				if (UserInfo.getInstance()
						.getUserId() == info.userId
						|| -1 == info.userId
						|| -2 == info.userId) {
					return;
				}
				startPrivateChat(info.userId, info.url);
			}
		} else {
			if (position == members.size() - 1) {
				Intent intent = new Intent();
				intent.setClass(this, VVGroupAddMemberActivity.class);
				intent.putExtra("title", "添加成员");
				intent.putExtra("groupid", groupId);
				intent.putExtra("opertype", 2);
				startActivity(intent);
			} else {
				RequestInfo info = (RequestInfo) members.get(position);
				if (UserInfo.getInstance()
						.getUserId() == info.userId
						|| -1 == info.userId
						|| -2 == info.userId) {
					return;
				}
				startPrivateChat(info.userId, info.url);
			}
		}

	}

	/**
	 * Reloads the members whenever the screen is returned to, so changes made on another screen,
	 * such as the add-member screen, appear.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadGroupMembers();
	}

	/**
	 * Removes only the first entry whose userId equals selectedUserId; iterator.remove avoids a
	 * ConcurrentModificationException from removing during iteration.
	 */
	public void removeMemberRow() {
		Iterator iterator = members.iterator();
		while (iterator.hasNext()) {
			RequestInfo nInfo = (RequestInfo) iterator
					.next();
			if (nInfo.userId == selectedUserId) {
				iterator.remove();
				break;
			}
		}
		memberAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends groupName as it is at call time, so the new name must be stored there first;
	 * onGroupNameUpdated then shows it.
	 */
	public void requestRenameGroup() {
		String url = ApiUrls.renameGroupUrl(String.valueOf(groupId),
				groupName);
		CookieJsonRequest jsonRequest = new CookieJsonRequest(Method.GET, url,
				null, new ConversationCheckListener(this),
				new ConversationStatusErrorListener(this));
		sendRequestWithDefaults(jsonRequest);
	}

	public void onGroupNameUpdated() {
		dismissLoading();
		groupNameView.setText(groupName);
		// If the monitor screen is open, it gets the new name too.
		if (VVMonitorFriendActivity.instance != null) {
			VVMonitorFriendActivity.instance.setGroupName(groupName);
		}
	}

	public void onRenameFailure() {
		dismissLoading();
		showToast(ErrorMessages.describeCode(resultInfo.errorCode)
				+ ",修改群组名称失败");
	}

	public void requestDismissGroup() {
		String url = ApiUrls.dismissGroupUrl(String.valueOf(groupId));
		CookieJsonRequest jsonRequest = new CookieJsonRequest(Method.GET, url,
				null, new ConversationUpdateListener(this),
				new ConversationUpdateErrorListener(this));
		sendRequestWithDefaults(jsonRequest);
	}

	/**
	 * Local cleanup: the RongIM conversation is removed, then the database record keyed by the
	 * current user id, groupId and idType 0 is deleted.
	 */
	public void quitGroup() {
		RongIMHelper.getRongIM(app, UserInfo.getInstance()
				.getRcToken())
				.removeConversation(this,
						RongIMClient.ConversationType.GROUP,
						String.valueOf(groupId));
		ChatMessage record = new ChatMessage();
		record.myCustomId = UserInfo.getInstance().getUserId();
		record.vvId = groupId;
		record.idType = 0;
		eventManager.deleteTrackRecord(record);
		// Closes the open monitor and group chat screens through their static instances before
		// closing this one.
		if (VVMonitorFriendActivity.instance != null) {
			VVMonitorFriendActivity.instance.finish();
		}
		if (VVGroupChatActivity.instance != null) {
			VVGroupChatActivity.instance.finish();
		}
		finishActivity();
	}

	public void onQuitGroupFailure() {
		showToast(ErrorMessages.describeCode(resultInfo.errorCode) + ",退出群组失败");
	}
}
