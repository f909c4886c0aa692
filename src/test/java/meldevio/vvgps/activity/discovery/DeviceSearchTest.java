package meldevio.vvgps.activity.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static meldevio.vvgps.activity.discovery.DeviceScreens.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.model.DeviceRecord;

/** Searching devices and people, and following a device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSearchTest {
	private AppDriver app;
	private SearchObjectActivity search;

	@After
	public void stop() {
		app.stop();
	}

	private ListView results() {
		return (ListView) search.findViewById(R.id.lv_searchobject_result);
	}

	/** The rows' names and numbers. */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < results().getAdapter().getCount(); i++) {
			View row = results().getAdapter().getView(i, null, results());
			rows.add(((TextView) row.findViewById(R.id.tv_searchresult_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_searchresult_id)).getText());
		}
		return rows;
	}

	/** Searches keyword; the rows must come to be the ones expected. */
	private void find(String keyword, String... expected) throws Exception {
		((EditText) search.findViewById(R.id.et_searchobject_search)).setText(keyword);
		search.findViewById(R.id.btn_searchobject_go).performClick();
		try {
			app.waitFor(() -> expected.length == 0
					? text(search, R.id.tv_searchobject_noresult).equals("没有符合搜索条件的结果")
					: rows().equals(Arrays.asList(expected)));
		} catch (AssertionError e) {
			assertEquals(Arrays.asList(expected), rows());
		}
	}

	private View follow(int row) {
		View button = results().getAdapter().getView(row, null, results()).findViewById(R.id.rel_searchresult_focuse);
		button.performClick();
		return button;
	}

	@Test
	public void resultsAreListedAndDevicesFollowedAsTheyAsk() throws Exception {
		app = new AppDriver();
		app.newUser("13900000602", "pw1234");
		long owner = app.server.getStore().userByName("13900000602").id;
		app.addDevice("358688000000158");
		app.addDevice("358688000000166");
		app.send(ApiUrls.getSetVerifyUrl("80001", 1));
		MainActivity main = app.newUser("13900000601", "pw1234");
		app.addDevice("358688000000174");
		DiscoveryActivity home = home(app, main);
		tap(home, 0);
		AddObjectActivity hub = (AddObjectActivity) app.next(home);
		hub.findViewById(R.id.tv_addobject_search).performClick();
		search = (SearchObjectActivity) app.next(hub);

		search.findViewById(R.id.btn_searchobject_go).performClick();
		assertEquals("请不要搜索空值!", text(search, R.id.tv_searchobject_noresult));
		find("没有这个");
		assertEquals("没有符合搜索条件的结果", text(search, R.id.tv_searchobject_noresult));

		find("定位器", "车载定位器 设备短号: 1", "电动车定位器 设备短号: 3");
		follow(1);
		answer("不能关注自己的设备", "确定");
		follow(0);
		EditText verify = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.focuseverify_edt_msg);
		assertEquals("我是13900000601", verify.getText().toString());
		verify.setText("我是邻居");
		answer("请输入验证信息", "关注");
		app.waitForToast("关注请求已发送!");

		find("v2", "儿童手表 设备短号: 2");
		follow(0);
		app.waitForToast("关注成功");
		find("v2", "儿童手表 设备短号: 2");
		app.waitFor(() -> ((DeviceRecord) search.results.get(0)).focused);
		follow(0);
		answer("该设备已关注", "确定");
		assertTrue(names(home(app, main)).contains("儿童手表"));

		find("13900000602", "13900000602 VV号: " + owner);
		assertEquals(View.GONE, results().getAdapter().getView(0, null, results())
				.findViewById(R.id.rel_searchresult_focuse).getVisibility());
		results().performItemClick(null, 0, 0);
		Intent person = shadowOf(search).getNextStartedActivity();
		assertEquals(VVFriendDetailActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(owner, person.getLongExtra("customid", 0));

		// the owner finds the request with its verify text among his messages
		app.logIn("13900000602", "pw1234");
		JSONObject request = new JSONObject(app.send(ApiUrls.friendRequestsUrl())).getJSONArray("records").getJSONObject(0);
		assertEquals("我是邻居", request.getString("verify_info"));
		assertEquals("车载定位器", request.getString("device_name"));
	}
}
