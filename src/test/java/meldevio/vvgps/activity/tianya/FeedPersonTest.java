package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.discovery.VVFriendDetailActivity;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.util2.UserInfo;

/** A person's page: mine from the feed's head, with load more; another user's from one of his themes. */
@RunWith(RobolectricTestRunner.class)
public class FeedPersonTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void myPageLoadsMoreAndAnotherUsersPageOpensHisProfile() throws Exception {
		app = new AppDriver();
		app.newUser("13900060001", "pw1234");
		FeedScreens.publishMany("我的", 21);
		app.newUser("13900060002", "pw1234");
		long other = UserInfo.getInstance().getUserId();
		FeedScreens.publish("他的游记", "远方", 1);
		MainActivity main = app.logIn("13900060001", "pw1234");
		TianyaHomePageActivity home = FeedScreens.home(app, main, 20);

		home.findViewById(R.id.img_homehead).performClick();
		final PersonTianYaActivity mine = (PersonTianYaActivity) app.next(home);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mine.subjects.size() == 20;
			}
		});
		assertEquals("我的天涯", FeedScreens.text(mine, R.id.tvTitle));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.relRight).getVisibility());
		assertEquals("我的21", FeedScreens.titles(mine.subjects).get(0));
		mine.onLoad();
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mine.subjects.size() == 21;
			}
		});
		assertEquals("我的1", FeedScreens.titles(mine.subjects).get(20));
		mine.onLoad();
		app.waitForToast("已全部加载");
		mine.findViewById(R.id.relRight).performClick();
		assertEquals(UnReadTianYaMsgActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

		// the other user's theme, its owner's profile, his page
		ListView feed = (ListView) home.findViewById(R.id.listview);
		feed.performItemClick(null, 1, 1);
		TianYaSubjectListActivity theme = (TianYaSubjectListActivity) app.next(home);
		FeedScreens.waitForText(app, theme, R.id.tvTitle, "他的游记");
		theme.findViewById(R.id.relRight).performClick();
		VVFriendDetailActivity profile = (VVFriendDetailActivity) app.next(theme);
		profile.findViewById(R.id.rel_vvfrienddetail_homepage).performClick();
		final PersonTianYaActivity his = (PersonTianYaActivity) app.next(profile);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return his.subjects.size() == 1;
			}
		});
		assertEquals(View.GONE, his.findViewById(R.id.relRight).getVisibility());
		ListView list = (ListView) his.findViewById(R.id.listview);
		assertEquals("他的游记", FeedScreens.rowText(list, 1, R.id.tv_title));

		// a long press offers to collect his theme
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_tianya_collect).performClick();
		app.waitForToast("收藏成功");

		his.findViewById(R.id.img_homehead).performClick();
		Intent head = shadowOf(his).getNextStartedActivity();
		assertEquals(VVFriendDetailActivity.class.getName(), head.getComponent().getClassName());
		assertEquals(other, head.getLongExtra("customid", 0));
	}
}
