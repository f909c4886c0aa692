package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** The feed tab: themes newest first, a page of 20, load more to the end, pull to refresh, the header. */
@RunWith(RobolectricTestRunner.class)
public class FeedHomeTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void listsThemesNewestFirstAndLoadsMoreAndRefreshes() throws Exception {
		app = new AppDriver();
		app.newUser("13900020001", "pw1234");
		FeedScreens.publishMany("主题", 21);
		MainActivity main = app.logIn("13900020001", "pw1234");

		final TianyaHomePageActivity home = FeedScreens.home(app, main, 20);
		assertEquals(20, home.posts.size());
		assertEquals("主题21", FeedScreens.titles(home.posts).get(0));
		assertEquals("主题2", FeedScreens.titles(home.posts).get(19));
		ListView list = (ListView) home.findViewById(R.id.listview);
		// row 0 is the header with the user's nickname; no unread messages, so no unread line
		assertEquals("13900020001", FeedScreens.text(home, R.id.tv_homename));
		assertEquals(android.view.View.GONE, home.findViewById(R.id.rel_unreadmsg).getVisibility());
		assertEquals("主题21", FeedScreens.rowText(list, 1, R.id.tv_title));
		assertEquals("第21篇", FeedScreens.rowText(list, 1, R.id.tv_context));
		assertEquals("13900020001", FeedScreens.rowText(list, 1, R.id.tv_name));
		// a user without a head picture shows the head placeholder
		android.widget.ImageView head = (android.widget.ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.img_head);
		assertEquals(R.drawable.headpic_single, org.robolectric.Shadows.shadowOf(head.getDrawable()).getCreatedFromResId());

		home.onLoadMore();
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.posts.size() == 21;
			}
		});
		assertEquals("主题1", FeedScreens.titles(home.posts).get(20));
		home.onLoadMore();
		app.waitForToast("已全部加载");
		assertEquals("已全部加载", FeedScreens.text(home, R.id.tvBottom));

		FeedScreens.publish("主题22", "新的", 0);
		home.onRefresh();
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return FeedScreens.titles(home.posts).get(0).equals("主题22");
			}
		});
		// a refresh asks for as many as it holds
		assertEquals(21, home.posts.size());
	}
}
