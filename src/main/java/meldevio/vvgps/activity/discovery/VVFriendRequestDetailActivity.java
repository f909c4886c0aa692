/*
 * Shows one incoming friend request and lets the user accept or reject it. onCreate reads a
 * UserProfile from the "friendrequest" extra and fills in the name, the verification text and the
 * head image. The accept and reject buttons each send a GET request built from the profile's
 * requestId, with listener objects that receive this activity. The success methods toast and close
 * the screen, while the failure methods toast the text for resultInfo.errorCode and leave the
 * screen open.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.NetworkImageView;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.UserProfile;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.net.RequestManager;

public class VVFriendRequestDetailActivity extends VVBaseActivity implements
		View.OnClickListener {
	/**
	 * Null until loadIntentData runs; acceptRequest and rejectRequest read its requestId, so they
	 * depend on that having happened first.
	 */
	private UserProfile friendRequest = null;
	private RelativeLayout leftLayout;
	private TextView titleView;
	private NetworkImageView headImage = null;
	private TextView nameView = null;
	private TextView verificationView = null;
	private Button acceptButton = null;
	private Button rejectButton = null;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_vvfriendrequestdetail);
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("请求详情");
		headImage = (NetworkImageView) findViewById(R.id.img_vvfriendrequestdetail_head);
		nameView = (TextView) findViewById(R.id.tv_vvfriendrequestdetail_name);
		verificationView = (TextView) findViewById(R.id.tv_vvfriendrequestdetail_verification);
		acceptButton = (Button) findViewById(R.id.btn_vvfriendrequestdetail_accept);
		rejectButton = (Button) findViewById(R.id.btn_vvfriendrequestdetail_reject);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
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

	public void loadIntentData() {
		Intent intent = getIntent();
		// The caller must put a UserProfile under "friendrequest": its fields are read on the next
		// lines without a null check.
		friendRequest = (UserProfile) intent
				.getSerializableExtra("friendrequest");
		nameView.setText(friendRequest.name);
		verificationView.setText(friendRequest.verifyInfo);
		String userName = friendRequest.portrait;
		// The head image is only requested for a non-empty portrait. The URL is that value plus
		// "_80x80.jpg", so "abc" becomes "abc_80x80.jpg". The placeholder shows while loading and
		// again if loading fails.
		if (null != userName && !userName.equals("")) {
			headImage.setDefaultImageResId(R.drawable.headpic_single);
			headImage.setErrorImageResId(R.drawable.headpic_single);
			headImage.setImageUrl(userName
					+ "_80x80.jpg", RequestManager
					.getInstance(getApplicationContext()).getImageLoader());
		}
	}

	public void acceptRequest() {
		// The request id goes into the URL and the request has no body; rejectRequest builds its
		// request the same way with its own URL and listeners.
		String url = ApiUrls.acceptFriendUrl(friendRequest.requestId);
		CookieJsonRequest jsonRequest = new CookieJsonRequest(Method.GET, url,
				null, new FriendRequestResponseListener(this),
				new FriendRequestErrorListener(this));
		sendRequestWithDefaults(jsonRequest);
	}

	public void onAcceptSuccess() {
		showToast("接受好友请求成功!");
		// The screen closes once the request is accepted, so the same request can't be answered
		// again from here.
		finishActivity();
	}

	public void onAcceptFailure() {
		// Reads the shared resultInfo.errorCode at call time, so it shows whatever code was stored
		// last.
		showToast(ErrorMessages.describeCode(resultInfo.errorCode));
	}

	public void rejectRequest() {
		String url = ApiUrls.rejectFriendUrl(friendRequest.requestId);
		CookieJsonRequest jsonRequest = new CookieJsonRequest(Method.GET, url,
				null, new FriendRequestDecisionResponseListener(this),
				new FriendRequestDecisionErrorListener(this));
		sendRequestWithDefaults(jsonRequest);
	}

	public void onRejectSuccess() {
		showToast("拒绝好友请求成功!");
		finishActivity();
	}

	/**
	 * Unlike the success path, failure keeps the screen open, so either button can be pressed
	 * again.
	 */
	public void onRejectFailure() {
		showToast(ErrorMessages.describeCode(resultInfo.errorCode));
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: the left header area closes the screen, the two buttons start the
		// accept or reject request, and other ids are ignored.
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.btn_vvfriendrequestdetail_accept:
			acceptRequest();
			break;
		case R.id.btn_vvfriendrequestdetail_reject:
			rejectRequest();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate and writes to nameView and the other views, so it relies on
		// those views having been found by then.
		loadIntentData();
	}
}
