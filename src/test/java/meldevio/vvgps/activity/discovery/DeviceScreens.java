package meldevio.vvgps.activity.discovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.model.AlarmRecord;
import meldevio.vvgps.widget.HeaderGridView;

/** The taps on the home tab that the device tests share. */
class DeviceScreens {

	/** The home tab once its first reply is shown (the add entry and the user himself at least). */
	static DiscoveryActivity home(AppDriver app, MainActivity main) throws Exception {
		final DiscoveryActivity home = (DiscoveryActivity) app.tab(main, R.id.tab_item_1);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(home).size() >= 2;
			}
		});
		return home;
	}

	static HeaderGridView grid(DiscoveryActivity home) {
		return (HeaderGridView) home.findViewById(R.id.gv_discovery_objectlist);
	}

	/** The home grid's entry at index (0 is the add entry); the map header takes the 4 first cells. */
	static AlarmRecord entry(DiscoveryActivity home, int index) {
		return (AlarmRecord) grid(home).getAdapter().getItem(index + 4);
	}

	/** The names of the home grid's entries, in order. */
	static List<String> names(DiscoveryActivity home) {
		List<String> names = new ArrayList<String>();
		for (int i = 4; i < grid(home).getAdapter().getCount(); i++) {
			names.add(((AlarmRecord) grid(home).getAdapter().getItem(i)).name);
		}
		return names;
	}

	/** Waits until the grid lists name, and returns its index. */
	static int waitForEntry(AppDriver app, final DiscoveryActivity home, final String name) throws Exception {
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(home).contains(name);
			}
		});
		return names(home).indexOf(name);
	}

	static void tap(DiscoveryActivity home, int index) {
		grid(home).performItemClick(null, index + 4, 0);
	}

	/** A long press on the entry at index, as the grid hands it on; the dialog it opens. */
	static Dialog longPress(DiscoveryActivity home, int index) {
		grid(home).getOnItemLongClickListener().onItemLongClick(grid(home), null, index + 4, 0);
		return ShadowDialog.getLatestDialog();
	}

	/** The detail dialog that the quick card of the own device name opens, once loaded. */
	static Dialog detail(AppDriver app, Dialog card, String name) throws Exception {
		card.findViewById(R.id.rel_discovery_mydevicepopview_devicedetail).performClick();
		final Dialog detail = ShadowDialog.getLatestDialog();
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.tv_discovery_mydevicedetail_devicename).equals("(" + name + ")");
			}
		});
		return detail;
	}

	/** The scan screen, reached from the home tab's add entry and the hub's scan row. */
	static ScanBarcodeActivity scanScreen(AppDriver app, DiscoveryActivity home) throws Exception {
		// a phone in silent mode: no beep, whose sound file Robolectric cannot close on this JVM
		((AudioManager) home.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		tap(home, 0);
		AddObjectActivity hub = (AddObjectActivity) app.next(home);
		hub.findViewById(R.id.rel_addobject_scandevice).performClick();
		return (ScanBarcodeActivity) app.next(hub);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The views of a dialog whose text is label (a CustomDialog's title, message or button). */
	static View find(Dialog dialog, String label) {
		if (dialog == null) {
			return null;
		}
		List<View> views = new ArrayList<View>();
		views.add(dialog.getWindow().getDecorView());
		for (int i = 0; i < views.size(); i++) {
			View view = views.get(i);
			if (view instanceof TextView && view.getVisibility() == View.VISIBLE
					&& label.equals(((TextView) view).getText().toString())) {
				return view;
			}
			if (view instanceof ViewGroup) {
				for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
					views.add(((ViewGroup) view).getChildAt(j));
				}
			}
		}
		return null;
	}

	/** The latest dialog, which must show title; its button label is tapped. */
	static void answer(String title, String label) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (find(dialog, title) == null) {
			throw new AssertionError("the latest dialog does not show " + title);
		}
		find(dialog, label).performClick();
	}
}
