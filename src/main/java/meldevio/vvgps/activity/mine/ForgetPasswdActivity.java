/*
 * Recovers a password in two server steps. The first sends a verification code to the entered
 * account. The second checks the entered code and opens SetPasswdByMessageActivity with the
 * account and code. After a successful send, the get-code button is disabled and a Timer posts
 * message 1 to handler once a second. The timer is cancelled in onPause and rebuilt in onResume
 * while the button stays unclickable. The listener objects built for each request hold this
 * activity.
 */
package meldevio.vvgps.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.net.CookieJsonRequest;

public class ForgetPasswdActivity extends VVBaseActivity implements View.OnClickListener {
	private RelativeLayout backLayout;
	private TextView titleView;
	private Button nextButton;
	private EditText accountInput,codeInput;
	private String account,verifyCode;
	private Timer countdownTimer = null;
	private CountdownTask countdownTask = null;
	/**
	 * Set from elapsedRealtime, which keeps counting through sleep, so it stays a usable time
	 * reference after a pause.
	 */
	long lastRequestTime = 0;
	
	Handler handler = new ForgetPasswdCountdownHandler(this);
	/**
	 * Static reference to the most recently created instance; it is set in onCreate and not
	 * cleared in this class.
	 */
	public static ForgetPasswdActivity instance = null;
	Button getCodeButton;
	
	private void startCountdown(){
		getCodeButton.setClickable(false);
		getCodeButton.setBackgroundResource(R.drawable.btn_long_grey_style);
		lastRequestTime = SystemClock.elapsedRealtime();
		
		// A second call while a timer exists only resets lastRequestTime and the button state; it
		// adds no further timer.
		if(countdownTimer == null){
			countdownTimer = new Timer();
			countdownTask = new CountdownTask();
			// First tick after 1 ms, then every 1000 ms, on the Timer's own thread.
			countdownTimer.schedule(countdownTask, 1, 1000);
		}
	}
	
	final void stopCountdown(){
		if(countdownTimer != null){
			countdownTimer.cancel();
			// A cancelled Timer cannot be scheduled again, so both fields are nulled and the next
			// start builds a new Timer.
			countdownTimer = null;
			countdownTask = null;
		}
	}
	
	private class CountdownTask extends TimerTask{

		@Override
		public void run() {
			// This runs off the UI thread, so it touches no views and only posts a message for
			// handler.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
		
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_forgetpasswd);
	}

	@Override
	protected void findViews() {
		backLayout = (RelativeLayout)findViewById(R.id.relLeft);
		titleView =  (TextView) findViewById(R.id.tvTitle);
		titleView.setText("找回密码");
		getCodeButton = (Button) findViewById(R.id.btn_forgetpasswd_getVerNum);
		nextButton = (Button) findViewById(R.id.btn_forgetpasswd_next);
		accountInput = (EditText) findViewById(R.id.et_forgetpasswd_username);
		codeInput = (EditText) findViewById(R.id.et_forgetpasswd_verifynum);
	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void initMapManager() { }

	@Override
	protected void initExtras() { }

	@Override
	protected void initMapView() { }
	
	public void requestVerifyCode(){
		account = accountInput.getText().toString();

		if(account == null || account.length() == 0){
			showToast("账号名不能为空!");
			return;
		}

		String url = ApiUrls.sendVerifyCodeUrl(account);
		sendRequest(new CookieJsonRequest(0, url, null, 
				new ForgetPasswdSendResponseListener(this), new ForgetPasswdSendErrorListener(this)));
	}
	
	public void onVerifyCodeSent(){
		showToast("请求验证码成功!");
		startCountdown();
	}
	
	public void onVerifyCodeFailed(){
		// resultInfo comes from the base class; its error code is turned into text and put before
		// the failure message.
		showToast(ErrorMessages.describeCode(resultInfo.errorCode) + ",请求验证码失败");
	}
	
	public void submitVerifyCode(){
		// account and verifyCode are kept in fields because openSetPasswd sends these values, so
		// it relies on a prior call here.
		account = accountInput.getText().toString();

		if(account == null || account.length() == 0){
			showToast("账号名不能为空!");
			return;
		}

		verifyCode = codeInput.getText().toString();
		if(verifyCode == null || verifyCode.length() == 0){
			showToast("验证码不能为空");
			return;
		}

		String url = ApiUrls.checkVerifyCodeUrl(account, verifyCode);
		sendRequest(new CookieJsonRequest(0, url, null, 
				new ForgetPasswdVerifyResponseListener(this), new ForgetPasswdVerifyErrorListener(this)));
	}
	
	public void openSetPasswd(){
		Intent intent = new Intent();
	    intent.setClass(this, SetPasswdByMessageActivity.class);
	    intent.putExtra("account", this.account);
	    intent.putExtra("verifynum", this.verifyCode);
	    startActivity(intent);
	}
	
	public void onVerifyRejected(){
		showToast(ErrorMessages.describeCode(resultInfo.errorCode) + ",校验码未通过验证!");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_forgetpasswd_next:
			this.submitVerifyCode();
			break;
		case R.id.relLeft:
			this.finishActivity();
			break;
		case R.id.btn_forgetpasswd_getVerNum:
			this.requestVerifyCode();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
	
	@Override
	protected void onPause() {
		// Stopping here keeps ticks from arriving while the screen is in the background; the
		// button stays unclickable, which onResume reads as a countdown still running.
		stopCountdown();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Ticks start again if a countdown was still running when the screen went to the back.
		if(countdownTimer == null && getCodeButton != null && !getCodeButton.isClickable()){
			countdownTimer = new Timer();
			countdownTask = new CountdownTask();
			countdownTimer.schedule(countdownTask, 1, 1000);
		}
	}
}
