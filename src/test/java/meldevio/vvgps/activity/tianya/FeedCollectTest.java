package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.activity.mine.MyCollectListActivity;
import meldevio.vvgps.activity.mine.SettingMainActivity;

/** Collecting themes from the feed and from the nearby list; they then show in my favourites. */
@RunWith(RobolectricTestRunner.class)
public class FeedCollectTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void collectedThemesShowInMyFavourites() throws Exception {
		app = new AppDriver();
		app.newUser("13900150002", "pw1234");
		FeedScreens.publish("甲", "一", 0);
		FeedScreens.publish("乙", "二", 0);
		MainActivity main = app.newUser("13900150001", "pw1234");
		TianyaHomePageActivity home = FeedScreens.home(app, main, 2);
		ListView feed = (ListView) home.findViewById(R.id.listview);

		feed.getOnItemLongClickListener().onItemLongClick(feed, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_tianya_collect).performClick();
		app.waitForToast("收藏成功");
		// the same theme again: refused
		feed.getOnItemLongClickListener().onItemLongClick(feed, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_tianya_collect).performClick();
		app.waitForToast("收藏失败");

		home.findViewById(R.id.relLeft).performClick();
		final NearByTianYaActivity nearby = (NearByTianYaActivity) app.next(home);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return nearby.subjects.size() == 2;
			}
		});
		ListView near = (ListView) nearby.findViewById(R.id.lv_nearbytianya);
		ShadowToast.reset();
		near.getOnItemLongClickListener().onItemLongClick(near, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_tianya_collect).performClick();
		app.waitForToast("收藏成功");

		SettingMainActivity settings = (SettingMainActivity) app.tab(main, R.id.tab_item_3);
		settings.findViewById(R.id.rel_settingmain_mycollect).performClick();
		final MyCollectListActivity favourites = (MyCollectListActivity) app.next(settings);
		final ListView list = (ListView) favourites.findViewById(R.id.tracelistview);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// the last collected first
		assertEquals("甲", FeedScreens.rowText(list, 0, R.id.tv_title));
		assertEquals("乙", FeedScreens.rowText(list, 1, R.id.tv_title));
		assertEquals("13900150002", FeedScreens.rowText(list, 1, R.id.tv_name));
	}
}
