package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** A friend's remark: refused when empty, else saved, shown on the profile and in the contact list. */
@RunWith(RobolectricTestRunner.class)
public class SocialRemarkTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void anEmptyRemarkIsRefusedAndAGivenOneIsShown() throws Exception {
		app = new AppDriver();
		SocialScreens.account(app, "13900040001", "王五");
		SocialScreens.account(app, "13900040002", "张三");
		app.befriend("13900040001", "13900040002", SocialScreens.PASSWORD);
		MainActivity main = app.logIn("13900040001", SocialScreens.PASSWORD);

		final VVFriendDetailActivity profile = SocialScreens.profile(app, main, 2, 1, "张三");
		assertEquals("更多", SocialScreens.text(profile, R.id.btnRight));
		profile.findViewById(R.id.btnRight).performClick();
		assertEquals(View.VISIBLE, profile.findViewById(R.id.rel_vvfrienddetail_funlist).getVisibility());
		profile.findViewById(R.id.relRight).performClick();
		assertEquals(View.GONE, profile.findViewById(R.id.rel_vvfrienddetail_funlist).getVisibility());
		profile.findViewById(R.id.relRight).performClick();
		assertEquals(View.VISIBLE, profile.findViewById(R.id.rel_vvfrienddetail_funlist).getVisibility());
		profile.findViewById(R.id.rel_vvfrienddetail_friendremarks).performClick();
		final Dialog remark = SocialScreens.dialog(app);
		assertTrue(AppDriver.dialogTexts(remark).contains("请输入好友新的备注名"));

		AppDriver.clickInDialog(remark, "确定");
		Dialog tip = SocialScreens.dialog(app);
		assertNotSame(remark, tip);
		assertTrue(AppDriver.dialogTexts(tip).contains("好友备注不能为空"));
		AppDriver.clickInDialog(tip, "确定");
		assertFalse(tip.isShowing());
		assertTrue(remark.isShowing());

		((EditText) remark.findViewById(R.id.et_creategroup_groupname)).setText("老张");
		AppDriver.clickInDialog(remark, "确定");
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !remark.isShowing();
			}
		});
		assertEquals("老张", SocialScreens.text(profile, R.id.tv_vvfrienddetail_name));
		assertEquals(View.GONE, profile.findViewById(R.id.rel_vvfrienddetail_funlist).getVisibility());

		MyFriendListActivity contacts = SocialScreens.contacts(app, main, 2);
		assertEquals(Arrays.asList("老张", "王五(自己)"),
				SocialScreens.texts((ListView) contacts.findViewById(R.id.lv_vvfriendlist_list), R.id.tv_friendname));
	}
}
