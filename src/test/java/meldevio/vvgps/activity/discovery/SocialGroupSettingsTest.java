package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/**
 * Group settings, reached from the group chat: the member grid; renaming (not to an empty name);
 * the admin removes a member, which the chat is told; leaving closes the map, the chat and the
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialGroupSettingsTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void theAdminRenamesRemovesAMemberAndLeaves() throws Exception {
		app = new AppDriver();
		String pw = SocialScreens.PASSWORD;
		SocialScreens.account(app, "13900120001", "王五");
		SocialScreens.account(app, "13900120002", "张三");
		SocialScreens.account(app, "13900120003", "李四");
		app.befriend("13900120001", "13900120002", pw);
		app.befriend("13900120001", "13900120003", pw);
		app.sendAs("13900120001", pw, ApiUrls.createGroupUrl("家人",
				app.userId("13900120002") + "," + app.userId("13900120003")));
		MainActivity main = app.logIn("13900120001", pw);

		Activity map = SocialScreens.homeEntry(app, main, "家人");
		map.findViewById(R.id.btn_vvmonitorfriend_talk).performClick();
		VVGroupChatActivity chat = (VVGroupChatActivity) app.next(map);
		SocialScreens.pause(map);
		chat.findViewById(R.id.btnRight).performClick();
		final VVGroupConversationEditActivity settings = (VVGroupConversationEditActivity) app.next(chat);
		final GridView grid = (GridView) settings.findViewById(R.id.gv_vvgroupconversationedit_groupmember);
		SocialScreens.waitForRows(app, grid, 5);
		assertEquals(Arrays.asList("王五", "张三", "李四", "", ""), SocialScreens.texts(grid, R.id.tv_griditem_vvgroupmember_name));

		// renaming: an empty name is refused, a new one shown
		settings.findViewById(R.id.rel_vvgroupconversationedit_groupname).performClick();
		Dialog rename = SocialScreens.dialog(app);
		AppDriver.clickInDialog(rename, "确定");
		Dialog tip = SocialScreens.dialog(app);
		assertTrue(AppDriver.dialogTexts(tip).contains("新的群组名不能为空"));
		AppDriver.clickInDialog(tip, "确定");
		((EditText) rename.findViewById(R.id.et_creategroup_groupname)).setText("老家");
		AppDriver.clickInDialog(rename, "确定");
		app.waitFor(() -> SocialScreens.text(settings, R.id.tv_vvgroupconversationedit_groupname).equals("老家"));

		// the admin's "-" cell, then a member: he goes, and the chat is told
		SocialScreens.tap(grid, 4);
		assertEquals(View.VISIBLE, SocialScreens.row(grid, 2).findViewById(R.id.img_griditem_vvgroupmember_del).getVisibility());
		assertEquals(View.GONE, SocialScreens.row(grid, 0).findViewById(R.id.img_griditem_vvgroupmember_del).getVisibility());
		SocialScreens.tap(grid, 2);
		app.waitFor(() -> grid.getAdapter().getCount() == 4);
		assertEquals(Arrays.asList("王五", "张三", "", ""), SocialScreens.texts(grid, R.id.tv_griditem_vvgroupmember_name));
		ListView messages = SocialScreens.chatMessages(app, chat, 1);
		assertEquals(Arrays.asList("王五将 李四 移出群聊"), SocialScreens.chatTexts(messages));

		// leaving, after a cancelled first try, closes the map, the chat and the settings
		settings.findViewById(R.id.btn_vvgroupconversationedit_exit).performClick();
		AppDriver.clickInDialog(SocialScreens.dialog(app), "取消");
		assertFalse(settings.isFinishing());
		settings.findViewById(R.id.btn_vvgroupconversationedit_exit).performClick();
		AppDriver.clickInDialog(SocialScreens.dialog(app), "确定");
		app.waitFor(() -> settings.isFinishing());
		assertTrue(chat.isFinishing());
		assertTrue(map.isFinishing());
		MyFriendListActivity contacts = SocialScreens.contacts(app, main, 3);
		assertFalse(SocialScreens.texts((ListView) contacts.findViewById(R.id.lv_vvfriendlist_list), R.id.tv_friendname)
				.contains("老家"));
	}
}
