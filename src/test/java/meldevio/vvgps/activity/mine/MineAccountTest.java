package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.service.UploadPositionService;
import meldevio.vvgps.util2.UserInfo;

/** The account screen and log out, nickname, password and phone. */
@RunWith(RobolectricTestRunner.class)
public class MineAccountTest {
	private AppDriver app;
	private MainActivity main;
	private SettingMainActivity mine;

	@Before
	public void start() throws Exception {
		app = new AppDriver();
	}

	@After
	public void stop() {
		app.stop();
	}

	// the account screen, from the "mine" tab
	private AccountSettingActivity account(String phone) throws Exception {
		main = app.newUser(phone, "pw1234");
		mine = (SettingMainActivity) app.tab(main, R.id.tab_item_3);
		mine.findViewById(R.id.rel_settingmain_account).performClick();
		return (AccountSettingActivity) app.next(mine);
	}

	private String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAccountAndLogsOut() throws Exception {
		AccountSettingActivity account = account("13900000601");
		assertEquals("13900000601", text(account, R.id.tv_account_nickname));
		assertEquals("13900000601", text(account, R.id.tv_account_account));
		assertEquals(String.valueOf(app.server.getStore().userByName("13900000601").id), text(account, R.id.tv_account_vvid));
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RongIM.getInstance() != null && RongIM.getInstance().getCurrentUserId() != null
						&& !JPushInterface.isPushStopped(main);
			}
		});

		account.findViewById(R.id.rel_account_logout).performClick();
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(UploadPositionService.class.getName(), stopped.getComponent().getClassName());
		assertTrue(JPushInterface.isPushStopped(main));
		assertNull(RongIM.getInstance().getCurrentUserId());
		assertEquals("", UserInfo.getInstance().getPassword());
		assertEquals("", UserInfo.getInstance().getRcToken());
		assertTrue(account.isFinishing());
		// the tab's screen closes too (which, in its tab host, closes the main screen)
		assertTrue(mine.isFinishing());

		// the log-in screen, with the user name kept and no password: it waits for one
		LoginActivity login = (LoginActivity) app.next(account);
		assertEquals(View.GONE, login.findViewById(R.id.rel_login_background).getVisibility());
		assertEquals("13900000601", ((EditText) login.findViewById(R.id.et_login_username)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.et_login_passwd)).getText().toString());
	}

	@Test
	public void changesTheNickname() throws Exception {
		AccountSettingActivity account = account("13900000701");
		account.findViewById(R.id.rel_account_nickname).performClick();
		NickNameSettingActivity nick = (NickNameSettingActivity) app.next(account);
		// the account screen's title bar has no right button to show; the nickname screen's saves
		assertNull(account.findViewById(R.id.btnRight).getBackground());
		assertEquals("", ((TextView) account.findViewById(R.id.btnRight)).getText().toString());
		assertEquals("保存", ((TextView) nick.findViewById(R.id.btnRight)).getText().toString());
		EditText name = (EditText) nick.findViewById(R.id.et_nickname_name);
		assertEquals("13900000701", name.getText().toString());

		name.setText("");
		nick.findViewById(R.id.relRight).performClick();
		assertEquals("新的昵称不能为空!", ShadowToast.getTextOfLatestToast());
		name.setText("小明");
		nick.findViewById(R.id.relRight).performClick();
		app.waitForToast("修改昵称成功!");
		assertTrue(nick.isFinishing());
		assertEquals("小明", app.server.getStore().userByName("13900000701").name);

		// the "mine" tab shows it, and so does the next log-in
		assertEquals("小明", text(app.tab(main, R.id.tab_item_3), R.id.tv_settingmain_nickname));
		UserInfo.getInstance().setNickname("");
		MainActivity again = app.logIn("13900000701", "pw1234");
		assertEquals("小明", text(app.tab(again, R.id.tab_item_3), R.id.tv_settingmain_nickname));
	}

	private void typePasswords(PwdSettingActivity screen, String old, String first, String second) {
		((EditText) screen.findViewById(R.id.et_pwdsetting_oldpwd)).setText(old);
		((EditText) screen.findViewById(R.id.et_pwdsetting_newpwd)).setText(first);
		((EditText) screen.findViewById(R.id.et_pwdsetting_newpwdagain)).setText(second);
		screen.findViewById(R.id.btn_savepasswd).performClick();
	}

	@Test
	public void changesThePassword() throws Exception {
		AccountSettingActivity account = account("13900000801");
		account.findViewById(R.id.rel_accountsetting_setpwd).performClick();
		PwdSettingActivity pwd = (PwdSettingActivity) app.next(account);

		typePasswords(pwd, "", "new123", "new123");
		assertEquals("旧密码不能为空!", ShadowToast.getTextOfLatestToast());
		typePasswords(pwd, "pw1234", "new123", "new124");
		assertEquals("两次输入的新密码必须相同!", ShadowToast.getTextOfLatestToast());
		typePasswords(pwd, "wrong1", "new123", "new123");
		app.waitForToast("错误的旧密码");
		assertFalse(pwd.isFinishing());

		typePasswords(pwd, "pw1234", "new123", "new123");
		app.waitForToast("修改密码成功!");
		assertTrue(pwd.isFinishing());
		assertEquals("new123", UserInfo.getInstance().getPassword());
		// the saved password logs in by itself at the next start
		assertTrue(app.next(app.launch()) instanceof MainActivity);
	}

	@Test
	public void bindsAPhoneNumber() throws Exception {
		AccountSettingActivity account = account("13900000901");
		account.findViewById(R.id.rel_accountsetting_bindPhone).performClick();
		BindPhoneActivity bind = (BindPhoneActivity) app.next(account);
		EditText phone = (EditText) bind.findViewById(R.id.et_bindphone_phonenumber);
		assertEquals("13900000901", phone.getText().toString());

		phone.setText("");
		bind.findViewById(R.id.relRight).performClick();
		assertEquals("新的手机号不能为空!", ShadowToast.getTextOfLatestToast());
		phone.setText("1390000");
		bind.findViewById(R.id.relRight).performClick();
		assertEquals("请使用正确的手机号!", ShadowToast.getTextOfLatestToast());
		// a number another account uses is refused by the server
		app.register("13900000902", "pw1234");
		phone.setText("13900000902");
		bind.findViewById(R.id.relRight).performClick();
		app.waitForToast("客户账号已存在绑定手机号失败");

		phone.setText("13700000901");
		bind.findViewById(R.id.relRight).performClick();
		app.waitForToast("绑定成功!");
		assertTrue(bind.isFinishing());
		assertEquals("13700000901", UserInfo.getInstance().getPhone());
		assertEquals("13700000901", app.server.getStore().userByName("13900000901").phone);
	}
}
