package meldevio.vvgps.thirdparty.rongcloud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.discovery.SocialScreens;
import meldevio.vvgps.activity.discovery.VVFriendDetailActivity;
import meldevio.vvgps.activity.mine.MainActivity;

/**
 * My location sent in a chat: the places near my fix, the first one chosen, another one picked
 * and sent into the conversation; leaving the screen sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSendLocationTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private int chosen(ListView list, int position) {
		return SocialScreens.row(list, position).findViewById(R.id.img_listitem_searchaddress_ischoosed).getVisibility();
	}

	// the chat's message bar's location button: the place picker
	private VVSendLocationActivity picker(Activity chat) throws Exception {
		((ViewGroup) chat.findViewById(R.id.conversation_message_bar_message_bar)).getChildAt(0).performClick();
		return (VVSendLocationActivity) app.next(chat);
	}

	@Test
	public void aPlaceNearMyFixIsSentIntoTheChat() throws Exception {
		app = new AppDriver();
		SocialScreens.account(app, "13900170001", "王五");
		SocialScreens.account(app, "13900170002", "张三");
		app.befriend("13900170001", "13900170002", SocialScreens.PASSWORD);
		MainActivity main = app.logIn("13900170001", SocialScreens.PASSWORD);
		VVFriendDetailActivity friend = SocialScreens.profile(app, main, 2, 1, "张三");
		friend.findViewById(R.id.btn_vvfrienddetail_talk).performClick();
		final Activity chat = app.next(friend);
		ListView messages = (ListView) chat.findViewById(R.id.conversation_message_list);

		// leaving without sending sends nothing
		VVSendLocationActivity picker = picker(chat);
		picker.findViewById(R.id.relLeft).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(0, messages.getAdapter().getCount());

		picker = picker(chat);
		Location phone = new Location(LocationManager.GPS_PROVIDER);
		phone.setLatitude(22.5439);
		phone.setLongitude(114.0596);
		phone.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) picker.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(phone);
		ListView places = (ListView) picker.findViewById(R.id.sendlocation_listview);
		SocialScreens.waitForRows(app, places, 3);
		assertEquals(Arrays.asList("市民中心", "会展中心", "华强北"),
				SocialScreens.texts(places, R.id.tv_listitem_searchaddress_address));
		assertEquals(View.VISIBLE, chosen(places, 0));
		SocialScreens.tap(places, 1);
		assertEquals(View.GONE, chosen(places, 0));
		assertEquals(View.VISIBLE, chosen(places, 1));
		picker.findViewById(R.id.relRight).performClick();
		assertTrue(picker.isFinishing());
		SocialScreens.chatMessages(app, chat, 1);
		assertEquals(Arrays.asList("[位置] 会展中心"), SocialScreens.chatTexts(messages));
	}
}
