package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.widget.ListView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** Deleting one of my themes from my page, after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class FeedDeleteThemeTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aConfirmedLongPressDeletesTheTheme() throws Exception {
		app = new AppDriver();
		app.newUser("13900070001", "pw1234");
		FeedScreens.publish("旧的", "一", 0);
		FeedScreens.publish("新的", "二", 0);
		MainActivity main = app.logIn("13900070001", "pw1234");
		TianyaHomePageActivity home = FeedScreens.home(app, main, 2);
		home.findViewById(R.id.img_homehead).performClick();
		final PersonTianYaActivity mine = (PersonTianYaActivity) app.next(home);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mine.subjects.size() == 2;
			}
		});
		ListView list = (ListView) mine.findViewById(R.id.listview);

		// cancelled: both stay
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		assertTrue(FeedScreens.texts(ShadowDialog.getLatestDialog()).contains("确认删除该主题?"));
		FeedScreens.tapDialogButton("取消");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		FeedScreens.tapDialogButton("确认");
		app.waitForToast("删除主题成功");
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mine.subjects.size() == 1;
			}
		});
		assertEquals(Arrays.asList("旧的"), FeedScreens.titles(mine.subjects));
		assertEquals(1, FeedScreens.themeIds().size());
	}
}
