package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** A friend request from a stranger's profile, with its verify text; the other side finds it in his message centre. */
@RunWith(RobolectricTestRunner.class)
public class SocialAddFriendTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void theRequestWithItsVerifyTextReachesTheOtherSide() throws Exception {
		app = new AppDriver();
		SocialScreens.account(app, "13900070001", "王五");
		SocialScreens.account(app, "13900070002", "张三");
		MainActivity main = app.logIn("13900070001", SocialScreens.PASSWORD);

		VVFriendDetailActivity stranger = SocialScreens.profileBySearch(app, main, "张三", "张三");
		stranger.findViewById(R.id.btn_vvfrienddetail_addfriend).performClick();
		AddFriendDetailActivity request = (AddFriendDetailActivity) app.next(stranger);
		assertEquals("发送请求", SocialScreens.text(request, R.id.tvTitle));
		EditText verify = (EditText) request.findViewById(R.id.et_remark);
		assertEquals("我是  王五", verify.getText().toString());
		verify.setText("我是你的同事王五");
		request.findViewById(R.id.relRight).performClick();
		app.waitForToast("好友请求发送成功!");
		assertTrue(request.isFinishing());

		main = app.logIn("13900070002", SocialScreens.PASSWORD);
		AllMessageListActivity messages = SocialScreens.messages(app, main, 1);
		ListView list = (ListView) messages.findViewById(R.id.lv_allmessagelist_msglist);
		assertEquals(Arrays.asList("王五"), SocialScreens.texts(list, R.id.tv_listitem_allmsglist_title));
		assertEquals(Arrays.asList("申请加您为好友"), SocialScreens.texts(list, R.id.tv_listitem_allmsglist_msg));
		SocialScreens.tap(list, 0);
		VVFriendRequestDetailActivity detail = (VVFriendRequestDetailActivity) app.next(messages);
		assertEquals("我是你的同事王五", SocialScreens.text(detail, R.id.tv_vvfriendrequestdetail_verification));
	}
}
