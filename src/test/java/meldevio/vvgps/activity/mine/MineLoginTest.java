package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.util2.UserInfo;

/** Log in by hand, by itself with a saved account, and the mistakes the screen checks. */
@RunWith(RobolectricTestRunner.class)
public class MineLoginTest {
	private AppDriver app;

	@Before
	public void start() throws Exception {
		app = new AppDriver();
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void savedAccountLogsInByItselfBehindTheCover() throws Exception {
		MainActivity main = app.newUser("13900000101", "pw1234");
		assertEquals("13900000101", UserInfo.getInstance().getUsername());
		assertEquals("pw1234", UserInfo.getInstance().getPassword());

		LoginActivity second = app.launch();
		assertEquals(View.VISIBLE, second.findViewById(R.id.rel_login_background).getVisibility());
		assertEquals("13900000101", ((EditText) second.findViewById(R.id.et_login_username)).getText().toString());
		assertTrue(app.next(second) instanceof MainActivity);
		assertTrue(second.isFinishing());
	}

	@Test
	public void wrongPasswordClearsTheSavedOneAndEmptyFieldsAreRefused() throws Exception {
		app.register("13900000102", "pw1234");
		LoginActivity login = app.launch();
		assertEquals(View.GONE, login.findViewById(R.id.rel_login_background).getVisibility());
		EditText user = (EditText) login.findViewById(R.id.et_login_username);
		EditText password = (EditText) login.findViewById(R.id.et_login_passwd);

		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals("用户名为空，请输入您的用户名!", ShadowToast.getTextOfLatestToast());
		user.setText("13900000102");
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals("密码为空，请输入您的密码!", ShadowToast.getTextOfLatestToast());

		password.setText("wrong");
		login.findViewById(R.id.btn_login_login).performClick();
		app.waitForToast("账号密码错误!");
		assertEquals("", password.getText().toString());
		assertEquals("", UserInfo.getInstance().getPassword());
		assertFalse(login.isFinishing());
	}
}
