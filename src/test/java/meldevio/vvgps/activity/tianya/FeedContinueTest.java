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
import meldevio.vvgps.model.CommandEntry;

/** Continuing my own theme from its item list: a new item joins it. */
@RunWith(RobolectricTestRunner.class)
public class FeedContinueTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aNewItemJoinsMyTheme() throws Exception {
		app = new AppDriver();
		app.newUser("13900170001", "pw1234");
		FeedScreens.publish("连载", "第一天", 0);
		MainActivity main = app.logIn("13900170001", "pw1234");
		final TianYaSubjectListActivity theme = FeedScreens.openTheme(app, FeedScreens.home(app, main, 1), 1);

		theme.findViewById(R.id.relRight).performClick();
		TianYaThemeReWriteActivity rewrite = (TianYaThemeReWriteActivity) app.next(theme);
		assertEquals("续写", FeedScreens.text(rewrite, R.id.tvTitle));
		assertEquals("连载", FeedScreens.text(rewrite, R.id.tv_themetitle));
		FeedScreens.waitForText(app, rewrite, R.id.tv_position, "深圳市-福田区");

		// nothing to add: the code's message
		rewrite.findViewById(R.id.relRight).performClick();
		app.waitForToast("请输入内容(说点什么，图片，轨迹)");

		((EditText) rewrite.findViewById(R.id.tv_themecontent)).setText("第二天");
		rewrite.findViewById(R.id.relRight).performClick();
		app.waitForToast("续写成功！");
		FeedScreens.returnResult(theme, rewrite);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return theme.subjectItems.size() == 2;
			}
		});
		CommandEntry added = (CommandEntry) theme.subjectItems.get(1);
		assertEquals(2, added.order);
		ListView list = (ListView) theme.findViewById(R.id.listview);
		assertEquals("第二天", FeedScreens.rowText(list, 1, R.id.tv_context));
		assertEquals("深圳市-福田区", FeedScreens.rowText(list, 1, R.id.tv_city));
	}
}
