package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** Deleting a friend: after the confirmation, the friend, the chat with him and his tracking row go. */
@RunWith(RobolectricTestRunner.class)
public class SocialDeleteFriendTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	// the rows of the local cache that say the user tracked friendId
	private int trackingRows(long userId, long friendId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("vvgps.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor rows = db.rawQuery("select * from table_vvtrackrecord where mycustomid=? and vvid=? and idtype=1",
				new String[] { String.valueOf(userId), String.valueOf(friendId) });
		int count = rows.getCount();
		rows.close();
		db.close();
		return count;
	}

	@Test
	public void aConfirmedDeleteRemovesTheFriendHisChatAndHisTrackingRow() throws Exception {
		app = new AppDriver();
		SocialScreens.account(app, "13900050001", "王五");
		SocialScreens.account(app, "13900050002", "张三");
		app.befriend("13900050001", "13900050002", SocialScreens.PASSWORD);
		long me = app.userId("13900050001");
		long friend = app.userId("13900050002");
		MainActivity main = app.logIn("13900050001", SocialScreens.PASSWORD);

		// a chat with him, and his live position looked at once
		VVFriendDetailActivity profile = SocialScreens.profile(app, main, 2, 1, "张三");
		profile.findViewById(R.id.btn_vvfrienddetail_talk).performClick();
		SocialScreens.say(app.next(profile), "晚上见");
		Activity tracking = SocialScreens.homeEntry(app, main, "张三");
		SocialScreens.pause(tracking);
		assertEquals(1, trackingRows(me, friend));
		AllMessageListActivity messages = SocialScreens.messages(app, main, 1);
		ListView chats = (ListView) messages.findViewById(R.id.lv_allmessagelist_msglist);
		assertEquals(Arrays.asList("晚上见"), SocialScreens.texts(chats, R.id.tv_listitem_allmsglist_msg));

		// cancelled first, then confirmed
		profile = SocialScreens.profile(app, main, 2, 1, "张三");
		profile.findViewById(R.id.rel_vvfrienddetail_delfriend).performClick();
		Dialog confirm = SocialScreens.dialog(app);
		assertTrue(AppDriver.dialogTexts(confirm).contains("确认删除张三?"));
		AppDriver.clickInDialog(confirm, "取消");
		assertFalse(confirm.isShowing());
		assertFalse(profile.isFinishing());
		profile.findViewById(R.id.rel_vvfrienddetail_delfriend).performClick();
		AppDriver.clickInDialog(SocialScreens.dialog(app), "确认");
		app.waitForToast("删除好友成功!");
		assertTrue(profile.isFinishing());

		MyFriendListActivity contacts = SocialScreens.contacts(app, main, 1);
		assertEquals(Collections.singletonList("王五(自己)"),
				SocialScreens.texts((ListView) contacts.findViewById(R.id.lv_vvfriendlist_list), R.id.tv_friendname));
		assertTrue(RongIM.getInstance().getConversationList().isEmpty());
		assertEquals(0, trackingRows(me, friend));
	}
}
