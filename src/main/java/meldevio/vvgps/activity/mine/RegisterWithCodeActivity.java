/*
 * Registers a new account from a phone number, an SMS verification code and a password typed
 * twice. Tapping the get-code button requests a code for the typed phone; when that succeeds the
 * button is greyed and made unclickable, and a java.util.Timer posts a tick message each second to
 * countdownHandler. Tapping register validates the inputs and sends the MD5 of the password with
 * the phone and code; the reply listeners call back onRegisterSuccess or onRegisterFailed, which
 * read the shared resultInfo. The timer is cancelled in onPause and rebuilt in onResume while the
 * button stays unclickable.
 */
package meldevio.vvgps.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.util2.Md5Utils;
import meldevio.vvgps.util2.UserInfo;

public class RegisterWithCodeActivity extends VVBaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView agreementView;

    private EditText usernameInput;
    private EditText verifyCodeInput;
    private EditText passwordInput;
    private EditText repasswordInput;
    private CheckBox agreeCheckBox;
    private Button registerButton;
    private String phone;
    private String verifyCode;
    private String password;
    private String repassword;
    private String encryptedPwd;

    /**
     * Stores the phone and the plain typed password, not the MD5 sent to the server, in the shared
     * UserInfo before opening the login screen and closing this one.
     */
    public void onRegisterSuccess() {
        showToast("注册成功!");
        UserInfo.getInstance().setUsername(phone);
        UserInfo.getInstance().setPassword(password);
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finishActivity();
    }

    public void onRegisterFailed() {
        showToast(resultInfo.errorMessage);
    }

    public void openAgreement() {
        Intent intent = new Intent();
        intent.setClass(this, AgreementActivity.class);
        // The result comes back to onActivityResult, which ticks the agreement box when the
        // returned result code equals 111.
        startActivityForResult(intent, 111);
    }
    public void doRegister() {
        phone = usernameInput.getText().toString();
        verifyCode = verifyCodeInput.getText().toString();
        password = passwordInput.getText().toString();
        repassword = repasswordInput.getText().toString();
        // Checks run in a fixed order and stop at the first failure: empty fields, phone format,
        // matching passwords, then the agreement box, so the user sees one message at a time.
        if (phone == null || phone.length() == 0 || password == null || password.length() == 0
                || repassword == null || repassword.length() == 0 || verifyCode == null || verifyCode.length() == 0) {
            showToast("用户名、验证码、密码不能为空!");
            return;
        }
        if (!PhoneValidator.isPhoneNumber(phone)) {
            showToast("请输入正确的手机号!");
            return;
        }
        if (!password.equals(repassword)) {
            showToast("两次密码不一样，请重新输入!");
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            showToast("请在同意协议处打勾!");
            return;
        }
        // Only the MD5 digest of the password goes into the request URL; the plain value stays in
        // the password field for onRegisterSuccess.
        encryptedPwd = Md5Utils.md5(password);
        String url = ApiUrls.getRegisterUrl(phone, encryptedPwd, verifyCode);
        CookieJsonRequest cr = new CookieJsonRequest(0, url, null, new RegisterCheckListener(this), new RegisterErrorListener(this));
        sendRequestWithDefaults(cr);
    }

    public void requestVerifyCode() {
        // the phone number is kept in verifyCode until doRegister reads the inputs again
        verifyCode = usernameInput.getText().toString();
        if (verifyCode == null || verifyCode.length() == 0) {
            showToast("请填写接收验证码的手机号");
            return;
        }
        String url = ApiUrls.getVerifyCodeUrl(verifyCode);
        CookieJsonRequest cr = new CookieJsonRequest(0, url, null, new RegisterCodeListener(this), new RegisterCodeErrorListener(this));
        sendRequestWithDefaults(cr);
    }

    /**
     * Its clickable state doubles as the countdown-running flag that onResume checks.
     */
    Button getCodeButton;

    /**
     * Time of the last successful code request from elapsedRealtime, which keeps counting through
     * deep sleep and is not moved by wall-clock changes.
     */
    long lastSendTime = 0;

    private void startCountdown() {
        getCodeButton.setClickable(false);
        getCodeButton.setBackgroundResource(R.drawable.btn_long_grey_style);
        lastSendTime = SystemClock.elapsedRealtime();
        // A null timer means no countdown is ticking; the check keeps a repeated start from
        // creating a second timer that would tick twice per second.
        if (timer == null) {
            timer = new Timer();
            countdownTask = new CountdownTask();
            // First tick after 1 ms, then one every 1000 ms.
            timer.schedule(countdownTask, 1, 1000);
        }
    }

    private Timer timer = null;
    private CountdownTask countdownTask = null;

    Handler countdownHandler = new CountdownHandler(this);

    final void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            // A cancelled java.util.Timer cannot be scheduled again, so it is dropped here;
            // startCountdown and onResume then build a fresh one.
            timer = null;
            countdownTask = null;
        }
    }

    final void onGetCodeSuccess() {
        showToast("请求验证码成功.");
        startCountdown();
    }

    final void onGetCodeFailed() {
        showToast(resultInfo.errorMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (111 == resultCode) {
            agreeCheckBox.setChecked(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_registerwithcode);
    }

    @Override
    protected void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.relLeft);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("注册账号");
        agreementView = (TextView) findViewById(R.id.tv_registerwithcode_agreement);
        usernameInput = (EditText) findViewById(R.id.et_registerwithcode_username);
        verifyCodeInput = (EditText) findViewById(R.id.et_registerwithcode_verifynum);
        passwordInput = (EditText) findViewById(R.id.et_registerwithcode_pwd);
        repasswordInput = (EditText) findViewById(R.id.et_registerwithcode_repwd);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_registerwithcode_ckbox);
        getCodeButton = (Button) findViewById(R.id.btn_registerwithcode_getVerNum);
        registerButton = (Button) findViewById(R.id.btn_registerwithcode_register);
    }

    @Override
    protected void setListeners() {
        backLayout.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relLeft:
                finishActivity();
                break;
            case R.id.tv_registerwithcode_agreement:
                openAgreement();
                break;
            case R.id.btn_registerwithcode_getVerNum:
                requestVerifyCode();
                break;
            case R.id.btn_registerwithcode_register:
                doRegister();
                break;
        }
    }

    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            countdownHandler.sendMessage(message);
        }
    }

    @Override
    protected void onPause() {
        // Stopping here keeps the timer from posting ticks while the screen is in the background;
        // the unclickable button remembers that a countdown was on.
        stopCountdown();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ticks start again if a countdown was still running when the screen went to the back.
        if (timer == null && getCodeButton != null && !getCodeButton.isClickable()) {
            timer = new Timer();
            countdownTask = new CountdownTask();
            timer.schedule(countdownTask, 1, 1000);
        }
    }

    @Override
    protected void initMapView() {
    }

    @Override
    protected void initMapManager() {
    }

    @Override
    protected void initExtras() {
    }

}
