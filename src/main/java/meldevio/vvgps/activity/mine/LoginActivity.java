package meldevio.vvgps.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.TextHolderC;
import meldevio.vvgps.util2.DeviceInfo;
import meldevio.vvgps.util2.Md5Utils;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.RoundCornerHead;
import meldevio.vvgps.widget.ToastUtil;

public class LoginActivity extends VVBaseActivity implements View.OnClickListener {
	
	private EditText usernameInput,passwordInput;
	private Button loginButton;
	private RelativeLayout loginBackground;
	private TextView registerView, forgetPasswordView;
	private RoundCornerHead headView;
	
	private String username, password, encryptedPassword;
	TextHolderC loginRequest = new TextHolderC();
	DeviceInfo deviceInfo = new DeviceInfo();
	Handler handler = new LoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loginButton.setFocusable(true);

		loadSavedAccount();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	/**
	 * Check saved login credentials from user info.
	 */
	private void loadSavedAccount() {
		username = UserInfo.getInstance().getUsername();
		password = UserInfo.getInstance().getPassword();
		usernameInput.setText(username);
		passwordInput.setText(password);
		if (username != null && username.length() != 0 && password != null && password.length() !=0) {
			autoLogin();
		} else
			loginBackground.setVisibility(View.GONE);
	}

	/**
	 * Login with user name and encrypted password via a new thread.
	 */
	private void autoLogin() {
		encryptedPassword = Md5Utils.md5(password);
		final String url = requestBuilder.getLoginUrl(username, encryptedPassword);
		Thread thread = new LoginThread(this, url);
		thread.start();
	}

	final void onLoginSuccess() {
		dismissLoading();
		UserInfo.getInstance().setUsername(username);
		UserInfo.getInstance().setPassword(password);

		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		this.finish();
	}

	final void onLoginFailed() {
		dismissLoading();
		loginBackground.setVisibility(View.GONE);
		if (resultInfo.errorCode == 30001) {
			showToast("登录超时!");
		} else if(20001 == resultInfo.errorCode) {
			UserInfo.getInstance().setPassword("");
			passwordInput.setText("");
			showToast("账号密码错误!");
		} else {
			showToast("登录失败," + ErrorMessages.describeCode(resultInfo.errorCode));
		}
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void findViews() {
		headView = (RoundCornerHead)findViewById(R.id.img_head);
		headView.init(this);
		headView.setHeadImage(UserInfo.getInstance().getHeadUrl(), R.drawable.headpic_single_green);
		headView.setHeadBackGround(R.drawable.background_head_whitegrey);
		
		usernameInput = (EditText)findViewById(R.id.et_login_username);
		passwordInput = (EditText)findViewById(R.id.et_login_passwd);
		loginButton = (Button)findViewById(R.id.btn_login_login);
		loginBackground = (RelativeLayout)findViewById(R.id.rel_login_background);
		registerView = (TextView)findViewById(R.id.tv_register);
		forgetPasswordView = (TextView)findViewById(R.id.tv_forgetpasswd);
	}

	@Override
	protected void setListeners() {
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
	}

	@Override
	protected void initExtras() {
		
	}

	@Override
	protected void initMapView() {}

	@Override
	protected void initMapManager() {}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.btn_login_login:
				username = usernameInput.getText().toString();
				if(username.equals("")){
					ToastUtil.show(LoginActivity.this, "用户名为空，请输入您的用户名!");
				}else{
					password = passwordInput.getText().toString();
					if(password.equals("")){
						ToastUtil.show(LoginActivity.this, "密码为空，请输入您的密码!");
					}else{
						showLoading("正在登录");
						autoLogin();
					}
				}
				break;
			case R.id.tv_register:
				Intent regIntent = new Intent();
				regIntent.setClass(this, RegisterWithCodeActivity.class);
				startActivity(regIntent);
				break;
			case R.id.tv_forgetpasswd:
				Intent forgetPasswdIntent = new Intent();
				forgetPasswdIntent.setClass(this, ForgetPasswdActivity.class);
				startActivity(forgetPasswdIntent);
				break;
		}
	}
}
