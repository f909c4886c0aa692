package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/** Forgot password: a code to the account's phone, checked, then a new password that the log-in needs. */
@RunWith(RobolectricTestRunner.class)
public class MineForgetPasswdTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void resetThePasswordWithTheSmsCode() throws Exception {
		app = new AppDriver();
		app.register("13900000301", "old123");
		LoginActivity login = app.launch();
		login.findViewById(R.id.tv_forgetpasswd).performClick();
		ForgetPasswdActivity forget = (ForgetPasswdActivity) app.next(login);

		forget.findViewById(R.id.btn_forgetpasswd_next).performClick();
		assertEquals("账号名不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) forget.findViewById(R.id.et_forgetpasswd_username)).setText("13900000301");
		forget.findViewById(R.id.btn_forgetpasswd_getVerNum).performClick();
		app.waitForToast("请求验证码成功!");
		String code = app.server.lastSmsCode("13900000301");

		EditText codeInput = (EditText) forget.findViewById(R.id.et_forgetpasswd_verifynum);
		codeInput.setText(code.equals("000000") ? "111111" : "000000");
		forget.findViewById(R.id.btn_forgetpasswd_next).performClick();
		app.waitForToast("验证码错误,校验码未通过验证!");
		codeInput.setText(code);
		forget.findViewById(R.id.btn_forgetpasswd_next).performClick();
		SetPasswdByMessageActivity set = (SetPasswdByMessageActivity) app.next(forget);

		((EditText) set.findViewById(R.id.et_setpasswdbymessage_newpasswd)).setText("new123");
		((EditText) set.findViewById(R.id.et_setpasswdbymessage_newpasswdagain)).setText("new124");
		set.findViewById(R.id.btn_setpasswdbymessage_ok).performClick();
		assertEquals("两次密码必须相同!", ShadowToast.getTextOfLatestToast());
		((EditText) set.findViewById(R.id.et_setpasswdbymessage_newpasswdagain)).setText("new123");
		set.findViewById(R.id.btn_setpasswdbymessage_ok).performClick();
		app.waitForToast("密码修改成功!");
		assertTrue(set.isFinishing());
		assertTrue(forget.isFinishing());

		// back on the log-in screen: the old password is refused, the new one logs in
		((EditText) login.findViewById(R.id.et_login_username)).setText("13900000301");
		((EditText) login.findViewById(R.id.et_login_passwd)).setText("old123");
		login.findViewById(R.id.btn_login_login).performClick();
		app.waitForToast("账号密码错误!");
		((EditText) login.findViewById(R.id.et_login_passwd)).setText("new123");
		login.findViewById(R.id.btn_login_login).performClick();
		assertTrue(app.next(login) instanceof MainActivity);
	}
}
