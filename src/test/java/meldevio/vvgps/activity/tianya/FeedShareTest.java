package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.tencent.mm.sdk.openapi.SendMessageToWX;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.model.HomePageItem;

/** Sharing a theme of the feed to a WeChat friend, then to the moments. */
@RunWith(RobolectricTestRunner.class)
public class FeedShareTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aLongPressSharesTheThemeToAFriendOrTheMoments() throws Exception {
		app = new AppDriver();
		app.newUser("13900040001", "pw1234");
		FeedScreens.publish("西湖", "晴", 1);
		FeedScreens.publish("东湖", "雨", 0);
		MainActivity main = app.logIn("13900040001", "pw1234");
		TianyaHomePageActivity home = FeedScreens.home(app, main, 2);
		ListView list = (ListView) home.findViewById(R.id.listview);
		SendMessageToWX.Req before = FeedScreens.lastWeChatShare();

		// the older theme, with its picture as the thumbnail, to a friend
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_tianya_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_sharetrace_toweixinfriend).performClick();
		SendMessageToWX.Req friend = FeedScreens.waitForWeChatShare(app, before);
		HomePageItem west = (HomePageItem) home.posts.get(1);
		assertEquals(0, friend.scene);
		assertEquals("西湖", friend.message.title);
		assertEquals(west.shareUrl, friend.message.mediaObject.webpageUrl);
		assertTrue(west.shareUrl.startsWith(app.server.getUrl()));
		assertNotNull(friend.message.thumbData);

		// the newer one, without pictures, to the moments
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_tianya_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_sharetrace_topengyouquan).performClick();
		SendMessageToWX.Req moments = FeedScreens.waitForWeChatShare(app, friend);
		assertEquals(1, moments.scene);
		assertEquals("东湖", moments.message.title);
		assertNull(moments.message.thumbData);
	}
}
