package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.util.ChatDataStore;

/**
 * The requests of the message centre: friend requests (accepted on the list, rejected on their
 * detail) and follow requests for my device (accepted, rejected by a long press); the requesters
 * see the result.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialRequestAnswerTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private ListView list(AllMessageListActivity messages) {
		return (ListView) messages.findViewById(R.id.lv_allmessagelist_msglist);
	}

	private int rowOf(ListView list, String title, String message) {
		List<String> titles = SocialScreens.texts(list, R.id.tv_listitem_allmsglist_title);
		List<String> messages = SocialScreens.texts(list, R.id.tv_listitem_allmsglist_msg);
		for (int i = 0; i < titles.size(); i++) {
			if (titles.get(i).equals(title) && messages.get(i).equals(message)) {
				return i;
			}
		}
		fail(title + " / " + message + " not in " + titles + " " + messages);
		return -1;
	}

	@Test
	public void friendAndFollowRequestsAreAcceptedOrRejectedAndTheRequestersSeeIt() throws Exception {
		app = new AppDriver();
		SocialScreens.account(app, "13900060001", "王五");
		SocialScreens.account(app, "13900060002", "张三");
		SocialScreens.account(app, "13900060003", "李四");
		String pw = SocialScreens.PASSWORD;
		// my device asks who may follow it; 张三 and 李四 ask, and both ask to be friends
		ChatDataStore urls = new ChatDataStore();
		urls.setData("358688000000158");
		app.sendAs("13900060001", pw, urls.getData());
		app.sendAs("13900060001", pw, ApiUrls.getSetVerifyUrl("80001", 1));
		app.sendAs("13900060002", pw, ApiUrls.addFriendUrl(app.userId("13900060001"), "我是张三", "1"));
		app.sendAs("13900060003", pw, ApiUrls.addFriendUrl(app.userId("13900060001"), "我是李四", "1"));
		app.sendAs("13900060002", pw, ApiUrls.followObjectUrl("80001", "张三想关注"));
		app.sendAs("13900060003", pw, ApiUrls.followObjectUrl("80001", "李四想关注"));

		MainActivity main = app.logIn("13900060001", pw);
		AllMessageListActivity messages = SocialScreens.messages(app, main, 4);
		ListView list = list(messages);
		View row = SocialScreens.row(list, rowOf(list, "张三", "请求关注设备 车载定位器"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.rel_listitem_allmsglist_notifyoper).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.rel_listitem_allmsglist_messagetime).getVisibility());

		// 李四's friend request, accepted on the list: his profile opens, as a friend's
		SocialScreens.row(list, rowOf(list, "李四", "申请加您为好友")).findViewById(R.id.btn_listitem_allmsglist_accept)
				.performClick();
		VVFriendDetailActivity profile = (VVFriendDetailActivity) app.next(messages);
		SocialScreens.waitForTitle(app, profile, "李四");
		assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_vvfrienddetail_talk).getVisibility());

		// 张三's friend request, rejected on its detail
		messages = SocialScreens.messages(app, main, 3);
		list = list(messages);
		SocialScreens.tap(list, rowOf(list, "张三", "申请加您为好友"));
		VVFriendRequestDetailActivity request = (VVFriendRequestDetailActivity) app.next(messages);
		assertEquals("张三", SocialScreens.text(request, R.id.tv_vvfriendrequestdetail_name));
		assertEquals("我是张三", SocialScreens.text(request, R.id.tv_vvfriendrequestdetail_verification));
		request.findViewById(R.id.btn_vvfriendrequestdetail_reject).performClick();
		app.waitForToast("拒绝好友请求成功!");
		assertTrue(request.isFinishing());

		// 张三 may follow my device, 李四 not; a long press cancelled first changes nothing
		messages = SocialScreens.messages(app, main, 2);
		list = list(messages);
		SocialScreens.row(list, rowOf(list, "张三", "请求关注设备 车载定位器"))
				.findViewById(R.id.btn_listitem_allmsglist_accept).performClick();
		SocialScreens.waitForRows(app, list, 1);
		int follow = rowOf(list, "李四", "请求关注设备 车载定位器");
		list.getOnItemLongClickListener().onItemLongClick(list, null, follow, follow);
		Dialog reject = SocialScreens.dialog(app);
		assertTrue(AppDriver.dialogTexts(reject).contains("确认删除该会话?"));
		AppDriver.clickInDialog(reject, "取消");
		assertEquals(1, list.getAdapter().getCount());
		list.getOnItemLongClickListener().onItemLongClick(list, null, follow, follow);
		AppDriver.clickInDialog(SocialScreens.dialog(app), "确认");
		SocialScreens.waitForRows(app, list, 0);

		// the requesters' side: 李四 is my friend, 张三 is not but sees my device
		main = app.logIn("13900060003", pw);
		MyFriendListActivity contacts = SocialScreens.contacts(app, main, 2);
		assertEquals(Arrays.asList("李四(自己)", "王五"),
				SocialScreens.texts((ListView) contacts.findViewById(R.id.lv_vvfriendlist_list), R.id.tv_friendname));
		assertFalse(DeviceScreens.names(DeviceScreens.home(app, main)).contains("车载定位器"));
		main = app.logIn("13900060002", pw);
		SocialScreens.contacts(app, main, 1);
		DiscoveryActivity home = DeviceScreens.home(app, main);
		DeviceScreens.waitForEntry(app, home, "车载定位器");
	}
}
