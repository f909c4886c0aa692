/*
 * Shows one user's profile, fetched by the id in the "customid" extra, and offers the actions that
 * fit that user. onCreate reads the id and sends a GET through sendRequestWithDefaults. That
 * request, and each of the delete, remark and visibility requests, hands its outcome to listener
 * objects built with this activity. refreshViews renders friend, the loaded CustomInfo, in one of
 * three ways: the signed-in user, a friend, or anyone else. Taps open a menu of friend actions
 * (delete after a confirm dialog, set a remark, change visibility, open the home page) or start
 * the chat, add-friend and full-screen head screens. friend, customId, customName and remarkName
 * are shared by these methods.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.tianya.ImageFullScreenShowActivity;
import meldevio.vvgps.activity.tianya.PersonTianYaActivity;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.database.TrackDatabase;
import meldevio.vvgps.model.CustomInfo;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.util2.DataManager;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.CustomDialog;
import meldevio.vvgps.widget.CustomDialog.DialogBuilder;
import meldevio.vvgps.widget.RoundCornerHead;

public class VVFriendDetailActivity extends VVBaseActivity implements
		View.OnClickListener {
	private RoundCornerHead headView;
	private NetworkImageView firstPic, secondPic, thirdPic;
	private TextView idView, nameView;
	private Button moreButton, hideButton;
	private Button addFriendButton;
	private Button talkButton;
	private RelativeLayout rootLayout;
	/**
	 * The pop-up menu of friend actions: the right title area and its button toggle it, and a tap
	 * on the root layout hides it.
	 */
	RelativeLayout funListLayout;
	private RelativeLayout deleteLayout,
			remarksLayout,
			homePageLayout,
			visibleLayout,
			twoHourLayout,
			foreverLayout;
	private LinearLayout visibleTimeLayout;
	private ImageView twoHourIcon, foreverIcon;
	// 控件配置
	private RelativeLayout backLayout;
	private RelativeLayout moreLayout;
	private TextView titleView;
	// buffer
	CustomInfo friend = new CustomInfo();
	/**
	 * Stays 0 when the intent has no "customid" extra, and the detail request then asks for id 0.
	 */
	long customId = 0;
	/**
	 * The remark when one is set, otherwise the friend's name; set in refreshViews and used for
	 * the title, the delete prompt, chat and the home page.
	 */
	private String customName = "";
	/**
	 * Read by saveRemark and showRemarkName, so it must hold the new remark before either runs; no
	 * method of this class assigns it.
	 */
	String remarkName="";
	TrackDatabase statistics = new TrackDatabase();
	/**
	 * Shared by the delete and remark dialogs; each show call replaces the previous builder and
	 * dialog.
	 */
	CustomDialog dialog3 = null;
	private DialogBuilder dialogBuilder3 = null;
	CustomDialog tipDialog = null;
	DialogBuilder tipDialogBuilder = null;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_vvfrienddetail);
	}

	@Override
	protected void findViews() {
		// 控件配置
		backLayout = (RelativeLayout) findViewById(R.id.relLeft);
		moreLayout = (RelativeLayout) findViewById(R.id.relRight);
		titleView = (TextView) findViewById(R.id.tvTitle);

		moreButton = (Button) findViewById(R.id.btnRight);
		moreButton.setBackgroundResource(R.drawable.righticon_morefunc);
		moreButton.setText("更多");
		rootLayout = (RelativeLayout) findViewById(R.id.rel_vvfrienddetail_total);
		funListLayout = (RelativeLayout) findViewById(R.id.rel_vvfrienddetail_funlist);
		deleteLayout = (RelativeLayout) findViewById(R.id.rel_vvfrienddetail_delfriend);
		remarksLayout = (RelativeLayout) findViewById(R.id.rel_vvfrienddetail_friendremarks);
		homePageLayout = (RelativeLayout) findViewById(R.id.rel_vvfrienddetail_homepage);
		visibleLayout = (RelativeLayout) findViewById(R.id.rel_vvfrienddetail_visible);
		twoHourLayout = (RelativeLayout) findViewById(R.id.rel_vvfrienddetail_twohourvisible);
		foreverLayout = (RelativeLayout) findViewById(R.id.rel_vvfrienddetail_forevervisible);
		twoHourIcon = (ImageView) findViewById(R.id.img_vvfrienddetail_twohourvisible);
		foreverIcon = (ImageView) findViewById(R.id.img_vvfrienddetail_forevervisible);
		visibleTimeLayout = (LinearLayout) findViewById(R.id.ll_vvfrienddetail_visibletime);
		headView = (RoundCornerHead) findViewById(R.id.img_vvfrienddetail_head);
		headView.init(VVFriendDetailActivity.this);

		firstPic = (NetworkImageView) findViewById(R.id.img_vvfrienddetail_firstpic);
		secondPic = (NetworkImageView) findViewById(R.id.img_vvfrienddetail_secondpic);
		thirdPic = (NetworkImageView) findViewById(R.id.img_vvfrienddetail_thirdpic);

		idView = (TextView) findViewById(R.id.tv_vvfrienddetail_id);
		nameView = (TextView) findViewById(R.id.tv_vvfrienddetail_name);
		hideButton = (Button) findViewById(R.id.btn_vvfrienddetail_hide);
		addFriendButton = (Button) findViewById(R.id.btn_vvfrienddetail_addfriend);
		talkButton = (Button) findViewById(R.id.btn_vvfrienddetail_talk);
	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		homePageLayout.setOnClickListener(this);
		twoHourLayout.setOnClickListener(this);
		foreverLayout.setOnClickListener(this);
		remarksLayout.setOnClickListener(this);
		hideButton.setOnClickListener(this);
		addFriendButton.setOnClickListener(this);
		talkButton.setOnClickListener(this);
		headView.setOnClickListener(this);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statistics.initHelper(VVFriendDetailActivity.this);
		readIntent();
	}

	/**
	 * loadFriendInfo only sends the request, so no view is
	 * touched here.
	 */
	public void readIntent() {
		Intent intent = getIntent();
		if (intent.hasExtra("customid")) {
			customId = intent.getLongExtra("customid", 0);
		}
		loadFriendInfo();
	}

	/**
	 * Must run only after friend is filled. The id line uses customId from the intent, not
	 * friend.friendId. For a friend, the visibility row is also updated and the friend is saved
	 * through DataManager. Example: remark "" and friendName "Tom" give the title "Tom" and the
	 * name line "昵称：Tom".
	 */
	public void refreshViews() {
		idView.setText("vv号：" + String.valueOf(customId));
		if (friend.remark != null && !friend.remark.equals("")) {
			customName = friend.remark;
		} else {
			customName = friend.friendName;
		}
		titleView.setText(customName);
		nameView.setText("昵称：" + customName);
		// Compares the signed-in user's id with friend.friendId to find one's own profile. This
		// test runs before isFriend, so it takes priority even when isFriend is true, and it hides
		// the menu, add, chat and visibility controls.
		if (UserInfo.getInstance().getUserId() == friend.friendId) {
			// myself
			moreLayout.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
			addFriendButton.setVisibility(View.GONE);
			talkButton.setVisibility(View.GONE);
			visibleLayout.setVisibility(View.GONE);
		} else if (true == friend.isFriend) {
			// friend
			moreLayout.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.VISIBLE);
			addFriendButton.setVisibility(View.GONE);
			talkButton.setVisibility(View.VISIBLE);
			visibleLayout.setVisibility(View.VISIBLE);
			updateVisibleState();
			DataManager.getInstance().saveFriend(friend);
		} else {
			moreButton.setVisibility(View.GONE);
			addFriendButton.setVisibility(View.VISIBLE);
			talkButton.setVisibility(View.GONE);
			visibleLayout.setVisibility(View.GONE);
		}
		loadHead();
		loadPics();
	}

	/**
	 * Falls back to headpic_single, the same placeholder loadPics uses.
	 */
	public void loadHead() {
		headView.setHeadUrl(friend.headUrl, R.drawable.headpic_single);
		headView.setHeadBackGround(R.drawable.background_head_whitegreen);

	}

	/**
	 * images is comma-separated, and each entry gets "_308x200.jpg" appended: "a,b" loads
	 * "a_308x200.jpg" and "b_308x200.jpg". A string of only commas, such as ",", splits to length
	 * 0 because trailing empty strings are dropped. With more than three entries no case matches
	 * and visibility is left as it was.
	 */
	public void loadPics() {

		if (friend.images == null || friend.images.equals("")) {
			firstPic.setVisibility(View.GONE);
			secondPic.setVisibility(View.GONE);
			thirdPic.setVisibility(View.GONE);
		} else {
			String[] allPics = friend.images.split(",");
			switch (allPics.length) {
			case 0:
				firstPic.setVisibility(View.GONE);
				secondPic.setVisibility(View.GONE);
				thirdPic.setVisibility(View.GONE);
				break;
			case 1:
				// Each shown picture uses headpic_single both while loading and on failure, and
				// all pictures share the image loader from RequestManager.
				firstPic.setDefaultImageResId(R.drawable.headpic_single);
				firstPic.setErrorImageResId(R.drawable.headpic_single);
				firstPic.setImageUrl(allPics[0] + "_308x200.jpg",
						RequestManager.getInstance(getApplicationContext())
								.getImageLoader());

				firstPic.setVisibility(View.VISIBLE);
				secondPic.setVisibility(View.GONE);
				thirdPic.setVisibility(View.GONE);
				break;
			case 2:
				firstPic.setDefaultImageResId(R.drawable.headpic_single);
				firstPic.setErrorImageResId(R.drawable.headpic_single);
				firstPic.setImageUrl(allPics[0] + "_308x200.jpg",
						RequestManager.getInstance(getApplicationContext())
								.getImageLoader());

				secondPic.setDefaultImageResId(R.drawable.headpic_single);
				secondPic.setErrorImageResId(R.drawable.headpic_single);
				secondPic.setImageUrl(allPics[1] + "_308x200.jpg",
						RequestManager.getInstance(getApplicationContext())
								.getImageLoader());

				firstPic.setVisibility(View.VISIBLE);
				secondPic.setVisibility(View.VISIBLE);
				thirdPic.setVisibility(View.GONE);
				break;
			case 3:
				firstPic.setDefaultImageResId(R.drawable.headpic_single);
				firstPic.setErrorImageResId(R.drawable.headpic_single);
				firstPic.setImageUrl(allPics[0] + "_308x200.jpg",
						RequestManager.getInstance(getApplicationContext())
								.getImageLoader());

				secondPic.setDefaultImageResId(R.drawable.headpic_single);
				secondPic.setErrorImageResId(R.drawable.headpic_single);
				secondPic.setImageUrl(allPics[1] + "_308x200.jpg",
						RequestManager.getInstance(getApplicationContext())
								.getImageLoader());

				thirdPic.setDefaultImageResId(R.drawable.headpic_single);
				thirdPic.setErrorImageResId(R.drawable.headpic_single);
				thirdPic.setImageUrl(allPics[2] + "_308x200.jpg",
						RequestManager.getInstance(getApplicationContext())
								.getImageLoader());
				firstPic.setVisibility(View.VISIBLE);
				secondPic.setVisibility(View.VISIBLE);
				thirdPic.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Writes remarkName alone, without the "昵称：" prefix that refreshViews puts in front.
	 */
	public void showRemarkName() {
		nameView.setText(remarkName);
	}

	/**
	 * Only queues the request; the views change once a response listener acts on the reply.
	 */
	public void loadFriendInfo() {
		String url = ApiUrls.friendDetailUrl(customId);
		CookieJsonRequest requestFriend = new CookieJsonRequest(
				Request.Method.GET, url, null,
				new FriendDetailResponseListener(VVFriendDetailActivity.this),
				new FriendDetailErrorListener(VVFriendDetailActivity.this));
		sendRequestWithDefaults(requestFriend);
	}


	/**
	 * hideMode is what the friend may see of my location. The time choice row is shown only
	 * while the friend sees it, and the checked icon marks mode 1 or 2. Values other than 0-2
	 * leave the views unchanged.
	 */
	public void updateVisibleState() {
		if (friend.hideMode == 0) {
			// 0: hidden from the friend;
			hideButton.setBackgroundResource(R.drawable.icon_devicenothide);
			visibleTimeLayout.setVisibility(View.GONE);
		} else if (friend.hideMode == 1) {
			// 1: visible for ever;
			hideButton.setBackgroundResource(R.drawable.icon_devicehide);
			visibleTimeLayout.setVisibility(View.VISIBLE);
			twoHourIcon.setBackgroundResource(R.drawable.icon_unchoose);
			foreverIcon.setBackgroundResource(R.drawable.icon_choose);
		} else if (friend.hideMode == 2) {
			// 2: visible for two hours;
			hideButton.setBackgroundResource(R.drawable.icon_devicehide);
			visibleTimeLayout.setVisibility(View.VISIBLE);
			twoHourIcon.setBackgroundResource(R.drawable.icon_choose);
			foreverIcon.setBackgroundResource(R.drawable.icon_unchoose);
		}
	}

	public void openHomePage() {
		Intent intent = new Intent();
		intent.setClass(this, PersonTianYaActivity.class);
		intent.putExtra("customid", String.valueOf(customId));
		intent.putExtra("customname", customName);
		startActivity(intent);
	}

	/**
	 * The confirm button gets FriendDetailDismissListener and the cancel button
	 * FriendDetailOkDismissListener; what each button does lies in those listener objects, while
	 * the delete request itself is sent by deleteFriend.
	 */
	public void showDeleteDialog() {
		dialogBuilder3 = new DialogBuilder(this);
		dialogBuilder3.setMessage("确认删除" + customName + "?");
		dialogBuilder3.setPositiveButton("确认", new FriendDetailDismissListener(this));
		dialogBuilder3.setNegativeButton("取消", new FriendDetailOkDismissListener(this));
		dialog3 = dialogBuilder3.create();

		dialog3.show();
	}

	public void deleteFriend() {
		String url = ApiUrls.deleteFriendUrl(customId);
		CookieJsonRequest requestDeleteFriend = new CookieJsonRequest(
				Request.Method.GET, url, null,
				new FriendDeleteResponseListener(this),
				new FriendDeleteErrorListener(this));
		sendRequestWithDefaults(requestDeleteFriend);
	}

	/**
	 * Reuses the group-creation dialog layout with a new title. The EditText is handed to
	 * FriendRemarkConfirmListener so the typed name can be read when OK is pressed. No negative
	 * button is set.
	 */
	public void showRemarkDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		View dialogView = inflater
				.inflate(R.layout.dialog_creategroup, null);
		final EditText groupNameEdit = (EditText) dialogView
				.findViewById(R.id.et_creategroup_groupname);
		TextView titleName = (TextView)dialogView
				.findViewById(R.id.tv_creategroup_titlename);
		titleName.setText("请输入好友新的备注名");
		dialogBuilder3 = new DialogBuilder(this);
		dialogBuilder3.setContentView(dialogView);
		dialogBuilder3.setMessage("设置好友备注名");
		dialogBuilder3.setPositiveButton("确定", new FriendRemarkConfirmListener(this,
				groupNameEdit));
		dialog3 = dialogBuilder3.create();
		dialog3.show();

	}
	/**
	 * Sends customId with the current remarkName, so remarkName must already hold the new text.
	 */
	public void saveRemark(){
		String url = ApiUrls.friendRemarkUrl(String.valueOf(customId), remarkName);
		CookieJsonRequest requestFriendRemark = new CookieJsonRequest(
				Request.Method.GET, url, null,
				new FriendRemarkResponseListener(this),
				new FriendRemarkErrorListener(this));
		sendRequestWithDefaults(requestFriendRemark);
	}
	/**
	 * visibleFlag is both sent as a string and passed to FriendSettingResponseListener, so the
	 * response side knows which mode was requested. friend.hideMode is not changed here, so
	 * updateVisibleState keeps showing the old mode until something else updates it.
	 */
	public void requestVisibleMode(int visibleFlag) {
		final String visibleValue = String.valueOf(visibleFlag);
		String url = ApiUrls.friendVisibleUrl(String.valueOf(customId),
				visibleValue);
		CookieJsonRequest requestFriendSetting = new CookieJsonRequest(
				Request.Method.GET, url, null,
				new FriendSettingResponseListener(
						VVFriendDetailActivity.this, visibleFlag),
				new FriendSettingErrorListener(VVFriendDetailActivity.this));
		sendRequestWithDefaults(requestFriendSetting);
	}

	/**
	 * The whole friend object travels as "custominfo", so the add screen gets the details already
	 * loaded here.
	 */
	public void openAddFriend() {
		Intent intent = new Intent(this, AddFriendDetailActivity.class);
		intent.putExtra("custominfo", friend);
		startActivity(intent);
	}

	/**
	 * "customid" goes out as a String here and in openHomePage, while readIntent reads the same
	 * key with getLongExtra.
	 */
	public void openChat() {
		Intent intent = new Intent(this, VVSingleChatActivity.class);
		intent.putExtra("customid", String.valueOf(customId));
		intent.putExtra("customname", customName);
		startActivity(intent);
	}

	public void onReady() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		// The title's right area and its button both toggle the menu, so a tap on either one
		// behaves the same.
		case R.id.relRight:
		case R.id.btnRight:
			if (View.GONE == funListLayout.getVisibility()) {
				funListLayout.setVisibility(View.VISIBLE);
			} else {
				funListLayout.setVisibility(View.GONE);
			}
			break;
		// A tap on the page background closes the menu.
		case R.id.rel_vvfrienddetail_total:
			funListLayout.setVisibility(View.GONE);
			break;
		// Only the head is shown full screen, passed as its URL with index 0.
		case R.id.img_vvfrienddetail_head:
			Intent headintent = new Intent(this,
					ImageFullScreenShowActivity.class);
			headintent.putExtra("headurl", friend.headUrl);
			headintent.putExtra("index", 0);
			startActivity(headintent);
			break;
		case R.id.rel_vvfrienddetail_delfriend:
			showDeleteDialog();
			break;
		case R.id.rel_vvfrienddetail_friendremarks:
			showRemarkDialog();
			break;
		case R.id.rel_vvfrienddetail_homepage:
			openHomePage();
			break;
		case R.id.btn_vvfrienddetail_hide:
			// Either visible mode, 1 or 2, switches to 0, hidden. Mode 0 switches to 1, visible for
			// ever.
			int temp = (0 == friend.hideMode ? 1 : 0);
			requestVisibleMode(temp);
			break;
		case R.id.rel_vvfrienddetail_twohourvisible:
			requestVisibleMode(2);
			break;
		case R.id.rel_vvfrienddetail_forevervisible:
			requestVisibleMode(1);
			break;
		case R.id.btn_vvfrienddetail_addfriend:
			openAddFriend();
			break;
		case R.id.btn_vvfrienddetail_talk:
			openChat();
			break;
		}
	}

}
