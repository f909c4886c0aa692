package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;

import android.widget.SeekBar;

import com.baidu.mapapi.map.MapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/**
 * The geofence of the settings page: none yet, so one of 500 m round the device is
 * offered; its radius and alarm type are saved, it is opened, and the page and the screen opened
 * again show it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandFenceTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	static ElectricFenceActivity fence(AppDriver app, EditDeviceActivity settings) throws Exception {
		ElectricFenceActivity fence = (ElectricFenceActivity) CommandSteps.open(app, settings, R.id.rel_editdevice_fence);
		app.waitFor(() -> fence.fenceConfig != null);
		return fence;
	}

	@Test
	public void aFenceIsDrawnSavedOpenedAndShownAgain() throws Exception {
		app = new AppDriver();
		TrackActivity track = CommandSteps.track(app, "13900000681", CommandSteps.CAR_IMEI, "小轿车");
		EditDeviceActivity settings = CommandDeviceSettingsTest.settings(app, track);
		ElectricFenceActivity fence = fence(app, settings);
		assertNotNull(CommandSteps.find(CommandSteps.dialog().getWindow().getDecorView(), "尚未设置识别圈，请设置"));
		CommandSteps.tap(CommandSteps.dialog(), "确认");
		assertEquals("尚未设置识别圈", CommandSteps.text(fence, R.id.tv_electricfence_fenceinfo));
		assertEquals("500m", CommandSteps.text(fence, R.id.tv_electricfence_radius));
		MapView map = (MapView) fence.findViewById(R.id.elecfenceView);
		assertEquals(22.54, map.getMapCenter().getLatitudeE6() / 1E6, 0.02);
		assertEquals(113.95, map.getMapCenter().getLongitudeE6() / 1E6, 0.02);

		// opened before it was ever saved: the server knows no such fence
		fence.findViewById(R.id.relRight).performClick();
		app.waitForToast("不存在的电子围栏,操作识别圈失败！");

		((SeekBar) fence.findViewById(R.id.seekbar_electricfence_radiusbar)).setProgress(500);
		assertEquals("600m", CommandSteps.text(fence, R.id.tv_electricfence_radius));
		fence.findViewById(R.id.btn_efence_save).performClick();
		fence.findViewById(R.id.tvInFence).performClick();
		app.waitForToast("设置识别圈成功!");
		assertEquals("识别圈已关闭", CommandSteps.text(fence, R.id.tv_electricfence_fenceinfo));
		assertEquals("启动", CommandSteps.text(fence, R.id.btnRight));

		fence.findViewById(R.id.relRight).performClick();
		app.waitForToast("开启识别圈成功!");
		assertEquals("进识别圈报警已开启，半径: 600m", CommandSteps.text(fence, R.id.tv_electricfence_fenceinfo));
		assertEquals("关闭", CommandSteps.text(fence, R.id.btnRight));
		fence.findViewById(R.id.relLeft).performClick();
		CommandSteps.returnTo(settings, fence);
		assertEquals("开", CommandSteps.text(settings, R.id.tv_editdevice_fencestatus));

		ElectricFenceActivity again = fence(app, settings);
		assertEquals("600m", CommandSteps.text(again, R.id.tv_electricfence_radius));
		assertEquals("进识别圈报警已开启，半径: 600m", CommandSteps.text(again, R.id.tv_electricfence_fenceinfo));
		again.findViewById(R.id.relRight).performClick();
		app.waitForToast("关闭识别圈成功!");
		assertEquals("识别圈已关闭", CommandSteps.text(again, R.id.tv_electricfence_fenceinfo));
	}
}
