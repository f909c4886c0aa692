package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.model.HomePageItem;
import meldevio.vvgps.model.RouteRecord;

/** Inserting one of my traces into a new theme: the list of my traces, more, a pull, the pick. */
@RunWith(RobolectricTestRunner.class)
public class FeedChooseTraceTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aPickedTraceGoesWithTheNewTheme() throws Exception {
		app = new AppDriver();
		app.newUser("13900200001", "pw1234");
		for (int i = 0; i < 21; i++) {
			FeedScreens.recordTrace(1420070400L + i * 3600);
		}
		MainActivity main = app.logIn("13900200001", "pw1234");
		final TianyaHomePageActivity home = FeedScreens.home(app, main, 0);
		home.findViewById(R.id.relRight).performClick();
		TianYaThemePublishNewActivity publish = (TianYaThemePublishNewActivity) app.next(home);
		FeedScreens.waitForText(app, publish, R.id.tv_position, "深圳市-福田区");

		publish.findViewById(R.id.rel_inserttrace).performClick();
		final ChooseTraceActivity traces = (ChooseTraceActivity) app.next(publish);
		assertEquals("插入轨迹", FeedScreens.text(traces, R.id.tvTitle));
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return traces.traces.size() == 20;
			}
		});
		traces.onLoad();
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return traces.traces.size() == 21;
			}
		});
		traces.onLoad();
		app.waitForToast("已全部加载");
		traces.onRefresh();
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return traces.traces.size() == 21 && !traces.findViewById(R.id.tvTop).isShown();
			}
		});

		ListView list = (ListView) traces.findViewById(R.id.tracelistview);
		RouteRecord picked = (RouteRecord) traces.traces.get(1);
		assertEquals(picked.title, FeedScreens.rowText(list, 1, R.id.tv_tracetitle));
		list.performItemClick(null, 1, 1);
		FeedScreens.returnResult(publish, traces);
		assertEquals(picked.title, FeedScreens.text(publish, R.id.tv_tracetitle));

		// a trace is enough without text
		((EditText) publish.findViewById(R.id.tv_themetitle)).setText("跑步");
		publish.findViewById(R.id.relRight).performClick();
		app.waitForToast("发布成功！");
		FeedScreens.comeBack(app, home);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.posts.size() == 1;
			}
		});
		assertEquals(picked.traceId, ((HomePageItem) home.posts.get(0)).traceId);
		assertEquals(picked.title, ((HomePageItem) home.posts.get(0)).traceTitle);
	}
}
