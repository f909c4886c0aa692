/*
 * Abstract base for screens that send a command to one device and show the outcome in a result
 * bar. sendCommand records the command in commandInfo and queues the request; the static dispatch
 * methods then either show a stored result, start polling by serial number, retry the poll once a
 * second up to 30 times, or end with success or failure. applyCommandResult turns the command and
 * outcome into the text that showResultText displays. Subclasses supply the layout, initSubviews,
 * bindEvents, onCommandSuccess and onClick.
 */
package meldevio.vvgps.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.model.ExportRecord;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.thirdparty.timesetwidget.TimePicker;
import meldevio.vvgps.util2.Md5Utils;

/**
 * 发送指令baseactivity
 *
 */
public abstract class VVCmdBaseActivity extends VVBaseActivity implements
		View.OnClickListener {

	// 标题控件
	protected RelativeLayout leftLayout, resultLayout;
	protected RelativeLayout rightLayout;
	protected TextView       titleView, resultView;
	protected Button         saveButton;

	/**
	 * Holds the current command string and result text; sendCommand writes command and every
	 * result path writes result.
	 */
	protected ExportRecord   commandInfo = new ExportRecord();
	/**
	 * Number of delayed re-queries made in the current poll sequence.
	 */
	protected int            retryCount  = 0;
	protected String         deviceId    = "";
	private String           tempText    = "";

	/**
	 * Runs after super.onCreate, so deviceId is still "" during initData and the other hooks.
	 * getStringExtra gives null if the extra is absent.
	 */
	private void readDeviceId() {
		Intent in = getIntent();
		deviceId = in.getStringExtra("deviceid");
	}

	// 供同包内的请求回调监听器调用
	static void dispatchCommandFailed(VVCmdBaseActivity activity) {
		activity.handleCommandFailed();
	}

	static void dispatchPollResult(VVCmdBaseActivity activity, long reqsn) {
		activity.handlePollResult(reqsn);
	}

	static void dispatchCommandSucceeded(VVCmdBaseActivity activity) {
		activity.handleCommandSucceeded();
	}

	static void dispatchPollRetry(VVCmdBaseActivity activity, long reqsn) {
		activity.retryPollCommandResult(reqsn);
	}

	/**
	 * 尝试从服务器获取指令结果
	 * 
	 * @param reqsn
	 *            指令序列号
	 */
	private void handlePollResult(long reqsn) {
		// With errorCode 20017 in resultInfo, the text already in commandInfo.result is shown and
		// no polling starts.
		if (resultInfo.errorCode == 20017) {
			dismissLoading();
			showResultText(commandInfo.result);
		} else {
			// Each new poll sequence starts from zero, so it gets the full 30 retries.
			retryCount = 0;
			pollCommandResult(reqsn);
		}
	}

	/**
	 * 从服务器获取指令结果
	 * 
	 * @param reqsn
	 *            指令序列号
	 */
	private void pollCommandResult(long reqsn) {

		// The serial number goes into the URL as its decimal string, e.g. 1024 becomes "1024".
		String address = requestBuilder.getCommandResultUrl(String.valueOf(reqsn));

		CookieJsonRequest request = new CookieJsonRequest(0, address,
				null, new QueryResponseListener(this, reqsn),
				new QueryResponseTimeoutListener(this, reqsn));

		// 5 s timeout plus the user's cookie; both listeners carry reqsn so a retry can poll the
		// same command.
		sendRequestWithTimeout(request, 5000);
	}

	/**
	 * 重新查询指令结果，超过30次则按失败处理
	 */
	private void retryPollCommandResult(final long reqsn) {
		// Allows up to 30 re-queries, each 1 s after the last reply without holding up the screen,
		// so giving up takes at least 30 s.
		if (retryCount >= 30) {
			dismissLoading();
			// This text survives only for commands that applyCommandResult leaves alone, such as
			// STATUS; for RESET it is replaced by "重启失败".
			commandInfo.result = "获取指令结果失败!";
			applyCommandResult(false);
			return;
		}
		// Trace: the first retry raises the count from 0 to 1; after the 30th delayed poll, with
		// the count at 30, the next call stops and reports failure.
		retryCount++;
		// Posting to the main looper runs the next poll on the UI thread one second later.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				pollCommandResult(reqsn);
			}
		}, 1000L);
	}

	private void handleCommandFailed() {
		dismissLoading();
		applyCommandResult(false);
	}

	/**
	 * The subclass hook runs after the loading dialog is gone and the success text is shown.
	 */
	private void handleCommandSucceeded() {
		dismissLoading();
		applyCommandResult(true);
		onCommandSuccess();
	}

	/*
	 * 显示查询到的指令结果
	 */
	private void applyCommandResult(boolean isPollSuccess) {
		// 部分指令沿用已有的结果文本
		String resultText = commandInfo.result;
		String status;
		if (isPollSuccess) {
			status = "成功";
		} else {
			status = "失败";
		}

		// command must be non-null here. Most names match exactly, while MODE,0, MODE,1 and ZC
		// match by prefix; the empty branches keep the earlier text, and anything unmatched gets
		// the generic text, e.g. an unlisted command that fails shows "指令下发失败".
		if (commandInfo.command.equals("LISTEN")) {

			resultText = "监听指令下发" + status;

		} else if (commandInfo.command.equals("BELL,ON")) {

			resultText = "找手表指令下发" + status;
		} else if (commandInfo.command.equals("ALARMCLOCK")) {

			resultText = "闹钟设置" + status;
		}

		else if (commandInfo.command.equals("SILENCETIME")) {
			resultText = "免打扰时段设置" + status;
		}

		else if (commandInfo.command.equals("NAMED_CONTACTS")) {

			resultText = "联系人设置" + status;
		}

		else if (commandInfo.command.equals("NAMED_SOS")) {
			resultText = "SOS号码设置" + status;
		}

		else if (commandInfo.command.equals("SHUTDOWN")) {
			resultText = "关机" + status;
		}

		else if (commandInfo.command.equals("FOLLOW")) {
			resultText = "蓝牙防走散指令下发" + status;
		}

		else if (commandInfo.command.equals("RESET")) {
			resultText = "重启" + status;
		}

		else if (commandInfo.command.equals("RELAY,1")) {
			resultText = "断油电指令下发" + status;
		}

		else if (commandInfo.command.equals("RELAY,0")) {
			resultText = "恢复油电指令下发" + status;
		}

		else if (commandInfo.command.equals("BT,1")) {
			resultText = "打开蓝牙随行" + status;
		}

		else if (commandInfo.command.equals("BT,0")) {
			resultText = "关闭蓝牙随行" + status;
		}

		else if (commandInfo.command.startsWith("MODE,0")) {

		}

		else if (commandInfo.command.startsWith("MODE,1")) {

		}

		else if (commandInfo.command.startsWith("ZC")) {

		}

		else if (commandInfo.command.equals("QUIT")) {

		}

		else if (commandInfo.command.equals("PARAM")) {

		}

		else if (commandInfo.command.equals("STATUS")) {

		}

		else {
			resultText = "指令下发" + status;
		}
		commandInfo.result = resultText;

		showResultText(commandInfo.result);

	}

	/**
	 * 弹出指令结果的空间
	 */
	protected void showResultText(String resultText) {

		// Stores the text, then hides the bar for null or empty text; the send and dialog helpers
		// pass "" to clear the last result.
		commandInfo.result = resultText;

		if (commandInfo.result == null || commandInfo.result.length() == 0) {
			resultLayout.setVisibility(View.GONE);
		} else {
			resultLayout.setVisibility(View.VISIBLE);
			resultView.setText(commandInfo.result);
		}

	}

	/**
	 * Goes through showDialogWithOptions, so nothing appears while another dialog is up; the
	 * cancel button gets the default dismiss listener because no listener is passed.
	 */
	protected void sendCommandWithConfirm(String command, String param,
			String msg) {

		showDialogWithOptions(msg, null, "确认", new ResendCommandListener(this, command,
						param), "取消", null, null);

	}
	
	final void sendCommand(String command, String pwd, String param) {
		// Set before sending so that the later result text names this command.
		commandInfo.command = command;

		// Only a supplied password is hashed with MD5; sendCommandWithLoading passes null.
		if(pwd != null){
			pwd = Md5Utils.md5(pwd);
		}
		String address = requestBuilder.getSendCommandUrl(deviceId, command, pwd, param);

		CookieJsonRequest request = new CookieJsonRequest(0, address,
				null, new CmdResponseListener(this),
				new CmdResponseTimeoutListener(this));
		sendRequestWithDefaults(request);
	}

	@Override
	protected void findViews() {

		// Needs a layout holding these ids, set in an earlier hook; initSubviews runs last so it
		// can use the header views found here.
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		titleView = (TextView) findViewById(R.id.tvTitle);
		saveButton = (Button) findViewById(R.id.btnRight);
		saveButton.setText("保存");

		resultLayout = (RelativeLayout) findViewById(R.id.rel_CmdResult);
		// Stays hidden until showResultText gets non-empty text.
		resultLayout.setVisibility(View.GONE);

		resultView = (TextView) findViewById(R.id.tv_CmdResult);

		initSubviews();
	}

	@Override
	protected void setListeners() {
		// Both header areas report to this activity's onClick, which subclasses implement.
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);

		bindEvents();
	}

	protected void sendCommandWithLoading(String command, String param) {
		showResultText("");
		showLoading("正在发送指令");
		sendCommand(command, null, param);
	}

	protected void showCheckPwdDialog(String command, String title) {
		// Clears the previous result before asking for the password.
		showResultText("");
		View view = getLayoutInflater().inflate(R.layout.popup_checkpwd, null);
		EditText pwd = (EditText) view.findViewById(R.id.checkpwd_pwd);

		DialogInterface.OnClickListener okListener = new PasswordCommandListener(this, pwd, command, title);
		DialogInterface.OnClickListener cancelListener = new CancelDialogListener(this);

		showCustomDialog("验证密码", null, view, "确认", okListener, "取消",
				cancelListener, null);

	}

	@Override
	protected void initMapManager() {

	}

	/**
	 * 显示时间设置对话框
	 */
	protected void showTimeSetDialog(final String command) {

		// Row height for the pickers is 50 * 0.5 * density, truncated: 50 px at density 2.0 and 37
		// px at 1.5.
		int itemHeight = (int) (50 * 0.5 * density);

		View view = getLayoutInflater().inflate(R.layout.popup_settime, null);

		View timeView = view.findViewById(R.id.ll_clocktime);

		TimePicker picker = new TimePicker(timeView);
		picker.initTimePicker(12, 0, R.id.wv_hour, R.id.wv_minute, itemHeight, 3);

		DialogInterface.OnClickListener okListener = new TimeSetCommandListener(this, picker, command);

		DialogInterface.OnClickListener cancelListener = new ExitDialogListener(this);

		showCustomDialog("设置时间", null, view, "确认", okListener, "取消",
				cancelListener, null);

	}

	/**
	 * 显示带参数的时间设置对话框
	 */
	protected void showTimeSetDialog(final String command, final String param) {

		int itemHeight = (int) (50 * 0.5 * density);

		View view = getLayoutInflater().inflate(R.layout.popup_settime, null);

		View timeView = view.findViewById(R.id.ll_clocktime);

		TimePicker picker = new TimePicker(timeView);
		picker.initTimePicker(12, 0, R.id.wv_hour, R.id.wv_minute, itemHeight, 3);

		// Differs from the one-argument version only in this listener, which also carries param.
		DialogInterface.OnClickListener okListener = new TimeSetDurationListener(this, picker, command, param);

		DialogInterface.OnClickListener cancelListener = new ExitDialogListener(this);

		showCustomDialog("设置时间", null, view, "确认", okListener, "取消",
				cancelListener, null);

	}

	@Override
	protected void initExtras() {

	}

	@Override
	protected void initMapView() {

	}

	protected abstract void initSubviews();

	protected abstract void onCommandSuccess();

	protected abstract void bindEvents();

	/**
	 * 显示持续时间输入对话框
	 */
	protected void showDurationDialog(final String command) {

		showResultText("");
		View view = getLayoutInflater().inflate(R.layout.popup_inputtext, null);
		EditText etInput = (EditText) view.findViewById(R.id.et_inputtext);
		TextView tv = (TextView) view.findViewById(R.id.tv_inputprompt);
		tv.setText("持续时间：");

		// Places the cursor after any text the layout put in the field.
		int length = etInput.getText().toString().length();
		etInput.setSelection(length);

		DialogInterface.OnClickListener okListener = new MileageCommandListener(this, etInput, command);
		DialogInterface.OnClickListener cancelListener = new ClosePanelListener(this);

		showCustomDialog("输入追车时长(单位：分钟)", null, view, "确认", okListener, "取消",
				cancelListener, null);
	}

	/**
	 * 显示中心号码输入对话框
	 */
	protected void showCenterNumberDialog(final String command) {

		showResultText("");
		View view = getLayoutInflater().inflate(R.layout.popup_inputtext, null);
		EditText etInput = (EditText) view.findViewById(R.id.et_inputtext);
		TextView tv = (TextView) view.findViewById(R.id.tv_inputprompt);
		tv.setText("中心号码：");
		// The field is cleared first, so the cursor sits at position 0.
		etInput.setText("");
		int length = etInput.getText().toString().length();
		etInput.setSelection(length);

		DialogInterface.OnClickListener okListener = new PhoneCommandListener(this, etInput, command);
		DialogInterface.OnClickListener cancelListener = new DismissDialogListener(this);

		showCustomDialog("设置中心号码", null, view, "确认", okListener, "取消", cancelListener,
				null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		readDeviceId();

	}

}
