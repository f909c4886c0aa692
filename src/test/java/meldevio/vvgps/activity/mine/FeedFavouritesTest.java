package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.tianya.FeedScreens;
import meldevio.vvgps.activity.tianya.TianYaSubjectListActivity;
import meldevio.vvgps.model.DeviceInfo;

/** My favourites: a page of 20, more to the end, a pull, a theme opened, one removed. */
@RunWith(RobolectricTestRunner.class)
public class FeedFavouritesTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void listsLoadsMoreOpensAndRemovesFavourites() throws Exception {
		app = new AppDriver();
		app.newUser("13900160002", "pw1234");
		FeedScreens.publishMany("游记", 22);
		MainActivity main = app.newUser("13900160001", "pw1234");
		List<Long> themes = FeedScreens.themeIds();
		// collected oldest first, so the newest favourite is the newest theme
		for (int i = 21; i >= 1; i--) {
			FeedScreens.get(ApiUrls.buildCollectUrl(String.valueOf(themes.get(i)), "2"));
		}

		SettingMainActivity settings = (SettingMainActivity) app.tab(main, R.id.tab_item_3);
		settings.findViewById(R.id.rel_settingmain_mycollect).performClick();
		final MyCollectListActivity favourites = (MyCollectListActivity) app.next(settings);
		assertEquals("我的收藏", FeedScreens.text(favourites, R.id.tvTitle));
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return favourites.collectList.size() == 20;
			}
		});
		ListView list = (ListView) favourites.findViewById(R.id.tracelistview);
		assertEquals("游记21", FeedScreens.rowText(list, 0, R.id.tv_title));
		assertEquals("第21篇", FeedScreens.rowText(list, 0, R.id.tv_context));
		assertEquals("游记2", FeedScreens.rowText(list, 19, R.id.tv_title));

		favourites.onLoadMore();
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return favourites.collectList.size() == 21;
			}
		});
		favourites.onLoadMore();
		app.waitForToast("已全部加载");

		FeedScreens.get(ApiUrls.buildCollectUrl(String.valueOf(themes.get(0)), "2"));
		favourites.onRefresh();
		FeedScreens.waitForRow(app, list, 0, R.id.tv_title, "游记22");

		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(favourites).getNextStartedActivity();
		assertEquals(TianYaSubjectListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(themes.get(0).longValue(), open.getLongExtra("subjectid", 0));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		FeedScreens.tapDialogButton("确认");
		app.waitForToast("取消收藏成功");
		assertEquals(20, favourites.collectList.size());
		assertEquals("游记20", ((DeviceInfo) favourites.collectList.get(1)).deviceName);
	}
}
