package meldevio.vvgps.activity.discovery;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;

import io.rong.imkit.RongIM;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** The accounts and taps the social tests share. */
public class SocialScreens {

	public static final String PASSWORD = "pw1234";

	/** Registers phone and gives it a nickname, through the app's URLs. */
	public static void account(AppDriver app, String phone, String nickname) throws Exception {
		app.register(phone, PASSWORD);
		app.sendAs(phone, PASSWORD, ApiUrls.buildNicknameUrl(nickname));
	}

	/** The home tab's contacts entry: the contact list once it shows count rows. */
	public static MyFriendListActivity contacts(AppDriver app, MainActivity main, int count) throws Exception {
		Activity home = app.tab(main, R.id.tab_item_1);
		home.findViewById(R.id.rel_discovery_maillist).performClick();
		MyFriendListActivity contacts = (MyFriendListActivity) app.next(home);
		waitForRows(app, (ListView) contacts.findViewById(R.id.lv_vvfriendlist_list), count);
		return contacts;
	}

	/** The home tab's message entry: the message centre once it shows count rows. */
	public static AllMessageListActivity messages(AppDriver app, MainActivity main, int count) throws Exception {
		Activity home = app.tab(main, R.id.tab_item_1);
		home.findViewById(R.id.rel_discovery_msg).performClick();
		AllMessageListActivity messages = (AllMessageListActivity) app.next(home);
		waitForRows(app, (ListView) messages.findViewById(R.id.lv_allmessagelist_msglist), count);
		return messages;
	}

	/** The home grid's first entry: the "add" hub. */
	public static AddObjectActivity addHub(AppDriver app, MainActivity main) throws Exception {
		DiscoveryActivity home = DeviceScreens.home(app, main);
		DeviceScreens.tap(home, 0);
		return (AddObjectActivity) app.next(home);
	}

	/** The add hub's search with keyword typed and sent: the search screen once it shows count results. */
	public static SearchObjectActivity search(AppDriver app, MainActivity main, String keyword, int count) throws Exception {
		AddObjectActivity hub = addHub(app, main);
		hub.findViewById(R.id.tv_addobject_search).performClick();
		SearchObjectActivity search = (SearchObjectActivity) app.next(hub);
		((EditText) search.findViewById(R.id.et_searchobject_search)).setText(keyword);
		search.findViewById(R.id.btn_searchobject_go).performClick();
		waitForRows(app, (ListView) search.findViewById(R.id.lv_searchobject_result), count);
		return search;
	}

	/** A user's profile found by the add hub's search, once it shows the user's name. */
	public static VVFriendDetailActivity profileBySearch(AppDriver app, MainActivity main, String keyword, String name)
			throws Exception {
		SearchObjectActivity search = search(app, main, keyword, 1);
		tap((ListView) search.findViewById(R.id.lv_searchobject_result), 0);
		VVFriendDetailActivity profile = (VVFriendDetailActivity) app.next(search);
		waitForTitle(app, profile, name);
		return profile;
	}

	/** A friend's profile from the contact list of count rows, the friend's row at position. */
	public static VVFriendDetailActivity profile(AppDriver app, MainActivity main, int count, int position, String name)
			throws Exception {
		MyFriendListActivity contacts = contacts(app, main, count);
		tap((ListView) contacts.findViewById(R.id.lv_vvfriendlist_list), position);
		VVFriendDetailActivity profile = (VVFriendDetailActivity) app.next(contacts);
		waitForTitle(app, profile, name);
		return profile;
	}

	/** A home grid entry (a friend, a group) tapped: the screen it opens. */
	public static Activity homeEntry(AppDriver app, MainActivity main, String name) throws Exception {
		DiscoveryActivity home = DeviceScreens.home(app, main);
		DeviceScreens.tap(home, DeviceScreens.waitForEntry(app, home, name));
		return app.next(home);
	}

	/** Waits until the IM kit is connected as the account phone. */
	public static void imConnected(final AppDriver app, String phone) throws Exception {
		final String id = String.valueOf(app.userId(phone));
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RongIM.getInstance() != null && id.equals(RongIM.getInstance().getCurrentUserId());
			}
		});
	}

	/** The message list of a chat screen, once it shows count messages. */
	public static ListView chatMessages(AppDriver app, Activity chat, int count) throws Exception {
		ListView list = (ListView) chat.findViewById(R.id.conversation_message_list);
		waitForRows(app, list, count);
		return list;
	}

	/** The texts of a chat's message list. */
	public static List<String> chatTexts(ListView messages) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < messages.getAdapter().getCount(); i++) {
			texts.add(((TextView) ((ViewGroup) row(messages, i)).getChildAt(1)).getText().toString());
		}
		return texts;
	}

	/** A tap on the sender's head of a chat message. */
	public static void tapHead(ListView messages, int position) {
		((ViewGroup) row(messages, position)).getChildAt(0).performClick();
	}

	/** text typed into a chat's message bar and sent. */
	public static void say(Activity chat, String text) {
		ViewGroup bar = (ViewGroup) chat.findViewById(R.id.conversation_message_bar_message_bar);
		((EditText) bar.getChildAt(1)).setText(text);
		bar.getChildAt(2).performClick();
	}

	/** phone reports its position, as LocationUploader does. */
	public static void position(AppDriver app, String phone, double latitude, double longitude, int speed) throws Exception {
		app.sendAs(phone, PASSWORD, ApiUrls.reportPositionUrl(app.userId(phone), 3, latitude, longitude, speed, 0));
	}

	/** A tap on a map marker: at its point, a little above it (markers hang above their point). */
	public static void tapMarker(MapView map, OverlayItem item) {
		Point pixel = map.getProjection().toPixels(item.getPoint(), null);
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pixel.x + 1, pixel.y - 2, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pixel.x + 1, pixel.y - 2, 0));
	}

	/** The items of the map's itemized overlays. */
	public static List<OverlayItem> markers(MapView map) {
		List<OverlayItem> items = new ArrayList<OverlayItem>();
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof ItemizedOverlay) {
				for (int i = 0; i < ((ItemizedOverlay<?>) overlay).size(); i++) {
					items.add(((ItemizedOverlay<?>) overlay).getItem(i));
				}
			}
		}
		return items;
	}

	/** The screen goes to the background, as when another one covers it (its timers stop). */
	public static void pause(Activity screen) {
		new Instrumentation().callActivityOnPause(screen);
	}

	/** The dialog shown last, once it shows. */
	public static Dialog dialog(AppDriver app) throws Exception {
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The dialog shown last, once it shows text. */
	public static Dialog dialogWith(AppDriver app, final String text) throws Exception {
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				return latest != null && latest.isShowing() && AppDriver.dialogTexts(latest).contains(text);
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	public static void waitForTitle(AppDriver app, final Activity screen, final String title) throws Exception {
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(screen, R.id.tvTitle).equals(title);
			}
		});
	}

	public static void waitForRows(AppDriver app, final AbsListView list, final int count) throws Exception {
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/** The row the list's adapter shows at position. */
	public static View row(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of the view textId in each row of the list. */
	public static List<String> texts(AbsListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** A tap on the list's row at position, as the list hands it on. */
	public static void tap(AbsListView list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
