package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/** Offline maps: hot cities, the province list, download, pause, resume, delete. */
@RunWith(RobolectricTestRunner.class)
public class MineOfflineMapTest {
	private AppDriver app;
	private OfflineActivity offline;

	@After
	public void stop() {
		app.stop();
	}

	private View row(int position) {
		ListView local = (ListView) offline.findViewById(R.id.localmaplist);
		return local.getAdapter().getView(position, null, local);
	}

	private String rowText(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	private int rows() {
		return ((ListView) offline.findViewById(R.id.localmaplist)).getAdapter().getCount();
	}

	// the stand-in's download gains 10% each half second
	private void seconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void downloadPauseResumeAndDeleteCities() throws Exception {
		app = new AppDriver();
		MainActivity main = app.newUser("13900001601", "pw1234");
		SettingMainActivity mine = (SettingMainActivity) app.tab(main, R.id.tab_item_3);
		mine.findViewById(R.id.rel_settingmain_offline).performClick();
		offline = (OfflineActivity) app.next(mine);
		assertEquals(View.VISIBLE, offline.findViewById(R.id.citylist_layout).getVisibility());
		assertEquals(View.GONE, offline.findViewById(R.id.localmap_layout).getVisibility());

		// hot cities, Shenzhen first
		ListView hot = (ListView) offline.findViewById(R.id.hotcitylist);
		ListAdapter hotCities = hot.getAdapter();
		assertEquals(6, hotCities.getCount());
		assertEquals("深圳市   --17.5M", hotCities.getItem(0));
		assertEquals("北京市   --23.0M", hotCities.getItem(1));

		// the country list: cities of their own, then provinces that open onto their cities
		ExpandableListView all = (ExpandableListView) offline.findViewById(R.id.allcityExpandablelist);
		ExpandableListAdapter provinces = all.getExpandableListAdapter();
		assertEquals(8, provinces.getGroupCount());
		View beijing = provinces.getGroupView(0, false, null, all);
		assertEquals("北京市   --23.0M", ((TextView) beijing.findViewById(R.id.txtProvince)).getText().toString());
		View guangdong = provinces.getGroupView(4, false, null, all);
		assertEquals("广东省", ((TextView) guangdong.findViewById(R.id.txtProvince)).getText().toString());
		assertEquals(4, provinces.getChildrenCount(4));
		assertEquals("广州市   --20.4M", ((TextView) provinces.getChildView(4, 0, false, null, all)
				.findViewById(R.id.txtCity)).getText().toString());

		// a hot city starts downloading and the download list shows it
		hot.performItemClick(hotCities.getView(0, null, hot), 0, 0);
		assertEquals(View.VISIBLE, offline.findViewById(R.id.localmap_layout).getVisibility());
		seconds(1);
		assertEquals(1, rows());
		assertEquals("深圳市", rowText(0, R.id.title));
		assertEquals("20%", rowText(0, R.id.ratio));
		assertEquals("下载中", rowText(0, R.id.start));
		assertEquals("最新", rowText(0, R.id.update));

		// a province opens, one of its cities and a city of its own start too
		offline.clickCityListButton(offline.findViewById(R.id.tv_citylist));
		all.performItemClick(guangdong, 4, 4);
		assertTrue(all.isGroupExpanded(4));
		all.performItemClick(provinces.getChildView(4, 0, false, null, all), 5, 0);
		all.performItemClick(beijing, 0, 0);
		seconds(1);
		assertEquals(3, rows());
		assertEquals("广州市", rowText(1, R.id.title));
		assertEquals("北京市", rowText(2, R.id.title));
		assertEquals("下载中", rowText(2, R.id.start));

		// pause Shenzhen: it stays where it was while the others go on
		row(0).findViewById(R.id.start).performClick();
		assertEquals("已暂停", rowText(0, R.id.start));
		assertEquals("40%", rowText(0, R.id.ratio));
		assertEquals("20%", rowText(1, R.id.ratio));
		seconds(2);
		assertEquals("40%", rowText(0, R.id.ratio));
		assertEquals("60%", rowText(1, R.id.ratio));

		// resume it until it is complete
		row(0).findViewById(R.id.start).performClick();
		assertEquals("下载中", rowText(0, R.id.start));
		seconds(5);
		assertEquals("100%", rowText(0, R.id.ratio));
		Button done = (Button) row(0).findViewById(R.id.start);
		assertEquals("完成", done.getText().toString());
		assertFalse(done.isEnabled());

		// delete Guangzhou
		row(1).findViewById(R.id.remove).performClick();
		assertEquals(2, rows());
		assertEquals("深圳市", rowText(0, R.id.title));
		assertEquals("北京市", rowText(1, R.id.title));
	}
}
