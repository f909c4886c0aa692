package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static meldevio.vvgps.activity.discovery.DeviceScreens.*;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;

/**
 * The alarm list (which runs from its own Intent) and an alarm's detail on
 * the map. The server raises an overspeed alarm every full hour for each own device driving
 * faster than 30 km/h.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAlarmTest {
	private AppDriver app;
	private AlarmInfoActivity alarms;

	@After
	public void stop() {
		app.stop();
	}

	private ListView list() {
		return (ListView) alarms.findViewById(R.id.alarm_listview);
	}

	private String row(int position, int id) {
		return ((TextView) list().getAdapter().getView(position, null, list()).findViewById(id)).getText().toString();
	}

	/** The alarm list of a user with a 35 km/h, a 60 km/h and a still device. */
	private void openAlarms(String phone) throws Exception {
		app = new AppDriver();
		app.newUser(phone, "pw1234");
		app.addDevice("358688000000174");
		app.addDevice("358688000000182");
		app.addDevice("358688000000158");
		alarms = (AlarmInfoActivity) app.start(new Intent(RuntimeEnvironment.getApplication(), AlarmInfoActivity.class));
		app.waitFor(() -> list().getAdapter().getCount() > 0);
	}

	/** The detail of the alarm in row position, once its reply is shown. */
	private AlarmDetailActivity detail(int position) throws Exception {
		list().performItemClick(null, position, 0);
		Intent detail = shadowOf(alarms).getNextStartedActivity();
		assertEquals(alarms.alarmList.get(position).id, detail.getLongExtra("pushid", 0));
		AlarmDetailActivity screen = (AlarmDetailActivity) app.start(detail);
		app.waitFor(() -> text(screen, R.id.alarmdetail_bottom_geoinfo).length() > 0);
		return screen;
	}

	@Test
	public void theAlarmListShowsTheNewestPageOldestFirst() throws Exception {
		openAlarms("13900000611");
		assertEquals("报警消息", text(alarms, R.id.text_title));
		assertEquals(20, list().getAdapter().getCount());
		for (int i = 0; i < 20; i += 2) {
			assertEquals("电动车定位器", row(i, R.id.tv_alarminfo_devicename));
			assertEquals("小轿车", row(i + 1, R.id.tv_alarminfo_devicename));
			assertEquals("报警", row(i, R.id.tv_alarminfo_alarmtype));
			assertEquals(row(i, R.id.tv_alarminfo_time), row(i + 1, R.id.tv_alarminfo_time));
			assertTrue(i == 0 || row(i - 1, R.id.tv_alarminfo_time).compareTo(row(i, R.id.tv_alarminfo_time)) < 0);
		}
		assertTrue(row(19, R.id.tv_alarminfo_time).endsWith(":00:00"));
		assertEquals(AlarmDetailActivity.class.getName(), detail(19).getClass().getName());
		alarms.findViewById(R.id.layout_back).performClick();
		assertTrue(alarms.isFinishing());
	}

	@Test
	public void anAlarmsDetailShowsItsPlaceTextAndAddress() throws Exception {
		openAlarms("13900000612");
		AlarmDetailActivity detail = detail(19);
		assertEquals("报警详情", text(detail, R.id.tvTitle));
		assertTrue(detail.findViewById(R.id.pop_name).isShown());
		assertEquals("小轿车", text(detail, R.id.pop_name));
		assertEquals("报警", text(detail, R.id.pop_state));
		assertEquals(row(19, R.id.tv_alarminfo_time), text(detail, R.id.pop_speed));
		assertTrue(text(detail, R.id.alarmdetail_bottom_geoinfo).startsWith("深圳市南山区,距离科技园"));

		// the device of an alarm in the list was removed since
		app.send(ApiUrls.getDeleteObjectUrl("3", "1"));
		assertEquals("网路不太好哦,查询报警详情失败!", text(detail(18), R.id.alarmdetail_bottom_geoinfo));
	}
}
