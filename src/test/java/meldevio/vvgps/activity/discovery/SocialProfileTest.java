package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.activity.tianya.ImageFullScreenShowActivity;
import meldevio.vvgps.activity.tianya.PersonTianYaActivity;

/** A user's profile: a friend's, a stranger's and my own, each with its buttons. */
@RunWith(RobolectricTestRunner.class)
public class SocialProfileTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private int shown(VVFriendDetailActivity profile, int id) {
		return profile.findViewById(id).getVisibility();
	}

	@Test
	public void friendStrangerAndSelfHaveTheirButtons() throws Exception {
		app = new AppDriver();
		SocialScreens.account(app, "13900030001", "王五");
		SocialScreens.account(app, "13900030002", "张三");
		SocialScreens.account(app, "13900030003", "李四");
		app.befriend("13900030001", "13900030002", SocialScreens.PASSWORD);
		MainActivity main = app.logIn("13900030001", SocialScreens.PASSWORD);

		// the friend: talk, who sees me, more; its head, home page and talk open their screens
		MyFriendListActivity contacts = SocialScreens.contacts(app, main, 2);
		ListView list = (ListView) contacts.findViewById(R.id.lv_vvfriendlist_list);
		SocialScreens.tap(list, 1);
		VVFriendDetailActivity friend = (VVFriendDetailActivity) app.next(contacts);
		SocialScreens.waitForTitle(app, friend, "张三");
		assertEquals("昵称：张三", SocialScreens.text(friend, R.id.tv_vvfrienddetail_name));
		assertEquals("vv号：" + app.userId("13900030002"), SocialScreens.text(friend, R.id.tv_vvfrienddetail_id));
		assertEquals(View.VISIBLE, shown(friend, R.id.btn_vvfrienddetail_talk));
		assertEquals(View.VISIBLE, shown(friend, R.id.rel_vvfrienddetail_visible));
		assertEquals(View.VISIBLE, shown(friend, R.id.btnRight));
		assertEquals(View.GONE, shown(friend, R.id.btn_vvfrienddetail_addfriend));

		friend.findViewById(R.id.img_vvfrienddetail_head).performClick();
		Intent head = shadowOf(friend).getNextStartedActivity();
		assertEquals(ImageFullScreenShowActivity.class.getName(), head.getComponent().getClassName());
		assertEquals(0, head.getIntExtra("index", -1));
		friend.findViewById(R.id.rel_vvfrienddetail_homepage).performClick();
		PersonTianYaActivity home = (PersonTianYaActivity) app.next(friend);
		assertEquals("张三", SocialScreens.text(home, R.id.tvTitle));
		friend.findViewById(R.id.btn_vvfrienddetail_talk).performClick();
		VVSingleChatActivity chat = (VVSingleChatActivity) app.next(friend);
		assertEquals("张三", SocialScreens.text(chat, R.id.tvTitle));
		assertEquals(String.valueOf(app.userId("13900030002")), chat.getIntent().getData().getQueryParameter("targetId"));

		// a stranger found by the search: only "add as friend"
		VVFriendDetailActivity stranger = SocialScreens.profileBySearch(app, main, "李四", "李四");
		assertEquals(View.VISIBLE, shown(stranger, R.id.btn_vvfrienddetail_addfriend));
		assertEquals(View.GONE, shown(stranger, R.id.btn_vvfrienddetail_talk));
		assertEquals(View.GONE, shown(stranger, R.id.rel_vvfrienddetail_visible));
		assertEquals(View.GONE, shown(stranger, R.id.btnRight));

		// myself, from the contact list: no buttons at all
		contacts = SocialScreens.contacts(app, main, 2);
		list = (ListView) contacts.findViewById(R.id.lv_vvfriendlist_list);
		assertEquals("王五(自己)", SocialScreens.texts(list, R.id.tv_friendname).get(0));
		SocialScreens.tap(list, 0);
		VVFriendDetailActivity self = (VVFriendDetailActivity) app.next(contacts);
		SocialScreens.waitForTitle(app, self, "王五");
		assertEquals(View.GONE, shown(self, R.id.btn_vvfrienddetail_addfriend));
		assertEquals(View.GONE, shown(self, R.id.btn_vvfrienddetail_talk));
		assertEquals(View.GONE, shown(self, R.id.rel_vvfrienddetail_visible));
		assertEquals(View.GONE, shown(self, R.id.btnRight));
	}
}
