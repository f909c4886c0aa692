package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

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

/** The group chat from the group map: its title and members from the server, its settings button. */
@RunWith(RobolectricTestRunner.class)
public class SocialGroupChatTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void theGroupChatKnowsItsMembersAndOpensItsSettings() throws Exception {
		app = new AppDriver();
		String pw = SocialScreens.PASSWORD;
		SocialScreens.account(app, "13900110001", "王五");
		SocialScreens.account(app, "13900110002", "张三");
		SocialScreens.account(app, "13900110003", "李四");
		app.befriend("13900110001", "13900110002", pw);
		app.befriend("13900110001", "13900110003", pw);
		String group = new org.json.JSONObject(app.sendAs("13900110001", pw, ApiUrls.createGroupUrl("家人",
				app.userId("13900110002") + "," + app.userId("13900110003")))).getString("friendqunid");
		MainActivity main = app.logIn("13900110001", pw);
		SocialScreens.imConnected(app, "13900110001");
		RongIM.getInstance().receiveMessage(RongIMClient.ConversationType.GROUP, group,
				String.valueOf(app.userId("13900110003")), TextMessage.obtain("今晚聚餐"));

		Activity map = SocialScreens.homeEntry(app, main, "家人");
		map.findViewById(R.id.btn_vvmonitorfriend_talk).performClick();
		final VVGroupChatActivity chat = (VVGroupChatActivity) app.next(map);
		SocialScreens.pause(map);
		assertEquals("家人", SocialScreens.text(chat, R.id.tvTitle));
		// the members the server names are known once the chat has loaded them
		app.waitFor(() -> chat.memberList.size() == 3);
		SocialScreens.say(chat, "好的");
		ListView messages = SocialScreens.chatMessages(app, chat, 2);
		assertEquals(Arrays.asList("李四: 今晚聚餐", "好的"), SocialScreens.chatTexts(messages));

		chat.findViewById(R.id.btnRight).performClick();
		Intent settings = shadowOf(chat).getNextStartedActivity();
		assertEquals(VVGroupConversationEditActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(Long.parseLong(group), settings.getLongExtra("groupid", 0));
		assertEquals("家人", settings.getStringExtra("groupname"));
	}
}
