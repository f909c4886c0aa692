package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static meldevio.vvgps.activity.discovery.DeviceScreens.*;

import android.app.Dialog;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/** Hiding an own device from its followers' maps, and showing it again. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHideTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private static int icon(View view) {
		return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The quick card of my device at index, once its detail (and hidden state) arrived. */
	private Dialog card(DiscoveryActivity home, int index, int shownIcon) throws Exception {
		Dialog card = longPress(home, index);
		View hidden = card.findViewById(R.id.img_discovery_mydevicepopview_hidestatus);
		app.waitFor(() -> icon(hidden) == shownIcon);
		return card;
	}

	@Test
	public void theQuickCardHidesMyDeviceFromItsFollowersAndShowsItAgain() throws Exception {
		app = new AppDriver();
		app.newUser("13900000541", "pw1234");
		app.addDevice("358688000000158");
		app.addDevice("358688000000174");
		app.newUser("13900000542", "pw1234");
		app.send(ApiUrls.followObjectUrl("v1", null));
		app.send(ApiUrls.followObjectUrl("v3", null));

		DiscoveryActivity home = home(app, app.logIn("13900000541", "pw1234"));
		Dialog card = card(home, waitForEntry(app, home, "车载定位器"), R.drawable.icon_devicenothide);
		View hidden = card.findViewById(R.id.img_discovery_mydevicepopview_hidestatus);
		card.findViewById(R.id.rel_discovery_mydevicepopview_hidedevice).performClick();
		app.waitFor(() -> icon(hidden) == R.drawable.icon_devicehide);

		DiscoveryActivity follower = home(app, app.logIn("13900000542", "pw1234"));
		assertEquals("车载定位器等人位置不可见", text(follower, R.id.discovery_head_unvisiblemember));
		assertEquals(View.VISIBLE, follower.findViewById(R.id.discovery_head_unvisiblemember).getVisibility());

		home = home(app, app.logIn("13900000541", "pw1234"));
		card = card(home, waitForEntry(app, home, "车载定位器"), R.drawable.icon_devicehide);
		card.findViewById(R.id.rel_discovery_mydevicepopview_hidedevice).performClick();
		View shown = card.findViewById(R.id.img_discovery_mydevicepopview_hidestatus);
		app.waitFor(() -> icon(shown) == R.drawable.icon_devicenothide);

		follower = home(app, app.logIn("13900000542", "pw1234"));
		assertEquals(View.GONE, follower.findViewById(R.id.discovery_head_unvisiblemember).getVisibility());
	}
}
