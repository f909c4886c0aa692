package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;

import android.widget.ListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/**
 * The IM session: after the log-in the kit connects with the server's token, the device
 * conversation is set to notify, and the user-info provider names friends and the devices.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialImSessionTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void theSessionNamesFriendsAndDeviceMessages() throws Exception {
		app = new AppDriver();
		SocialScreens.account(app, "13900090001", "王五");
		SocialScreens.account(app, "13900090002", "张三");
		app.befriend("13900090001", "13900090002", SocialScreens.PASSWORD);
		MainActivity main = app.logIn("13900090001", SocialScreens.PASSWORD);
		SocialScreens.imConnected(app, "13900090001");
		app.waitFor(() -> RongIM.getInstance().getConversationNotificationStatus(RongIMClient.ConversationType.PRIVATE,
				"8") == RongIMClient.ConversationNotificationStatus.NOTIFY);

		RongIM.getInstance().receiveMessage(RongIMClient.ConversationType.PRIVATE, "8", "8",
				TextMessage.obtain("车载定位器 已上线"));
		String friend = String.valueOf(app.userId("13900090002"));
		RongIM.getInstance().receiveMessage(RongIMClient.ConversationType.PRIVATE, friend, friend,
				TextMessage.obtain("在吗"));

		// a friend is known once his profile was seen: his messages carry his name
		VVFriendDetailActivity profile = SocialScreens.profile(app, main, 2, 1, "张三");
		profile.findViewById(R.id.btn_vvfrienddetail_talk).performClick();
		ListView chat = SocialScreens.chatMessages(app, app.next(profile), 1);
		assertEquals(Arrays.asList("张三: 在吗"), SocialScreens.chatTexts(chat));

		AllMessageListActivity messages = SocialScreens.messages(app, main, 1);
		messages.findViewById(R.id.rel_allmessagelist_devicemsg).performClick();
		ListView devices = SocialScreens.chatMessages(app, app.next(messages), 1);
		assertEquals(Arrays.asList("设备消息: 车载定位器 已上线"), SocialScreens.chatTexts(devices));
	}
}
