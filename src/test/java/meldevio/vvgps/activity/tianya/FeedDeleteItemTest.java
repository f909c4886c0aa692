package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.widget.ListView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.model.CommandEntry;

/** Deleting an item of a theme: refused for another user's, done for my own. */
@RunWith(RobolectricTestRunner.class)
public class FeedDeleteItemTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void theOwnerDeletesAnItemAndOthersCannot() throws Exception {
		app = new AppDriver();
		app.newUser("13900110001", "pw1234");
		FeedScreens.publish("湖", "一", 0);
		long subject = FeedScreens.themeIds().get(0);
		FeedScreens.continueTheme(subject, "二", 0);
		FeedScreens.continueTheme(subject, "三", 0);

		// another user is offered the delete too, and the server refuses it
		MainActivity main = app.newUser("13900110002", "pw1234");
		TianYaSubjectListActivity theirs = FeedScreens.openTheme(app, FeedScreens.home(app, main, 1), 1);
		ListView list = (ListView) theirs.findViewById(R.id.listview);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		FeedScreens.tapDialogButton("确认");
		app.waitForToast("删除失败");
		assertEquals(3, theirs.subjectItems.size());

		main = app.logIn("13900110001", "pw1234");
		final TianYaSubjectListActivity mine = FeedScreens.openTheme(app, FeedScreens.home(app, main, 1), 1);
		list = (ListView) mine.findViewById(R.id.listview);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		FeedScreens.tapDialogButton("确认");
		app.waitForToast("删除成功");
		assertEquals(2, mine.subjectItems.size());
		assertEquals("三", FeedScreens.rowText(list, 1, R.id.tv_context));
		assertEquals(3, ((CommandEntry) mine.subjectItems.get(1)).order);
		assertEquals(2, FeedScreens.itemIds(subject).size());
	}
}
