package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** An item's detail: its text and floor; a comment posted shows under it, and in the theme's list. */
@RunWith(RobolectricTestRunner.class)
public class FeedCommentTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aPostedCommentShowsAndAnEmptyOneIsRefused() throws Exception {
		app = new AppDriver();
		app.newUser("13900100001", "pw1234");
		FeedScreens.publish("山", "很高", 2);
		MainActivity main = app.newUser("13900100002", "pw1234");
		TianyaHomePageActivity home = FeedScreens.home(app, main, 1);
		TianYaSubjectListActivity theme = FeedScreens.openTheme(app, home, 1);
		ListView list = (ListView) theme.findViewById(R.id.listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.rel_liuyan).performClick();
		TianyaSubjectDetailActivity detail = (TianyaSubjectDetailActivity) app.next(theme);
		FeedScreens.waitForText(app, detail, R.id.tv_context, "很高");
		assertEquals("山", FeedScreens.text(detail, R.id.tvTitle));
		assertEquals("1楼", FeedScreens.text(detail, R.id.tv_floorcount));
		assertEquals("深圳-福田", FeedScreens.text(detail, R.id.tv_city));

		// an empty comment goes out and is refused; the next one is the only comment
		detail.findViewById(R.id.btn_inputcomment).performClick();
		EditText input = (EditText) detail.findViewById(R.id.et_inputcomment);
		input.setText("真好看");
		detail.findViewById(R.id.btn_inputcomment).performClick();
		assertEquals("", input.getText().toString());
		FeedScreens.waitForText(app, detail, R.id.tv_liuyancount, "1");
		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.commentlist);
		assertEquals(1, comments.getChildCount());
		assertEquals("13900100002: 真好看", ((TextView) comments.getChildAt(0)).getText().toString());

		// back in the list, which reloads
		detail.findViewById(R.id.relLeft).performClick();
		FeedScreens.returnResult(theme, detail);
		FeedScreens.waitForRow(app, list, 0, R.id.tv_liuyancount, "1");
	}
}
