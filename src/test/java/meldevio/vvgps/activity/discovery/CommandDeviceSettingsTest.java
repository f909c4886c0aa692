package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.util.PhoneValidator;

/**
 * The device settings page of the tracking screen's setting tab (detail, the
 * verify and hidden switches), and its name, SIM and icon editors, whose results return to the
 * page and to the tracking screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandDeviceSettingsTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	static EditDeviceActivity settings(AppDriver app, TrackActivity track) throws Exception {
		EditDeviceActivity settings = (EditDeviceActivity) CommandSteps.open(app, track, R.id.tab_btn_setting);
		app.waitFor(() -> CommandSteps.text(settings, R.id.tv_editdevice_imei).length() > 0);
		return settings;
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void theDetailIsShownAndTheVerifyAndHiddenSwitchesAreSaved() throws Exception {
		app = new AppDriver();
		TrackActivity track = CommandSteps.track(app, "13900000671", CommandSteps.CAR_IMEI, "小轿车");
		EditDeviceActivity settings = settings(app, track);
		assertEquals("设备详情", CommandSteps.text(settings, R.id.tvTitle));
		assertEquals("设备短号: 80004", CommandSteps.text(settings, R.id.tv_editdevice_vvnum));
		assertEquals("小轿车", CommandSteps.text(settings, R.id.tv_editdevice_nickname));
		assertEquals("358688000000182", CommandSteps.text(settings, R.id.tv_editdevice_imei));
		assertEquals("GT700", CommandSteps.text(settings, R.id.tv_editdevice_devicetype));
		assertEquals("13800138004", CommandSteps.text(settings, R.id.tv_editdevice_sim));
		assertEquals("无", CommandSteps.text(settings, R.id.tv_editdevice_fencestatus));
		assertEquals("0人", CommandSteps.text(settings, R.id.tv_editdevice_fansnum));
		assertEquals(R.drawable.icon_devicenothide, background(settings.findViewById(R.id.img_editdevice_verify)));
		assertEquals(R.drawable.icon_devicenothide, background(settings.findViewById(R.id.img_editdevice_hidden)));

		settings.findViewById(R.id.img_editdevice_verify).performClick();
		app.waitFor(() -> background(settings.findViewById(R.id.img_editdevice_verify)) == R.drawable.icon_devicehide);
		settings.findViewById(R.id.img_editdevice_hidden).performClick();
		app.waitFor(() -> background(settings.findViewById(R.id.img_editdevice_hidden)) == R.drawable.icon_devicehide);
		settings.findViewById(R.id.relLeft).performClick();
		CommandSteps.returnTo(track, settings);

		EditDeviceActivity again = settings(app, track);
		assertEquals(R.drawable.icon_devicehide, background(again.findViewById(R.id.img_editdevice_verify)));
		assertEquals(R.drawable.icon_devicehide, background(again.findViewById(R.id.img_editdevice_hidden)));
	}

	@Test
	public void aRenameReturnsToTheSettingsPageAndTheTrackingScreen() throws Exception {
		app = new AppDriver();
		TrackActivity track = CommandSteps.track(app, "13900000672", CommandSteps.CAR_IMEI, "小轿车");
		EditDeviceActivity settings = settings(app, track);
		EditDeviceNameActivity name = (EditDeviceNameActivity) CommandSteps.open(app, settings, R.id.rel_editdevice_nickname);
		EditText field = (EditText) name.findViewById(R.id.et_editdevicename_name);
		assertEquals("小轿车", field.getText().toString());

		field.setText("");
		name.findViewById(R.id.relRight).performClick();
		app.waitForToast("修改设备昵称失败!");
		assertFalse(name.isFinishing());

		field.setText("我的车");
		name.findViewById(R.id.relRight).performClick();
		app.waitForToast("修改设备昵称成功!");
		CommandSteps.returnTo(settings, name);
		assertEquals("我的车", CommandSteps.text(settings, R.id.tv_editdevice_nickname));

		settings.findViewById(R.id.relLeft).performClick();
		CommandSteps.returnTo(track, settings);
		assertEquals("我的车", CommandSteps.text(track, R.id.tvTitle));
		assertEquals("我的车", CommandSteps.text(settings(app, track), R.id.tv_editdevice_nickname));
	}

	@Test
	public void aNewSimNumberIsSavedAndShown() throws Exception {
		app = new AppDriver();
		TrackActivity track = CommandSteps.track(app, "13900000673", CommandSteps.CAR_IMEI, "小轿车");
		EditDeviceActivity settings = settings(app, track);
		EditDeviceSimActivity sim = (EditDeviceSimActivity) CommandSteps.open(app, settings, R.id.rel_editdevice_sim);
		EditText field = (EditText) sim.findViewById(R.id.et_editdevicesim_name);
		assertEquals("13800138004", field.getText().toString());

		field.setText("1391234567");
		sim.findViewById(R.id.relRight).performClick();
		assertEquals("请填写正确的手机号码!", ShadowToast.getTextOfLatestToast());

		field.setText("13912345678");
		sim.findViewById(R.id.relRight).performClick();
		app.waitForToast("修改设备SIM卡号成功!");
		CommandSteps.returnTo(settings, sim);
		assertEquals("13912345678", CommandSteps.text(settings, R.id.tv_editdevice_sim));

		settings.findViewById(R.id.relLeft).performClick();
		CommandSteps.returnTo(track, settings);
		assertEquals("13912345678", CommandSteps.text(settings(app, track), R.id.tv_editdevice_sim));
	}

	@Test
	public void aPickedIconIsSavedAndGoesBackToTheTrackingScreen() throws Exception {
		app = new AppDriver();
		TrackActivity track = CommandSteps.track(app, "13900000674", CommandSteps.CAR_IMEI, "小轿车");
		EditDeviceActivity settings = settings(app, track);
		SetDeviceHeadActivity head = (SetDeviceHeadActivity) CommandSteps.open(app, settings, R.id.rel_editdevice_head);

		head.findViewById(R.id.relRight).performClick();
		app.waitForToast("修改设备图标失败，输入参数错误");
		assertFalse(head.isFinishing());

		head.findViewById(R.id.img3_btn2).performClick();
		assertEquals(R.drawable.ic_car_run, background(head.findViewById(R.id.img0)));
		head.findViewById(R.id.relRight).performClick();
		app.waitForToast("修改成功!");
		CommandSteps.returnTo(settings, head);
		assertEquals(PhoneValidator.getIconResource(22, 3), background(settings.findViewById(R.id.img_editdevice_devicehead)));

		settings.findViewById(R.id.relLeft).performClick();
		CommandSteps.returnTo(track, settings);
		track.findViewById(R.id.tab_btn_playback).performClick();
		Intent playback = shadowOf(track).getNextStartedActivity();
		assertEquals(22, playback.getIntExtra("deviceicon", 0));
	}
}
