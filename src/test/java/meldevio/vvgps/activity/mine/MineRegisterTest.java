package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/** Register with an SMS code from the log-in screen; the new account then logs in. */
@RunWith(RobolectricTestRunner.class)
public class MineRegisterTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private void type(RegisterWithCodeActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void registerWithTheSmsCodeAndTheAgreementThenLogIn() throws Exception {
		app = new AppDriver();
		LoginActivity login = app.launch();
		login.findViewById(R.id.tv_register).performClick();
		RegisterWithCodeActivity register = (RegisterWithCodeActivity) app.next(login);

		Button getCode = (Button) register.findViewById(R.id.btn_registerwithcode_getVerNum);
		getCode.performClick();
		assertEquals("请填写接收验证码的手机号", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_registerwithcode_username, "13900000201");
		getCode.performClick();
		app.waitForToast("请求验证码成功.");
		final Button button = getCode;
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "60秒后重新获取".equals(button.getText().toString());
			}
		});
		assertFalse(getCode.isClickable());
		// the countdown runs on the clock: after 60 s the button asks again
		ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "获取验证码".equals(button.getText().toString());
			}
		});
		assertTrue(getCode.isClickable());

		String code = app.server.lastSmsCode("13900000201");
		type(register, R.id.et_registerwithcode_pwd, "pw1234");
		type(register, R.id.et_registerwithcode_repwd, "pw1234");
		type(register, R.id.et_registerwithcode_verifynum, code);
		register.findViewById(R.id.btn_registerwithcode_register).performClick();
		assertEquals("请在同意协议处打勾!", ShadowToast.getTextOfLatestToast());

		// the agreement's "同意" ticks the box
		register.findViewById(R.id.tv_registerwithcode_agreement).performClick();
		ShadowActivity.IntentForResult forResult = AppDriver.nextForResult(register);
		AgreementActivity agreement = (AgreementActivity) app.start(forResult.intent);
		agreement.findViewById(R.id.relRight).performClick();
		assertTrue(agreement.isFinishing());
		shadowOf(register).receiveResult(forResult.intent, shadowOf(agreement).getResultCode(),
				shadowOf(agreement).getResultIntent());
		assertTrue(((android.widget.CheckBox) register.findViewById(R.id.cb_registerwithcode_ckbox)).isChecked());

		// a wrong code is refused by the server with its message
		type(register, R.id.et_registerwithcode_verifynum, code.equals("000000") ? "111111" : "000000");
		register.findViewById(R.id.btn_registerwithcode_register).performClick();
		app.waitForToast("验证码错误");

		type(register, R.id.et_registerwithcode_verifynum, code);
		register.findViewById(R.id.btn_registerwithcode_register).performClick();
		app.waitForToast("注册成功!");
		LoginActivity next = (LoginActivity) app.next(register);
		assertTrue(register.isFinishing());
		android.app.Activity opened = app.next(next);
		assertTrue(opened.getClass().getName(), opened instanceof MainActivity);
	}
}
