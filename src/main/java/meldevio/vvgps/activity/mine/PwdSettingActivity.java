/*
 * Changes the user's password on the server without blocking the UI thread. onClick checks the
 * three fields and posts PW_UPDATE_START to a HandlerThread, whose WorkHandler hashes the old and
 * new passwords with MD5, sends the edit request with the session cookie and parses the reply into
 * resultInfo. It then posts success or failure to UiHandler on the main thread. On success the new
 * password and a rebuilt login URL are stored and the screen closes. The running flag, cleared by
 * finishSafely, stops any further messages from being posted once the activity is closing.
 */
package meldevio.vvgps.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.base.VVCommonBaseActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.NetworkReply;
import meldevio.vvgps.util.ChatDataStore;
import meldevio.vvgps.util.HttpRequester;
import meldevio.vvgps.util.ResponseParser;
import meldevio.vvgps.util2.Md5Utils;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.ToastUtil;

public class PwdSettingActivity extends VVCommonBaseActivity implements View.OnClickListener{
	private ChatDataStore encryptor = new ChatDataStore();
	private RelativeLayout leftLayout;
	private Button saveButton;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	
	private ResponseParser pwdChecker = new ResponseParser();
	private HttpRequester networkClient = null;
	/**
	 * Written by the worker thread and read by the UI handler on failure; the failure message is
	 * posted only after the worker has filled it.
	 */
	private NetworkReply resultInfo = new NetworkReply();
	
	/**
	 * The worker handles PW_UPDATE_START; the UI handler handles success and failure.
	 */
	private static final int PW_UPDATE_START = 3401;
	private static final int PW_UPDATE_SUCCESS = 3402;
	private static final int PW_UPDATE_FAILURE = 3403;
	
	private HandlerThread workThread = null;
	private WorkHandler workHandler = null;
	private UiHandler uiHandler = null;
	private boolean running = true;
	
	private void postToUi(int message){
		// Once running is false, messages are dropped silently.
		if (running) {
			uiHandler.sendEmptyMessage(message);
		}
	}
	
	private void postToWorker(int message){
		if (running) {
			workHandler.sendEmptyMessage(message);
		}
	}
	
	public MainApp getMainApp(){
		return ((MainApp) this.getApplication());

	}
	
	public void startThreads(){
		workThread = new HandlerThread("sub_thread");
		workThread.start();
		// UiHandler has no looper argument, so it binds to the thread running this method, the
		// main thread in onCreate. Both handlers must exist before anything is posted.
		uiHandler = new UiHandler();
		workHandler = new WorkHandler(workThread.getLooper());
	}
	
