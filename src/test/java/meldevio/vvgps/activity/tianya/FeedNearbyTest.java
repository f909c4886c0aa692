package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.model.HomePageItem;

/** The themes published near the phone's place (Shenzhen when it knows no other), newest first. */
@RunWith(RobolectricTestRunner.class)
public class FeedNearbyTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void listsTheThemesPublishedNearbyAndOpensOne() throws Exception {
		app = new AppDriver();
		app.newUser("13900050001", "pw1234");
		FeedScreens.publish("莲花山", "福田", 0, "深圳-福田", 0);
		FeedScreens.publish("故宫", "北京", 0, "北京-朝阳", 0);
		FeedScreens.publish("世界之窗", "南山", 0, "深圳-南山", 0);
		MainActivity main = app.logIn("13900050001", "pw1234");
		TianyaHomePageActivity home = FeedScreens.home(app, main, 3);

		assertEquals("附近", FeedScreens.text(home, R.id.tvLeft));
		home.findViewById(R.id.relLeft).performClick();
		final NearByTianYaActivity nearby = (NearByTianYaActivity) app.next(home);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return nearby.subjects.size() > 0;
			}
		});
		assertEquals(Arrays.asList("世界之窗", "莲花山"), FeedScreens.titles(nearby.subjects));
		ListView list = (ListView) nearby.findViewById(R.id.lv_nearbytianya);
		assertEquals("世界之窗", FeedScreens.rowText(list, 0, R.id.tv_title));
		assertEquals("福田", FeedScreens.rowText(list, 1, R.id.tv_context));

		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(nearby).getNextStartedActivity();
		assertEquals(TianYaSubjectListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(((HomePageItem) nearby.subjects.get(1)).id, open.getLongExtra("subjectid", 0));
	}
}
