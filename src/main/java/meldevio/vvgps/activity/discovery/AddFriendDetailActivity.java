/*
 * Composes and sends a friend request for a CustomInfo passed under the "custominfo" extra. The
 * base class hooks set the layout, find the views and register this activity as the click
 * listener. onCreate then puts a saved CustomInfo back into the intent if there is one.
 * loadIntentData reads it, fills the remark with the user's nickname and sets type to 1. Tapping
 * the right title area builds the request URL through ApiUrls and hands the request to the base
 * sender with this activity's listener classes.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.CustomInfo;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util2.UserInfo;

/**
 * Sends a friend request to customInfo.friendId, with the remark text as the message.
 */
public class AddFriendDetailActivity extends VVBaseActivity implements View.OnClickListener {

	private RelativeLayout leftLayout, rightLayout;
	private Button sendButton;
	private TextView titleView;
	private EditText remarkEdit;
	private Button shareButton;
	private CustomInfo customInfo = null;
	
	/**
	 * Closes the screen only on success; onSendFailed only shows a toast and leaves the screen
	 * open, so the user can send again.
	 */
	final void onSendSuccess(){
		showToast("好友请求发送成功!");
		finishActivity();
	}
	
	final void onSendFailed(){
		showToast("添加好友失败");
	}
	
	@Override
	protected void initData() {
		setContentView(R.layout.activity_addfrienddetail);
		
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("发送请求");
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		sendButton = (Button) findViewById(R.id.btnRight);
		sendButton.setText("发送");
		remarkEdit = (EditText) findViewById(R.id.et_remark);
		shareButton = (Button)findViewById(R.id.btn_sharemyposition);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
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
	
	public void loadIntentData(){
		Intent intent = getIntent();
		customInfo = (CustomInfo)intent.getSerializableExtra("custominfo");
		// The extra is dropped after reading, and onSaveInstanceState stores customInfo so it
		// survives recreation.
		intent.removeExtra("custominfo");
		// This line uses remarkEdit, so findViews must already have run when loadIntentData is
		// called.
		remarkEdit.setText("我是  "+UserInfo.getInstance().getNickname());
		// Puts the cursor at the end of the prefilled text: the prefix is 4 characters, so a
		// 4-character nickname puts it at 8.
		remarkEdit.setSelection("我是  ".length()+UserInfo.getInstance().getNickname().length());
		// type is always 1 here and is sent as the third argument of addFriendUrl.
		customInfo.type = 1;
	}
	
	public void sendRequest(){
		// The remark is read when the request is sent, so any edits made after the prefill go into
		// the request.
		String getUrl = ApiUrls.addFriendUrl(customInfo.friendId, remarkEdit.getText().toString(), String.valueOf(customInfo.type));
		CookieJsonRequest jsonRequest = new CookieJsonRequest(0,getUrl,null,new AddFriendResponseListener(this),new AddFriendErrorListener(this));
		sendRequestWithDefaults(jsonRequest);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.relRight:
			sendRequest();
			break;
			default:
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The null check matters: without it, putting a missing saved value back into the intent
		// would replace the original extra with null.
		if (savedInstanceState != null && savedInstanceState.getSerializable("custominfo") != null) {
			getIntent().putExtra("custominfo", savedInstanceState.getSerializable("custominfo"));
		}
		loadIntentData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("custominfo", customInfo);
	}

}
