package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

/** The contact list: friends and groups, groups first, then by the pinyin of the name. */
@RunWith(RobolectricTestRunner.class)
public class SocialFriendListTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void listsGroupsAndFriendsSortedAndOpensProfileOrGroupSettings() throws Exception {
		app = new AppDriver();
		SocialScreens.account(app, "13900010001", "王五");
		SocialScreens.account(app, "13900010002", "张三");
		SocialScreens.account(app, "13900010003", "李四");
		app.befriend("13900010001", "13900010002", SocialScreens.PASSWORD);
		app.befriend("13900010001", "13900010003", SocialScreens.PASSWORD);
		app.sendAs("13900010001", SocialScreens.PASSWORD, ApiUrls.createGroupUrl("家人",
				app.userId("13900010002") + "," + app.userId("13900010003")));

		MainActivity main = app.logIn("13900010001", SocialScreens.PASSWORD);
		MyFriendListActivity contacts = SocialScreens.contacts(app, main, 4);
		ListView list = (ListView) contacts.findViewById(R.id.lv_vvfriendlist_list);
		assertEquals(Arrays.asList("家人", "李四", "王五(自己)", "张三"), SocialScreens.texts(list, R.id.tv_friendname));
		// only friends have the tick of who sees my location; a new friend sees it
		assertEquals(View.GONE, SocialScreens.row(list, 0).findViewById(R.id.img_friendvisible).getVisibility());
		assertEquals(View.GONE, SocialScreens.row(list, 2).findViewById(R.id.img_friendvisible).getVisibility());
		View tick = SocialScreens.row(list, 3).findViewById(R.id.img_friendvisible);
		assertEquals(View.VISIBLE, tick.getVisibility());
		assertEquals(R.drawable.icon_choose, shadowOf(tick.getBackground()).getCreatedFromResId());

		SocialScreens.tap(list, 3);
		Intent profile = shadowOf(contacts).getNextStartedActivity();
		assertEquals(VVFriendDetailActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(app.userId("13900010002"), profile.getLongExtra("customid", 0));

		SocialScreens.tap(list, 0);
		Intent settings = shadowOf(contacts).getNextStartedActivity();
		assertEquals(VVGroupConversationEditActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals("家人", settings.getStringExtra("groupname"));
		VVGroupConversationEditActivity group = (VVGroupConversationEditActivity) app.start(settings);
		assertEquals("家人", SocialScreens.text(group, R.id.tv_vvgroupconversationedit_groupname));
	}
}
