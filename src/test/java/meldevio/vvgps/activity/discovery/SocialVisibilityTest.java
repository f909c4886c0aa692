package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** Who sees my location: a friend's tick or all of them in the contact list; the profile's switch and times. */
@RunWith(RobolectricTestRunner.class)
public class SocialVisibilityTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private int icon(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private int tick(ListView list, int position) {
		return icon(SocialScreens.row(list, position).findViewById(R.id.img_friendvisible));
	}

	/** 1 when the server shows my position to the friend phone, else 0. */
	private int shownTo(String phone) {
		return app.server.getStore().friendsOf(app.userId("13900020001")).get(app.userId(phone)).visible;
	}

	private void waitForTick(final ListView list, final int position, final int icon) throws Exception {
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tick(list, position) == icon;
			}
		});
	}

	@Test
	public void ticksInTheListAndTheProfileSwitchSetWhoSeesMe() throws Exception {
		app = new AppDriver();
		SocialScreens.account(app, "13900020001", "王五");
		SocialScreens.account(app, "13900020002", "张三");
		SocialScreens.account(app, "13900020003", "李四");
		app.befriend("13900020001", "13900020002", SocialScreens.PASSWORD);
		app.befriend("13900020001", "13900020003", SocialScreens.PASSWORD);
		// a group among the contacts: "all" sends its id too, which the server passes over
		app.sendAs("13900020001", SocialScreens.PASSWORD, ApiUrls.createGroupUrl("家人",
				app.userId("13900020002") + "," + app.userId("13900020003")));

		MainActivity main = app.logIn("13900020001", SocialScreens.PASSWORD);
		MyFriendListActivity contacts = SocialScreens.contacts(app, main, 4);
		ListView list = (ListView) contacts.findViewById(R.id.lv_vvfriendlist_list);
		View all = contacts.findViewById(R.id.img_vvfriendlist_chooseall);
		assertEquals("家人", SocialScreens.text(SocialScreens.row(list, 0), R.id.tv_friendname));

		// one friend: 张三 no longer sees me; the list says so after a reload too
		SocialScreens.row(list, 3).findViewById(R.id.img_friendvisible).performClick();
		waitForTick(list, 3, R.drawable.icon_unchoose);
		assertEquals(R.drawable.icon_choose, tick(list, 1));
		contacts = SocialScreens.contacts(app, main, 4);
		list = (ListView) contacts.findViewById(R.id.lv_vvfriendlist_list);
		all = contacts.findViewById(R.id.img_vvfriendlist_chooseall);
		assertEquals(R.drawable.icon_unchoose, tick(list, 3));

		// all: one hidden makes everyone see me, then everyone is hidden
		all.performClick();
		waitForTick(list, 3, R.drawable.icon_choose);
		assertEquals(R.drawable.icon_choose, tick(list, 1));
		assertEquals(2, shownTo("13900020002") + shownTo("13900020003"));
		all.performClick();
		waitForTick(list, 1, R.drawable.icon_unchoose);
		assertEquals(R.drawable.icon_unchoose, tick(list, 3));
		assertEquals(R.drawable.icon_unchoose, icon(all));
		assertEquals(0, shownTo("13900020002") + shownTo("13900020003"));

		// the profile of 李四: hidden; visible for ever, then for two hours
		SocialScreens.tap(list, 1);
		final VVFriendDetailActivity profile = (VVFriendDetailActivity) app.next(contacts);
		final View switchButton = profile.findViewById(R.id.btn_vvfrienddetail_hide);
		final View times = profile.findViewById(R.id.ll_vvfrienddetail_visibletime);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SocialScreens.text(profile, R.id.tvTitle).equals("李四");
			}
		});
		assertEquals(View.GONE, times.getVisibility());
		assertEquals(R.drawable.icon_devicenothide, icon(switchButton));
		switchButton.performClick();
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return times.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(R.drawable.icon_devicehide, icon(switchButton));
		assertEquals(R.drawable.icon_choose, icon(profile.findViewById(R.id.img_vvfrienddetail_forevervisible)));
		profile.findViewById(R.id.rel_vvfrienddetail_twohourvisible).performClick();
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return icon(profile.findViewById(R.id.img_vvfrienddetail_twohourvisible)) == R.drawable.icon_choose;
			}
		});
		assertEquals(R.drawable.icon_unchoose, icon(profile.findViewById(R.id.img_vvfrienddetail_forevervisible)));

		// 李四 has deleted me meanwhile: the server refuses, the screen says so and stays as it was
		app.sendAs("13900020003", SocialScreens.PASSWORD, ApiUrls.deleteFriendUrl(app.userId("13900020001")));
		switchButton.performClick();
		app.waitForToast("设置失败!");
		assertEquals(View.VISIBLE, times.getVisibility());
	}
}