	public void initViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		saveButton = (Button) findViewById(R.id.btn_savepasswd);
		TextView titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("修改密码");
		oldPwdEdit = (EditText) findViewById(R.id.et_pwdsetting_oldpwd);
	    newPwdEdit = (EditText) findViewById(R.id.et_pwdsetting_newpwd);
		confirmPwdEdit = (EditText) findViewById(R.id.et_pwdsetting_newpwdagain);
		leftLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}
	
	public void initNetworkClient(){
		networkClient = new HttpRequester();
		
	}
	
	/**
	 * Aborts any request in flight and finishes. Only the first call clears running and quits the
	 * worker looper; later calls just abort and finish again. It needs networkClient, which
	 * onCreate sets last.
	 */
	public synchronized void finishSafely(){
		networkClient.abortRequests();
		finish();
		if (running) {
			running = false;
			if(workThread != null){
				workThread.getLooper().quit();
				workThread = null;
			}
			finishIfIdle();
		}
	}
	
	/**
	 * Closes only when running is false and none of the three messages is still queued; while
	 * running is true it does nothing.
	 */
	public void finishIfIdle(){
		if (!running && !workHandler.hasMessages(PW_UPDATE_START)
				&& !uiHandler.hasMessages(PW_UPDATE_SUCCESS) && !uiHandler.hasMessages(PW_UPDATE_FAILURE)){
			closeActivity();
		}
	}
	
	public void closeActivity(){
		finish();
	}
	
	/**
	 * Runs on the worker thread. It hashes both fields with MD5, builds the edit-password URL and
	 * makes a blocking request. A null reply sets errorCode 30001 for the failure toast; otherwise
	 * the parser decides the result and fills resultInfo.
	 */
	public boolean verifyOldPassword(){
		String oldPwd = oldPwdEdit.getText().toString();
		String newPwd = newPwdEdit.getText().toString();
		oldPwd = Md5Utils.md5(oldPwd);
		newPwd = Md5Utils.md5(newPwd);
		String pwdUri = encryptor.buildEditPasswordUrl(oldPwd, newPwd);
		String pwdResp = networkClient.requestWithCookie(pwdUri, getMainApp(), this);//运行请求网络接口
		if (pwdResp == null){
			resultInfo.errorCode = 30001;
			return false;
		}
		if (pwdChecker.ParseEditPasswdResp(pwdResp, resultInfo)){
			return true;
		}
		return false;
	}
	
	public void saveNewPassword(){
		String loginUrl;
		// Stores the new password as typed, not hashed, and builds the login URL from the username
		// and that same text.
		UserInfo.getInstance().setPassword(newPwdEdit.getText().toString());
		ChatDataStore encryptor = new ChatDataStore();
		loginUrl = encryptor.buildLoginUrl(UserInfo.getInstance().getUsername(), newPwdEdit.getText().toString());
		UserInfo.getInstance().setLoginUrl(loginUrl);
	}

	@Override
	public void onClick(View v) {
		String oldPwd, newPwd, confirmPwd;
		switch(v.getId()){
		case R.id.relLeft:
			finishSafely();
			break;
		case R.id.btn_savepasswd:
			oldPwd = oldPwdEdit.getText().toString();
			newPwd = newPwdEdit.getText().toString();
			confirmPwd = confirmPwdEdit.getText().toString();
			// getText().toString() does not return null, so the length checks are what reject
			// empty fields.
			if (oldPwd == null || oldPwd.length() == 0){
				ToastUtil.show(this, "旧密码不能为空!");
				break;
			}
			if (newPwd == null || newPwd.length() == 0 || confirmPwd == null || confirmPwd.length() == 0){
				ToastUtil.show(this, "新密码不能为空!");
				break;
			}
			if (!newPwd.equals(confirmPwd)){
				ToastUtil.show(this, "两次输入的新密码必须相同!");
				break;
			}
			// The request is queued only after all three checks pass.
			postToWorker(PW_UPDATE_START);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwdsetting);
		// Threads start first and the network client is created last, so finishSafely can only run
		// once onCreate has completed.
		startThreads();
		initViews();
		initNetworkClient();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishSafely();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class WorkHandler extends Handler{
		public WorkHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message message){
			switch (message.what){
			case PW_UPDATE_START:
				if (verifyOldPassword()){
					postToUi(PW_UPDATE_SUCCESS);
				} else {
					postToUi(PW_UPDATE_FAILURE);
				}
				// Drops any further start messages queued by repeated taps while the request ran,
				// so a burst of taps sends only one request.
				workHandler.removeMessages(PW_UPDATE_START);
				finishIfIdle();
				break;
			default:
				break;
			}
		}
	}
	
	class UiHandler extends Handler{
		@Override
		public void handleMessage(Message message){
			switch (message.what){
			case PW_UPDATE_SUCCESS:
				ToastUtil.show(PwdSettingActivity.this, "修改密码成功!");
				saveNewPassword();
				// Closing here clears running, so no further messages are accepted; the same-type
				// removal and finishIfIdle follow as in the other branches.
				finishSafely();
				uiHandler.removeMessages(PW_UPDATE_SUCCESS);
				finishIfIdle();
				break;
			case PW_UPDATE_FAILURE:
				// The failure toast uses the error code left in resultInfo, and the screen stays
				// open so the user can try again.
				ToastUtil.show(PwdSettingActivity.this, ErrorMessages.describeCode(resultInfo.errorCode));
				uiHandler.removeMessages(PW_UPDATE_FAILURE);
				finishIfIdle();
				break;
			default:
				break;
			}
		}
	}

}
