package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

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
 * The party: everyone types the same 4 digits, sees the group found for them with its members,
 * joins it and lands in its chat; a group gone meanwhile is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialPartyTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private static final int[] KEYS = { R.id.tv_launchparty_num0, R.id.tv_launchparty_num1, R.id.tv_launchparty_num2,
			R.id.tv_launchparty_num3, R.id.tv_launchparty_num4, R.id.tv_launchparty_num5, R.id.tv_launchparty_num6,
			R.id.tv_launchparty_num7, R.id.tv_launchparty_num8, R.id.tv_launchparty_num9 };

	private LaunchPartyActivity party(MainActivity main, String digits) throws Exception {
		AddObjectActivity hub = SocialScreens.addHub(app, main);
		hub.findViewById(R.id.rel_addobject_launchparty).performClick();
		LaunchPartyActivity party = (LaunchPartyActivity) app.next(hub);
		for (char digit : digits.toCharArray()) {
			party.findViewById(digit == '<' ? R.id.img_launchparty_del : KEYS[digit - '0']).performClick();
		}
		return party;
	}

	private GridView found(LaunchPartyActivity party, int members) throws Exception {
		app.waitFor(() -> party.findViewById(R.id.rel_launchparty_joingroup).getVisibility() == View.VISIBLE);
		GridView grid = (GridView) party.findViewById(R.id.gv_launchparty_memberlist);
		SocialScreens.waitForRows(app, grid, members);
		return grid;
	}

	@Test
	public void theSameCodeBringsEveryoneIntoOneGroup() throws Exception {
		app = new AppDriver();
		String pw = SocialScreens.PASSWORD;
		SocialScreens.account(app, "13900140001", "王五");
		SocialScreens.account(app, "13900140002", "张三");
		SocialScreens.account(app, "13900140003", "李四");

		// the first one, with a wrong digit taken back, makes the group
		MainActivity main = app.logIn("13900140001", pw);
		LaunchPartyActivity party = party(main, "129<34");
		GridView grid = found(party, 1);
		assertEquals(View.GONE, party.findViewById(R.id.rel_launchparty_virtualkeyboard).getVisibility());
		assertEquals(R.drawable.num3, shadowOf(party.findViewById(R.id.tv_launchparty_displaythirdnum).getBackground())
				.getCreatedFromResId());
		assertEquals(Arrays.asList("王五"), SocialScreens.texts(grid, R.id.tv_griditem_findgroupbycode_name));
		party.findViewById(R.id.btn_launchparty_joingroup).performClick();
		VVGroupChatActivity chat = (VVGroupChatActivity) app.next(party);
		assertEquals("聚会1234", SocialScreens.text(chat, R.id.tvTitle));
		assertTrue(party.isFinishing());

		main = app.logIn("13900140002", pw);
		party = party(main, "1234");
		found(party, 1);
		party.findViewById(R.id.btn_launchparty_joingroup).performClick();
		chat = (VVGroupChatActivity) app.next(party);
		assertEquals("聚会1234", SocialScreens.text(chat, R.id.tvTitle));
		String group = chat.getIntent().getData().getQueryParameter("targetId");

		// the third sees both; the group is dismissed before he joins
		main = app.logIn("13900140003", pw);
		party = party(main, "1234");
		grid = found(party, 2);
		assertEquals(Arrays.asList("王五", "张三"), SocialScreens.texts(grid, R.id.tv_griditem_findgroupbycode_name));
		app.sendAs("13900140001", pw, ApiUrls.dismissGroupUrl(group));
		party.findViewById(R.id.btn_launchparty_joingroup).performClick();
		// the join's parser keeps no server text: the screen's general words show
		app.waitForToast("网络不给力");
		assertFalse(party.isFinishing());
		SocialScreens.pause(party);
	}
}
