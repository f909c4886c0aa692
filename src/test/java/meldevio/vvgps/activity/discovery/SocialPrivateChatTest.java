package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.thirdparty.rongcloud.VVRecvLocationActivity;

/**
 * The private chat: messages sent and listed; a tap on a location, a head or a device's alarm
 * opens its screen; a chat opened without a name takes it from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialPrivateChatTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void messagesAreSentListedAndTheirTapsOpenTheirScreens() throws Exception {
		app = new AppDriver();
		SocialScreens.account(app, "13900100001", "王五");
		SocialScreens.account(app, "13900100002", "张三");
		SocialScreens.account(app, "13900100003", "李四");
		app.befriend("13900100001", "13900100002", SocialScreens.PASSWORD);
		MainActivity main = app.logIn("13900100001", SocialScreens.PASSWORD);
		SocialScreens.imConnected(app, "13900100001");
		String friend = String.valueOf(app.userId("13900100002"));

		VVFriendDetailActivity profile = SocialScreens.profile(app, main, 2, 1, "张三");
		profile.findViewById(R.id.btn_vvfrienddetail_talk).performClick();
		Activity chat = app.next(profile);
		assertEquals("张三", SocialScreens.text(chat, R.id.tvTitle));
		SocialScreens.say(chat, "你好");
		SocialScreens.say(chat, "");
		SocialScreens.say(chat, "今晚见");
		RongIM.getInstance().receiveMessage(RongIMClient.ConversationType.PRIVATE, friend, friend,
				LocationMessage.obtain(22.543099, 114.057868, "市民中心", null));
		ListView messages = SocialScreens.chatMessages(app, chat, 3);
		assertEquals(Arrays.asList("你好", "今晚见", "张三: [位置] 市民中心"), SocialScreens.chatTexts(messages));

		SocialScreens.tap(messages, 2);
		Intent location = shadowOf(chat).getNextStartedActivity();
		assertEquals(VVRecvLocationActivity.class.getName(), location.getComponent().getClassName());
		assertEquals("市民中心", ((LocationMessage) location.getParcelableExtra("location")).getPoi());
		SocialScreens.tapHead(messages, 2);
		Intent head = shadowOf(chat).getNextStartedActivity();
		assertEquals(VVFriendDetailActivity.class.getName(), head.getComponent().getClassName());
		assertEquals(app.userId("13900100002"), head.getLongExtra("customid", 0));
		SocialScreens.tapHead(messages, 0);
		assertNull(shadowOf(chat).getNextStartedActivity());

		// device messages: only an alarm opens its detail
		TextMessage alarm = TextMessage.obtain("车载定位器 超速报警");
		alarm.setExtra("{\"type\":1,\"alarmid\":77}");
		RongIM.getInstance().receiveMessage(RongIMClient.ConversationType.PRIVATE, "8", "8",
				TextMessage.obtain("车载定位器 已上线"));
		RongIM.getInstance().receiveMessage(RongIMClient.ConversationType.PRIVATE, "8", "8", alarm);
		AllMessageListActivity centre = SocialScreens.messages(app, main, 1);
		centre.findViewById(R.id.rel_allmessagelist_devicemsg).performClick();
		Activity devices = app.next(centre);
		ListView deviceMessages = SocialScreens.chatMessages(app, devices, 2);
		SocialScreens.tap(deviceMessages, 0);
		assertNull(shadowOf(devices).getNextStartedActivity());
		SocialScreens.tap(deviceMessages, 1);
		Intent detail = shadowOf(devices).getNextStartedActivity();
		assertEquals(AlarmDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(77, detail.getLongExtra("pushid", 0));

		// opened by the IM kit for someone not known here: the name comes from the server
		final Activity stranger = app.start(new Intent(Intent.ACTION_VIEW,
				Uri.parse("rong://meldevio.vvgps/conversation/private?targetId=" + app.userId("13900100003")))
				.setClass(chat, VVSingleChatActivity.class));
		SocialScreens.waitForTitle(app, stranger, "李四");
	}
}
