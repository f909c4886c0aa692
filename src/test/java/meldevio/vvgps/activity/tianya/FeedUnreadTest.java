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

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.util.RequestState;

/** A like and a comment by another user: counted on the feed's header and tab, listed, then read. */
@RunWith(RobolectricTestRunner.class)
public class FeedUnreadTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void othersLikesAndCommentsAreCountedListedAndThenRead() throws Exception {
		app = new AppDriver();
		app.newUser("13900120001", "pw1234");
		FeedScreens.publish("桥", "很长", 1);
		long item = FeedScreens.itemIds(FeedScreens.themeIds().get(0)).get(0);
		app.newUser("13900120002", "pw1234");
		FeedScreens.likeAndComment(item, "走过");

		MainActivity main = app.logIn("13900120001", "pw1234");
		final TianyaHomePageActivity home = FeedScreens.home(app, main, 1);
		assertEquals(View.VISIBLE, home.findViewById(R.id.rel_unreadmsg).getVisibility());
		assertEquals("2条未读消息", FeedScreens.text(home, R.id.tv_unreadmsgcount));
		assertEquals("2", FeedScreens.text(main, R.id.tv_tab_vv_unread));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_tab_vv_unread).getVisibility());

		home.findViewById(R.id.rel_unreadmsg).performClick();
		final UnReadTianYaMsgActivity messages = (UnReadTianYaMsgActivity) app.next(home);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return messages.msgList.size() == 2;
			}
		});
		assertEquals(0, RequestState.getUnReadTianYaMessageCount());
		ListView list = (ListView) messages.findViewById(R.id.lv_newtianyamsg);
		// newest first: the comment, then the like
		assertEquals("13900120002", FeedScreens.rowText(list, 0, R.id.tv_name));
		assertEquals("走过", FeedScreens.rowText(list, 0, R.id.tv_content));
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.img_zan).getVisibility());

		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(messages).getNextStartedActivity();
		assertEquals(TianyaSubjectDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(item, open.getLongExtra("itemid", 0));

		FeedScreens.comeBack(app, home);
		assertEquals(View.GONE, home.findViewById(R.id.rel_unreadmsg).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_tab_vv_unread).getVisibility());
		// read once: the next log-in counts none
		app.logIn("13900120001", "pw1234");
		assertEquals(0, RequestState.getUnReadTianYaMessageCount());
	}
}
