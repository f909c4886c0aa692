package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.model.CommandEntry;

/** Liking and unliking another user's item, in the theme's list and in the item's detail. */
@RunWith(RobolectricTestRunner.class)
public class FeedLikeTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void likesAndUnlikesInTheListAndTheDetail() throws Exception {
		app = new AppDriver();
		app.newUser("13900090001", "pw1234");
		FeedScreens.publish("花", "开了", 0);
		FeedScreens.continueTheme(FeedScreens.themeIds().get(0), "又开了", 0);
		MainActivity main = app.newUser("13900090002", "pw1234");
		TianyaHomePageActivity home = FeedScreens.home(app, main, 1);
		final TianYaSubjectListActivity theme = FeedScreens.openTheme(app, home, 1);
		final ListView list = (ListView) theme.findViewById(R.id.listview);
		assertEquals(View.GONE, theme.findViewById(R.id.btn_addsubject).getVisibility());
		assertEquals(View.VISIBLE, theme.findViewById(R.id.img_userhead).getVisibility());

		list.getAdapter().getView(1, null, list).findViewById(R.id.rel_zan).performClick();
		FeedScreens.waitForRow(app, list, 1, R.id.tv_zancount, "1");
		assertTrue(((CommandEntry) theme.subjectItems.get(1)).praised);
		assertEquals("0", FeedScreens.rowText(list, 0, R.id.tv_zancount));
		list.getAdapter().getView(1, null, list).findViewById(R.id.rel_zan).performClick();
		FeedScreens.waitForRow(app, list, 1, R.id.tv_zancount, "0");

		// the first item's detail: liked there, then unliked
		list.getAdapter().getView(0, null, list).findViewById(R.id.rel_liuyan).performClick();
		TianyaSubjectDetailActivity detail = (TianyaSubjectDetailActivity) app.next(theme);
		FeedScreens.waitForText(app, detail, R.id.tv_context, "开了");
		detail.findViewById(R.id.rel_zan).performClick();
		FeedScreens.waitForText(app, detail, R.id.tv_zancount, "1");
		assertEquals("13900090002", ((android.widget.TextView) ((android.view.ViewGroup) detail.findViewById(R.id.zanlist)).getChildAt(0)).getText().toString());
		detail.findViewById(R.id.rel_zan).performClick();
		FeedScreens.waitForText(app, detail, R.id.tv_zancount, "0");
		assertEquals(View.GONE, detail.findViewById(R.id.zanlist).getVisibility());
	}
}
