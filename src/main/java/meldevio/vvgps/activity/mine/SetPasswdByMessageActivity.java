/*
 * Sets a new password after a verification code has been obtained on an earlier screen. The
 * account and code arrive as intent extras read in onCreate; on OK the two password inputs are
 * compared and the MD5 of the new one is sent with them, and the reply listeners call back
 * onResetSuccess or onResetFailed.
 */
package meldevio.vvgps.activity.mine;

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
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util2.Md5Utils;

public class SetPasswdByMessageActivity extends VVBaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView titleView;
    private Button okButton;
    private EditText newPasswdInput;
    private EditText newPasswdAgainInput;

    /**
     * Extras "account" and "verifynum" are read once; if either is absent the field stays null and
     * is handed as is to the reset URL builder.
     */
    private void readIntent() {
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        verifyCode = intent.getStringExtra("verifynum");
    }

    private String account;
    private String verifyCode;

    private void submitNewPasswd() {
        String newPasswd = newPasswdInput.getText().toString();
        String newPasswdAgain = newPasswdAgainInput.getText().toString();
        // Both inputs must be non-empty and equal before any request is made.
        if (newPasswd == null || newPasswd.length() == 0 || newPasswdAgain == null || newPasswdAgain.length() == 0) {
            showToast("新密码不能为空!");
            return;
        }
        if (!newPasswd.equals(newPasswdAgain)) {
            showToast("两次密码必须相同!");
            return;
        }
        // Only the MD5 digest of the new password is placed in the URL.
        String encryptedPwd = Md5Utils.md5(newPasswd);
        String url = ApiUrls.getResetPasswordUrl(account, verifyCode, encryptedPwd);
        CookieJsonRequest cr = new CookieJsonRequest(0, url, null, new PasswordResetCheckListener(
                this), new PasswordResetErrorListener(this));
        sendRequest(cr);
    }

    final void onResetSuccess() {
        showToast("密码修改成功!");
        // Closes the forget-password screen through its static instance as well as this one, so
        // the user returns past both; this relies on that instance being set.
        ForgetPasswdActivity.instance.finish();
        finishActivity();
    }

    final void onResetFailed() {
        // The error code from the shared resultInfo is turned into text and followed by a fixed
        // failure suffix.
        showToast(ErrorMessages.describeCode(resultInfo.errorCode) + ",修改密码失败");
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_setpasswdbymessage);
    }

    @Override
    protected void findViews() {
        okButton = (Button) findViewById(R.id.btn_setpasswdbymessage_ok);
        backLayout = (RelativeLayout) findViewById(R.id.relLeft);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("设置新密码");
        newPasswdInput = (EditText) findViewById(R.id.et_setpasswdbymessage_newpasswd);
        newPasswdAgainInput = (EditText) findViewById(R.id.et_setpasswdbymessage_newpasswdagain);
    }

    @Override
    protected void setListeners() {
        backLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relLeft:
                finishActivity();
                break;
            case R.id.btn_setpasswdbymessage_ok:
                submitNewPasswd();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read after super.onCreate, so account and verifyCode are null until then.
        readIntent();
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
