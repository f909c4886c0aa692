package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.widget.EditText;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** Who may see a new theme: public, or the friends only; a friend sees it, a stranger does not. */
@RunWith(RobolectricTestRunner.class)
public class FeedVisibilityTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aThemeForFriendsReachesFriendsOnly() throws Exception {
		app = new AppDriver();
		app.newUser("13900190003", "pw1234");
		app.newUser("13900190002", "pw1234");
		app.newUser("13900190001", "pw1234");
		FeedScreens.befriend(app, "13900190002", "13900190001");
		FeedScreens.publish("大家看", "公开", 0);
		MainActivity main = app.logIn("13900190001", "pw1234");
		TianyaHomePageActivity home = FeedScreens.home(app, main, 1);
		home.findViewById(R.id.relRight).performClick();
		TianYaThemePublishNewActivity publish = (TianYaThemePublishNewActivity) app.next(home);
		FeedScreens.waitForText(app, publish, R.id.tv_position, "深圳市-福田区");

		publish.findViewById(R.id.rel_setvisible).performClick();
		TinayaThemeSetVisibleActivity who = (TinayaThemeSetVisibleActivity) app.next(publish);
		assertEquals("谁可以看", FeedScreens.text(who, R.id.tvTitle));
		who.findViewById(R.id.rel_allvisible).performClick();
		FeedScreens.returnResult(publish, who);
		assertEquals("公开", FeedScreens.text(publish, R.id.tv_visible));
		publish.findViewById(R.id.rel_setvisible).performClick();
		who = (TinayaThemeSetVisibleActivity) app.next(publish);
		who.findViewById(R.id.rel_friendvisible).performClick();
		FeedScreens.returnResult(publish, who);
		assertEquals("好友圈", FeedScreens.text(publish, R.id.tv_visible));

		((EditText) publish.findViewById(R.id.tv_themetitle)).setText("朋友看");
		((EditText) publish.findViewById(R.id.tv_themecontent)).setText("私下");
		publish.findViewById(R.id.relRight).performClick();
		app.waitForToast("发布成功！");

		main = app.logIn("13900190002", "pw1234");
		assertEquals(Arrays.asList("朋友看", "大家看"), FeedScreens.titles(FeedScreens.home(app, main, 2).posts));
		main = app.logIn("13900190003", "pw1234");
		assertEquals(Arrays.asList("大家看"), FeedScreens.titles(FeedScreens.home(app, main, 1).posts));
	}
}
