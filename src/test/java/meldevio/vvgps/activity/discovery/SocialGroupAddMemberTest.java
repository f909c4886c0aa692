package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.widget.SideBarWithoutHead;

/** Adding friends to a group: the A-Z list with its side bar, picks, and the group's new members. */
@RunWith(RobolectricTestRunner.class)
public class SocialGroupAddMemberTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private boolean picked(ListView list, int position) {
		return ((CheckBox) SocialScreens.row(list, position).findViewById(R.id.cb_listitem_vvaddfriendtogroup_choose))
				.isChecked();
	}

	private void touch(View view, int action, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0));
	}

	@Test
	public void aFriendWhoseNameHasAnAccentedLetterIsListed() throws Exception {
		app = new AppDriver();
		String pw = SocialScreens.PASSWORD;
		SocialScreens.account(app, "13900130011", "王五");
		SocialScreens.account(app, "13900130012", "张三");
		SocialScreens.account(app, "13900130013", "Zoë");
		app.befriend("13900130011", "13900130012", pw);
		app.befriend("13900130011", "13900130013", pw);
		app.sendAs("13900130011", pw, ApiUrls.createGroupUrl("家人", String.valueOf(app.userId("13900130012"))));
		MainActivity main = app.logIn("13900130011", pw);

		MyFriendListActivity contacts = SocialScreens.contacts(app, main, 4);
		SocialScreens.tap((ListView) contacts.findViewById(R.id.lv_vvfriendlist_list), 0);
		VVGroupConversationEditActivity settings = (VVGroupConversationEditActivity) app.next(contacts);
		GridView grid = (GridView) settings.findViewById(R.id.gv_vvgroupconversationedit_groupmember);
		SocialScreens.waitForRows(app, grid, 4);
		SocialScreens.tap(grid, 2);
		VVGroupAddMemberActivity add = (VVGroupAddMemberActivity) app.next(settings);
		ListView list = (ListView) add.findViewById(R.id.lv_vvaddfriendtogroup_list);
		SocialScreens.waitForRows(app, list, 2);
		assertEquals(Arrays.asList("张三", "Zoë"), SocialScreens.texts(list, R.id.tv_listitem_vvaddfriendtogroup_nickname));
		assertEquals(View.GONE, SocialScreens.row(list, 1).findViewById(R.id.tv_listitem_vvaddfriendtogroup_surname)
				.getVisibility());
	}

	@Test
	public void pickedFriendsJoinTheGroup() throws Exception {
		app = new AppDriver();
		String pw = SocialScreens.PASSWORD;
		SocialScreens.account(app, "13900130001", "王五");
		SocialScreens.account(app, "13900130002", "张三");
		SocialScreens.account(app, "13900130003", "李四");
		SocialScreens.account(app, "13900130004", "赵六");
		SocialScreens.account(app, "13900130005", "Ann");
		for (String friend : new String[] { "13900130002", "13900130003", "13900130004", "13900130005" }) {
			app.befriend("13900130001", friend, pw);
		}
		app.sendAs("13900130001", pw, ApiUrls.createGroupUrl("家人", String.valueOf(app.userId("13900130002"))));
		MainActivity main = app.logIn("13900130001", pw);

		MyFriendListActivity contacts = SocialScreens.contacts(app, main, 6);
		SocialScreens.tap((ListView) contacts.findViewById(R.id.lv_vvfriendlist_list), 0);
		VVGroupConversationEditActivity settings = (VVGroupConversationEditActivity) app.next(contacts);
		GridView grid = (GridView) settings.findViewById(R.id.gv_vvgroupconversationedit_groupmember);
		SocialScreens.waitForRows(app, grid, 4);
		SocialScreens.tap(grid, 2);
		VVGroupAddMemberActivity add = (VVGroupAddMemberActivity) app.next(settings);
		assertEquals("添加成员", SocialScreens.text(add, R.id.tvTitle));
		ListView list = (ListView) add.findViewById(R.id.lv_vvaddfriendtogroup_list);
		SocialScreens.waitForRows(app, list, 4);
		assertEquals(Arrays.asList("Ann", "李四", "张三", "赵六"),
				SocialScreens.texts(list, R.id.tv_listitem_vvaddfriendtogroup_nickname));
		assertEquals(Arrays.asList("A", "L", "Z"), Arrays.asList(
				SocialScreens.text(SocialScreens.row(list, 0), R.id.tv_listitem_vvaddfriendtogroup_surname),
				SocialScreens.text(SocialScreens.row(list, 1), R.id.tv_listitem_vvaddfriendtogroup_surname),
				SocialScreens.text(SocialScreens.row(list, 2), R.id.tv_listitem_vvaddfriendtogroup_surname)));
		assertEquals(View.GONE, SocialScreens.row(list, 3).findViewById(R.id.tv_listitem_vvaddfriendtogroup_surname)
				.getVisibility());

		// the side bar's "Z" (the last of 26 letters) goes to the first Z
		SideBarWithoutHead bar = (SideBarWithoutHead) add.findViewById(R.id.sb_vvaddfriendtogroup_sidebar);
		bar.layout(0, 0, 20, 260);
		touch(bar, MotionEvent.ACTION_DOWN, 255);
		touch(bar, MotionEvent.ACTION_UP, 255);
		assertEquals(2, list.getSelectedItemPosition());

		// nothing picked: no confirm; a pick taken back and two kept
		View confirm = add.findViewById(R.id.btnRight);
		assertEquals(View.GONE, confirm.getVisibility());
		SocialScreens.tap(list, 1);
		assertEquals(View.VISIBLE, confirm.getVisibility());
		SocialScreens.tap(list, 1);
		assertEquals(View.GONE, confirm.getVisibility());
		SocialScreens.tap(list, 1);
		SocialScreens.tap(list, 3);
		assertTrue(picked(list, 1));
		assertFalse(picked(list, 2));
		add.findViewById(R.id.relRight).performClick();
		app.waitFor(() -> add.isFinishing());

		contacts = SocialScreens.contacts(app, main, 6);
		SocialScreens.tap((ListView) contacts.findViewById(R.id.lv_vvfriendlist_list), 0);
		settings = (VVGroupConversationEditActivity) app.next(contacts);
		grid = (GridView) settings.findViewById(R.id.gv_vvgroupconversationedit_groupmember);
		SocialScreens.waitForRows(app, grid, 6);
		assertEquals(Arrays.asList("王五", "张三", "李四", "赵六", "", ""),
				SocialScreens.texts(grid, R.id.tv_griditem_vvgroupmember_name));
	}
}
