package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** Picking the position of a new theme from the list of places, filtered as one types. */
@RunWith(RobolectricTestRunner.class)
public class FeedPositionTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aPlacePickedFromTheFilteredListBecomesThePosition() throws Exception {
		app = new AppDriver();
		MainActivity main = app.newUser("13900180001", "pw1234");
		TianyaHomePageActivity home = FeedScreens.home(app, main, 0);
		home.findViewById(R.id.relRight).performClick();
		TianYaThemePublishNewActivity publish = (TianYaThemePublishNewActivity) app.next(home);
		FeedScreens.waitForText(app, publish, R.id.tv_position, "深圳市-福田区");

		publish.findViewById(R.id.rel_setposition).performClick();
		TianYaThemeSetPositionActivity places = (TianYaThemeSetPositionActivity) app.next(publish);
		ListView list = (ListView) places.findViewById(R.id.citynamelist);
		assertEquals(11, list.getAdapter().getCount());

		// nothing picked yet
		places.findViewById(R.id.relRight).performClick();
		assertTrue(FeedScreens.texts(ShadowDialog.getLatestDialog()).contains("请先选择位置"));
		FeedScreens.tapDialogButton("确认");
		assertFalse(places.isFinishing());

		((EditText) places.findViewById(R.id.et_cityname)).setText("广州");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("广州-越秀", FeedScreens.rowText(list, 1, R.id.tv_position));
		list.performItemClick(null, 1, 1);
		places.findViewById(R.id.relRight).performClick();
		FeedScreens.returnResult(publish, places);
		assertEquals("广州-越秀", FeedScreens.text(publish, R.id.tv_position));

		((EditText) publish.findViewById(R.id.tv_themetitle)).setText("早茶");
		((EditText) publish.findViewById(R.id.tv_themecontent)).setText("虾饺");
		publish.findViewById(R.id.relRight).performClick();
		app.waitForToast("发布成功！");
		long item = FeedScreens.itemIds(FeedScreens.themeIds().get(0)).get(0);
		assertEquals("广州-越秀", FeedScreens.get(meldevio.vvgps.ApiUrls.getSubjectDetailUrl(String.valueOf(item)))
				.getJSONObject("record").getString("city"));
	}
}
