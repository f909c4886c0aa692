package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/**
 * The followers of my device (listed, some deleted) and a follower's own
 * remark on the device it follows.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandFollowersTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void theOwnerListsTheFollowersAndDeletesOne() throws Exception {
		app = new AppDriver();
		app.newUser("13900000691", CommandSteps.PASSWORD);
		String added = app.addDevice(CommandSteps.CAR_IMEI);
		CommandSteps.follow(app, "13900000692", added);
		CommandSteps.follow(app, "13900000693", added);

		TrackActivity track = CommandSteps.track(app, app.logIn("13900000691", CommandSteps.PASSWORD), "小轿车");
		EditDeviceActivity settings = CommandDeviceSettingsTest.settings(app, track);
		assertEquals("2人", CommandSteps.text(settings, R.id.tv_editdevice_fansnum));
		DeviceAttentionerListActivity followers = (DeviceAttentionerListActivity) CommandSteps.open(app, settings,
				R.id.rel_editdevice_attentionerlist);
		GridView grid = (GridView) followers.findViewById(R.id.deviceattentionlist_gridview_attentionlist);
		app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertEquals("13900000692", CommandSteps.rowText(grid, 0, R.id.tv_attentioner_name));
		assertEquals("13900000693", CommandSteps.rowText(grid, 1, R.id.tv_attentioner_name));
		View delete = followers.findViewById(R.id.deviceattentionlist_btn_del);
		assertFalse("nothing chosen: delete takes no tap", delete.isClickable());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertTrue(delete.isClickable());
		delete.performClick();
		app.waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("13900000693", CommandSteps.rowText(grid, 0, R.id.tv_attentioner_name));
		assertFalse(delete.isClickable());

		settings.findViewById(R.id.relLeft).performClick();
		CommandSteps.returnTo(track, settings);
		assertEquals("1人", CommandSteps.text(CommandDeviceSettingsTest.settings(app, track), R.id.tv_editdevice_fansnum));
	}

	@Test
	public void aFollowerGivesTheDeviceItsOwnRemark() throws Exception {
		app = new AppDriver();
		app.newUser("13900000694", CommandSteps.PASSWORD);
		CommandSteps.follow(app, "13900000695", app.addDevice(CommandSteps.CAR_IMEI));

		TrackActivity track = CommandSteps.track(app, app.logIn("13900000695", CommandSteps.PASSWORD), "小轿车");
		assertEquals(View.VISIBLE, track.findViewById(R.id.tv_mark).getVisibility());
		EditAttentionMarkActivity mark = (EditAttentionMarkActivity) CommandSteps.open(app, track, R.id.tv_mark);
		android.widget.EditText field = (android.widget.EditText) mark.findViewById(R.id.et_editattentionmark_mark);
		assertEquals("小轿车", field.getText().toString());

		field.setText("");
		mark.findViewById(R.id.relRight).performClick();
		app.waitForToast("修改备注失败!");
		assertFalse(mark.isFinishing());

		field.setText("邻居的车");
		mark.findViewById(R.id.relRight).performClick();
		app.waitForToast("修改备注成功!");
		CommandSteps.returnTo(track, mark);
		assertEquals("邻居的车", CommandSteps.text(track, R.id.tvTitle));

		// the home tab lists the device under the remark now
		CommandSteps.track(app, app.logIn("13900000695", CommandSteps.PASSWORD), "邻居的车");
	}
}
