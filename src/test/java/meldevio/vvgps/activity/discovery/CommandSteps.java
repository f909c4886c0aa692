package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.model.AlarmRecord;
import meldevio.vvgps.util.HttpRequester;
import meldevio.vvgps.widget.HeaderGridView;

/**
 * Steps the Command tests share: from the app's start (a new account logged in through the
 * launcher, a seed device added to it) to the tracking screen of that device, and the taps on the
 * command screens.
 */
final class CommandSteps {

	static final String PASSWORD = "pw1234";

	// seed devices (stubs/server/standin/seed.txt)
	static final String CAR_IMEI = "358688000000182";      // GT700 小轿车, moving, keeps offline commands
	static final String WATCH_IMEI = "358688000000190";    // VV007 老人手表

	private CommandSteps() {
	}

	/** A new account with the device added, its home tab tapped open, the device's entry tapped. */
	static TrackActivity track(final AppDriver app, String phone, String imei, final String deviceName) throws Exception {
		MainActivity main = app.newUser(phone, PASSWORD);
		app.addDevice(imei);
		return track(app, main, deviceName);
	}

	/** The home tab of the main screen tapped open, the entry of the device named deviceName tapped. */
	static TrackActivity track(final AppDriver app, MainActivity main, final String deviceName) throws Exception {
		final DiscoveryActivity home = (DiscoveryActivity) app.tab(main, R.id.tab_item_1);
		final HeaderGridView grid = (HeaderGridView) home.findViewById(R.id.gv_discovery_objectlist);
		final int[] position = { -1 };
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 4; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
					if (deviceName.equals(((AlarmRecord) grid.getAdapter().getItem(i)).name)) {
						position[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		grid.performItemClick(null, position[0], 0);
		final TrackActivity track = (TrackActivity) app.next(home);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the status reply shows the owner's tabs, or a follower's remark
				return track.findViewById(R.id.tab_radiogroup).getVisibility() == View.VISIBLE
						|| track.findViewById(R.id.tv_mark).getVisibility() == View.VISIBLE;
			}
		});
		return track;
	}

	/**
	 * A new account, logged in through the launcher, follows the device (its id as the add reply
	 * gave it) with the app's follow URL, as the search screen's follow button sends it.
	 */
	static void follow(AppDriver app, String phone, String addReply) throws Exception {
		Matcher id = Pattern.compile("\"device_id\":(\\d+)").matcher(addReply);
		assertTrue(addReply, id.find());
		app.newUser(phone, PASSWORD);
		MainApp context = (MainApp) RuntimeEnvironment.getApplication();
		String reply = new HttpRequester().requestWithCookie(ApiUrls.followObjectUrl("v" + id.group(1), ""), context, context);
		assertTrue(reply, reply.contains("\"errorcode\":0"));
	}

	/** Taps a view and starts the screen it opens. */
	static Activity open(AppDriver app, Activity from, int viewId) throws Exception {
		from.findViewById(viewId).performClick();
		return app.next(from);
	}

	/** Waits until the list shows at least count rows. */
	static void waitForRows(AppDriver app, final ListView list, final int count) throws Exception {
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= count;
			}
		});
	}

	/** Taps the list row that shows text (in a TextView of the row). */
	static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shows(row, text)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		fail("no row " + text);
	}

	/** The text the row at position shows in its view textId. */
	static String rowText(AdapterView<?> list, int position, int textId) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	static boolean shows(View view, String text) {
		return find(view, text) != null;
	}

	/** Waits until the command screen's result bar shows text. */
	static void waitForResult(AppDriver app, final Activity screen, final String text) throws Exception {
		try {
			app.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return screen.findViewById(R.id.rel_CmdResult).getVisibility() == View.VISIBLE
							&& text.equals(result(screen));
				}
			});
		} catch (AssertionError e) {
			fail("result \"" + result(screen) + "\", expected \"" + text + "\"");
		}
	}

	static String result(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_CmdResult)).getText().toString();
	}

	/** The dialog shown last. */
	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the dialog's button (or any view) that shows text. */
	static void tap(Dialog dialog, String text) {
		View view = find(dialog.getWindow().getDecorView(), text);
		assertNotNull("no \"" + text + "\" in the dialog", view);
		view.performClick();
	}

	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The screen that child finished hands its result to parent, which started it for one. */
	static void returnTo(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void assertStarted(Activity from, Class<?> screen) {
		assertEquals(screen.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
	}
}
