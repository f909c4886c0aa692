/*
 * Lets the user pick friends from a sorted, letter-indexed list, either to add them to an existing
 * group or to start a new one. onCreate reads the intent extras and requests the friend list. The
 * list and the adapter are built on members, whose StatusInfo entries carry an enabled flag that
 * row taps toggle. The confirm button shows only while at least one entry is enabled. Confirming
 * either opens a dialog for a new group's name (operType 1) or joins the selected ids into a
 * comma-separated string and sends the add-members request for groupId.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;

import java.util.ArrayList;
import java.util.Collections;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.FriendPinyinAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.IdStamp;
import meldevio.vvgps.model.StatusInfo;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.sort.NameComparator;
import meldevio.vvgps.util2.StringUtils;
import meldevio.vvgps.widget.CustomDialog;
import meldevio.vvgps.widget.SideBarWithoutHead;

public class VVGroupAddMemberActivity extends VVBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private TextView titleView;
	private Button confirmButton;
	/**
	 * Comma-separated ids of the enabled entries; buildMemberIds rebuilds this and memberNames
	 * from scratch on each call.
	 */
	private String memberIds = "";
	String memberNames = "";
	String groupName = "";
	/**
	 * Only its id is read here, by openMonitorActivity.
	 */
	IdStamp group = new IdStamp();
	long groupId = 0;
	private int operType = 0; // 1:新建群组 2:添加成员
	/**
	 * Holds StatusInfo entries, cast at each use; the adapter is built on this list, and changes
	 * are followed by refreshAdapter or notifyDataSetChanged.
	 */
	ArrayList members = new ArrayList();
	private FriendPinyinAdapter memberAdapter = null;
	private SideBarWithoutHead sideBar = null;
	private TextView letterView = null;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private ListView listView = null;
	CustomDialog createDialog = null;
	private CustomDialog.DialogBuilder createDialogBuilder = null;
	CustomDialog tipDialog = null;
	CustomDialog.DialogBuilder tipDialogBuilder = null;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_vvaddfriendtogroup);
	}

	@Override
	protected void findViews() {
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		sideBar = (SideBarWithoutHead) findViewById(R.id.sb_vvaddfriendtogroup_sidebar);
		letterView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.listitem_vvmaillist_surname, null);
		// The floating letter view is added straight to the window as an overlay that takes
		// neither focus nor touches, so the list underneath still scrolls; it starts invisible and
		// is handed to the side bar.
		layoutParams = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		confirmButton = (Button) findViewById(R.id.btnRight);
		confirmButton.setText("确定");
		titleView = (TextView) findViewById(R.id.tvTitle);
		listView = (ListView) findViewById(R.id.lv_vvaddfriendtogroup_list);
		memberAdapter = new FriendPinyinAdapter(this, members);
		listView.setAdapter(memberAdapter);
		sideBar.setListView(listView);
		letterView.setVisibility(View.INVISIBLE);
		windowManager.addView(letterView, layoutParams);
		sideBar.setTextView(letterView);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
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
	 * A missing "opertype" leaves 0, which onClick treats like 2;
	 * a missing "groupid" leaves 0.
	 */
	public void loadIntentData() {
		Intent intent = getIntent();
		if (intent.hasExtra("opertype")) {
			operType = intent.getIntExtra("opertype", 0);
		}
		if (intent.hasExtra("groupid")) {
			groupId = intent.getLongExtra("groupid", 0);
		}
		if (intent.hasExtra("title")) {
			// The title is only set when the extra is present; otherwise the layout's own text
			// stays. This uses titleView, so it must run after findViews.
			titleView.setText(intent.getStringExtra("title"));
		}
	}

	public void prepareData() {

	}

	public void refreshAdapter() {
		memberAdapter.notifyDataSetChanged();
	}

	/**
	 * Counts enabled entries. With none, the confirm button is hidden and the right area made
	 * unclickable, so the confirm branch of onClick can't run with nothing selected.
	 */
	public void updateConfirmButton() {
		int nSelectCount = 0;
		for (int i = 0; i < members.size(); i++) {
			nSelectCount = ((StatusInfo) members.get(i)).enabled ? nSelectCount + 1
					: nSelectCount;
		}
		if (nSelectCount >= 1) {
			confirmButton.setVisibility(View.VISIBLE);
			rightLayout.setClickable(true);
		} else {
			confirmButton.setVisibility(View.GONE);
			rightLayout.setClickable(false);
		}
	}

	/**
	 * A comma follows each enabled entry except the one at the last index. With ids 5, 6 and 7 and
	 * the first and third enabled, the result is "5,7". If the last entry is not enabled, "5," is
	 * left and passed to trimTrailingComma. The id comes from endTime and the name from label.
	 */
	public void buildMemberIds() {
		memberIds = "";
		memberNames = "";
		for (int i = 0; i < members.size(); i++) {
			StatusInfo entry = (StatusInfo) members.get(i);
			if (entry.enabled) {
				memberIds = memberIds + entry.endTime;
				memberNames = memberNames + entry.label;
				if (i != members.size() - 1) {
					memberIds = memberIds + ",";
					memberNames = memberNames + ",";
				}
			}
		}
		memberIds = StringUtils.trimTrailingComma(memberIds);
		memberNames = StringUtils.trimTrailingComma(memberNames);
	}

	public void loadMembers() {
		String url = ApiUrls.friendListUrl();
		CookieJsonRequest jsonRequest = new CookieJsonRequest(Method.GET, url,
				null, new GroupAddMemberResponseListener(this),
				new GroupAddMemberErrorListener(this));
		sendRequestWithDefaults(jsonRequest);
	}

	public void sortAndRefresh() {
		// Sorts members in place with NameComparator, then updates the confirm button and redraws
		// the list.
		Collections.sort(members, new NameComparator());
		updateConfirmButton();
		refreshAdapter();
	}

	public void onLoadFailure() {
		showToast(ErrorMessages.describeCode(resultInfo.errorCode));
	}

	public void addMembersToGroup() {
		// Uses groupName and memberIds as they are at call time, so both must be set before this
		// runs.
		String url = ApiUrls.createGroupUrl(groupName, memberIds);
		CookieJsonRequest jsonRequest = new CookieJsonRequest(Method.GET, url,
				null, new GroupInviteResponseListener(this),
				new GroupInviteErrorListener(this));
		sendRequestWithDefaults(jsonRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.relRight:
			// Type 1 asks for a group name first and hands the text field to
			// GroupNameConfirmListener; any other value, including the default 0, builds the id
			// string and submits straight away.
			if (operType == 1) {
				View dialogView = LayoutInflater.from(this).inflate(
						R.layout.dialog_creategroup, null);
				EditText inputName = (EditText) dialogView
						.findViewById(R.id.et_creategroup_groupname);
				createDialogBuilder = new CustomDialog.DialogBuilder(this);
				createDialogBuilder.setView(dialogView);
				createDialogBuilder.setTitle("创建新的好友群");
				createDialogBuilder.setPositiveButton("确定",
						new GroupNameConfirmListener(this, inputName));
				createDialog = createDialogBuilder.create();
				createDialog.show();
			} else {
				// Must come first: submitAddMembers reads memberIds when it builds the URL.
				buildMemberIds();
				submitAddMembers();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepareData();
		loadIntentData();
		loadMembers();
	}

	/**
	 * The tapped position is used as an index into members, so the tap flips that entry's enabled
	 * flag; the list is then redrawn and the confirm button updated.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((StatusInfo) members.get(position)).enabled = !((StatusInfo) members
				.get(position)).enabled;
		memberAdapter.notifyDataSetChanged();
		updateConfirmButton();
	}

	public void openMonitorActivity() {
		Intent intent = new Intent();
		intent.setClass(this, VVMonitorFriendActivity.class);
		// group.id, not groupId, is passed as "groupid", along with groupName.
		intent.putExtra("groupid", group.id);
		intent.putExtra("groupname", groupName);
		startActivity(intent);
	}

	public void onCreateGroupFailure() {
		showToast(ErrorMessages.describeCode(resultInfo.errorCode) + ",创建群组失败");
	}

	public void submitAddMembers() {
		// groupId is sent as text; it is 0 when the intent carried no "groupid".
		String url = ApiUrls.addMembersUrl(String.valueOf(groupId),
				memberIds);
		CookieJsonRequest jsonRequest = new CookieJsonRequest(Method.GET, url,
				null, new GroupJoinResponseListener(this),
				new GroupJoinErrorListener(this));
		sendRequestWithDefaults(jsonRequest);
	}

	/**
	 * Success closes the screen without a toast.
	 */
	public void onAddMembersSuccess() {
		finishActivity();
	}

	public void onAddMembersFailure() {
		showToast(ErrorMessages.describeCode(resultInfo.errorCode) + ",添加成员失败");
	}
}
