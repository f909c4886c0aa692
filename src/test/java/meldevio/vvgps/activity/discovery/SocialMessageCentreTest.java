package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/**
 * The message centre: the chats of the IM kit with the server's names, their last message and
 * time, newest first, with the requests; the device messages only as a badge and an entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialMessageCentreTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void chatsAndRequestsAreListedNewestFirstAndOpenTheirChat() throws Exception {
		app = new AppDriver();
		String pw = SocialScreens.PASSWORD;
		SocialScreens.account(app, "13900080001", "王五");
		SocialScreens.account(app, "13900080002", "张三");
		SocialScreens.account(app, "13900080003", "李四");
		SocialScreens.account(app, "13900080004", "赵六");
		app.befriend("13900080001", "13900080002", pw);
		app.befriend("13900080001", "13900080003", pw);
		String group = new org.json.JSONObject(app.sendAs("13900080001", pw, ApiUrls.createGroupUrl("家人",
				app.userId("13900080002") + "," + app.userId("13900080003")))).getString("friendqunid");
		app.sendAs("13900080004", pw, ApiUrls.addFriendUrl(app.userId("13900080001"), "我是赵六", "1"));

		// 张三 writes to me; then 李四 writes in the group and a device reports
		MainActivity main = app.logIn("13900080002", pw);
		VVFriendDetailActivity profile = SocialScreens.profile(app, main, 3, 1, "王五");
		profile.findViewById(R.id.btn_vvfrienddetail_talk).performClick();
		SocialScreens.say(app.next(profile), "在吗");
		main = app.logIn("13900080001", pw);
		app.waitFor(() -> RongIM.getInstance() != null
				&& String.valueOf(app.userId("13900080001")).equals(RongIM.getInstance().getCurrentUserId()));
		RongIM.getInstance().receiveMessage(RongIMClient.ConversationType.GROUP, group,
				String.valueOf(app.userId("13900080003")), TextMessage.obtain("今晚聚餐"));
		RongIM.getInstance().receiveMessage(RongIMClient.ConversationType.PRIVATE, "8", "8",
				TextMessage.obtain("车载定位器 超速报警"));

		final AllMessageListActivity messages = SocialScreens.messages(app, main, 3);
		final ListView list = (ListView) messages.findViewById(R.id.lv_allmessagelist_msglist);
		app.waitFor(() -> SocialScreens.texts(list, R.id.tv_listitem_allmsglist_title).get(0).equals("家人"));
		assertEquals(Arrays.asList("家人", "张三", "赵六"), SocialScreens.texts(list, R.id.tv_listitem_allmsglist_title));
		assertEquals(Arrays.asList("今晚聚餐", "在吗", "申请加您为好友"),
				SocialScreens.texts(list, R.id.tv_listitem_allmsglist_msg));
		List<String> times = SocialScreens.texts(list, R.id.tv_listitem_allmsglist_lastmsgtime);
		assertTrue(times.get(0), times.get(0).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		for (int i = 0; i < 2; i++) {
			assertEquals(View.VISIBLE,
					SocialScreens.row(list, i).findViewById(R.id.img_listitem_allmsglist_unreadcount).getVisibility());
		}
		assertEquals(View.VISIBLE, messages.findViewById(R.id.img_allmessagelist_hasdevicemsg).getVisibility());

		// a tap opens the chat; the device messages have their own entry, without a message bar
		SocialScreens.tap(list, 1);
		VVSingleChatActivity chat = (VVSingleChatActivity) app.next(messages);
		assertEquals("张三", SocialScreens.text(chat, R.id.tvTitle));
		SocialScreens.tap(list, 0);
		Intent groupChat = shadowOf(messages).getNextStartedActivity();
		assertEquals(VVGroupChatActivity.class.getName(), groupChat.getComponent().getClassName());
		assertEquals(group, groupChat.getStringExtra("groupid"));
		messages.findViewById(R.id.rel_allmessagelist_devicemsg).performClick();
		VVSingleChatActivity devices = (VVSingleChatActivity) app.next(messages);
		assertEquals("设备消息", SocialScreens.text(devices, R.id.tvTitle));
		assertEquals(View.GONE, devices.findViewById(R.id.conversation_message_bar_message_bar).getVisibility());

		// a long press removes a chat from the list
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AppDriver.clickInDialog(SocialScreens.dialog(app), "确认");
		app.waitFor(() -> SocialScreens.texts(list, R.id.tv_listitem_allmsglist_title).equals(Arrays.asList("张三", "赵六")));
	}
}
