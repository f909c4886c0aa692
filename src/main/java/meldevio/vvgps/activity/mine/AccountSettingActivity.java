/*
 * Account settings page. onCreate inflates the layout, finds the views and attaches this activity
 * as their click listener, and onResume refreshes nickname, username and user id from the UserInfo
 * singleton, so changes made on pages opened from here show on return. Row clicks open the
 * nickname, phone-binding and password pages; the logout row tears down the session and returns to
 * the login page.
 */
package meldevio.vvgps.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import meldevio.vvgps.R;
import meldevio.vvgps.app.AppExitHelper;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.base.VVCommonBaseActivity;
import meldevio.vvgps.thirdparty.rongcloud.RongIMHelper;
import meldevio.vvgps.util2.UploadServiceManager;
import meldevio.vvgps.util2.UserInfo;

/**
 * 账号设置
 */
public class AccountSettingActivity extends VVCommonBaseActivity implements View.OnClickListener {

	private RelativeLayout mBackLayout;
	private RelativeLayout mSetPwdLayout;
	private RelativeLayout mLogoutLayout;
	private TextView mTitleTextView;
	private RelativeLayout mBindPhoneLayout;
	private TextView mNickNameTextView;
	private TextView mAccountTextView;
	private TextView mVVIDTextView;
	private RelativeLayout mNickNameLayout;
	
	/**
	 * Casts the application object, so it depends on MainApp being the app's application class.
	 */
	public MainApp getMainApp(){
		return (MainApp) getApplication();
	}
	
	/**
	 * Only looks views up; bindListeners attaches the click listeners and needs these fields
	 * filled first.
	 */
	public void initViews() {
		mBackLayout = (RelativeLayout) findViewById(R.id.relLeft);
		mTitleTextView = (TextView) findViewById(R.id.tvTitle);
		mTitleTextView.setText("账号");
		
		mNickNameTextView = (TextView) findViewById(R.id.tv_account_nickname);
		mAccountTextView = (TextView) findViewById(R.id.tv_account_account);
		mVVIDTextView = (TextView) findViewById(R.id.tv_account_vvid);
		
		mNickNameLayout = (RelativeLayout) findViewById(R.id.rel_account_nickname);
		mLogoutLayout = (RelativeLayout) findViewById(R.id.rel_account_logout);
		mSetPwdLayout = (RelativeLayout) findViewById(R.id.rel_accountsetting_setpwd);
		mBindPhoneLayout = (RelativeLayout) findViewById(R.id.rel_accountsetting_bindPhone);
	}

	public void bindListeners() {
		mBackLayout.setOnClickListener(this);
		mNickNameLayout.setOnClickListener(this);
		mLogoutLayout.setOnClickListener(this);
		mSetPwdLayout.setOnClickListener(this);
		//修改绑定手机页面，直接进入修改绑定手机的页面
		mBindPhoneLayout.setOnClickListener(this);
	}
	
	
	public void refreshAccountInfo(){
		mNickNameTextView.setText(UserInfo.getInstance().getNickname());
		mAccountTextView.setText(String.valueOf(UserInfo.getInstance().getUsername()));
		mVVIDTextView.setText(String.valueOf(UserInfo.getInstance().getUserId()));
	}
	
	
	/**
	 * Only stops the upload service; the remaining logout steps are in the logout branch of
	 * onClick.
	 */
	public void clearLoginSession(){
		UploadServiceManager.stopUploadService(getApplicationContext());
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relLeft:
			finish();
			break;
		case R.id.rel_account_nickname:
			startActivity(new Intent(this, NickNameSettingActivity.class));
			break;
		case R.id.rel_accountsetting_bindPhone:
			Intent intent2Bind = new Intent();
			intent2Bind.setClass(this, BindPhoneActivity.class);
			startActivity(intent2Bind);
			break;
		case R.id.rel_accountsetting_setpwd:
			Intent intent2Pwd = new Intent();
			intent2Pwd.setClass(this, PwdSettingActivity.class);
			startActivity(intent2Pwd);
			break;
		case R.id.rel_account_logout:{
			// Logout order: stop uploads and push, disconnect IM, blank the stored password, login
			// URL and RC token, then open LoginActivity, finish this page and close the other
			// pages through AppExitHelper.
			clearLoginSession();
			
			JPushInterface.stopPush(getApplicationContext());

			// The lookup passes the stored RC token, which is still set here because the token is
			// blanked only further down.
			if(RongIMHelper.getRongIM(getMainApp(), UserInfo.getInstance().getRcToken()) != null){
				RongIMHelper.getRongIM(getMainApp(), UserInfo.getInstance().getRcToken()).disconnect(false);
			}

			//清空本地存储信息
			UserInfo.getInstance().setPassword("");
			UserInfo.getInstance().setLoginUrl("");
			UserInfo.getInstance().setRcToken("");		//将融云的TOKEN清空

			//跳转到登录页面
			Intent intentLoout = new Intent();
			intentLoout.setClass(this, LoginActivity.class);
			startActivity(intentLoout);
			finish();

			//关闭其余所有页面
			AppExitHelper.finishAll();
			break;
		}
		default:
			break;
		}
	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountsetting);
        
        initViews();
        // initViews has to come before bindListeners; otherwise bindListeners would call
        // setOnClickListener on null fields.
        bindListeners();
        
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	refreshAccountInfo();
    }
	
 }
