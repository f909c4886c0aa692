package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/**
 * The command list of the tracking screen's command tab. A watch's list keeps its
 * six watch commands, each opening its editor; an offline device that keeps no commands gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandListTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void theWatchListKeepsItsSixWatchCommandsAndOpensTheirEditors() throws Exception {
		app = new AppDriver();
		TrackActivity track = CommandSteps.track(app, "13900000601", CommandSteps.WATCH_IMEI, "老人手表");
		CmdListActivity list = (CmdListActivity) CommandSteps.open(app, track, R.id.tab_btn_issuecommand);
		ListView rows = (ListView) list.findViewById(R.id.cmdlist);
		CommandSteps.waitForRows(app, rows, 10);
		assertEquals("下发指令", ((android.widget.TextView) list.findViewById(R.id.tvTitle)).getText().toString());
		int shown = 0;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (row.findViewById(R.id.tv_cmdlist_name).getVisibility() == View.VISIBLE) {
				shown++;
			}
		}
		assertEquals(6, shown);
		assertEquals("监听", CommandSteps.rowText(rows, 0, R.id.tv_cmdlist_name));
		CommandSteps.tapRow(rows, "闹钟");
		CommandSteps.assertStarted(list, WatchClockListActivity.class);
	}

	@Test
	public void anOfflineDeviceThatKeepsNoCommandsGetsNone() throws Exception {
		app = new AppDriver();
		// the pet tracker of the seed has been offline for two hours
		TrackActivity track = CommandSteps.track(app, "13900000602", "358688000000208", "宠物定位器");
		track.findViewById(R.id.tab_btn_issuecommand).performClick();
		assertEquals("设备当前离线，无法下发指令", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(track).getNextStartedActivity());
	}
}
