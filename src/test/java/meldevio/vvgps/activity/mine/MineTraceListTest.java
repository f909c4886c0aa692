package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.tianya.TracePlayBackActivity;
import standin.Store;

/** My traces: list, refresh, more, play back, rename, delete, share to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class MineTraceListTest {
	private AppDriver app;
	private MyTraceListActivity traces;
	private ListView list;

	@After
	public void stop() {
		app.stop();
	}

	private int rows() {
		return list.getAdapter().getCount();
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private String title(int position) {
		return ((TextView) row(position).findViewById(R.id.tv_tracetitle)).getText().toString();
	}

	private void waitForRows(final int count) throws Exception {
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows() == count;
			}
		});
	}

	private void waitForTitle(final int position, final String text) throws Exception {
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows() > position && title(position).equals(text);
			}
		});
	}

	// a short walk of n fixes near Shenzhen's centre
	private double[][] walk(int n, double step) {
		double[][] points = new double[n][];
		for (int i = 0; i < n; i++) {
			points[i] = new double[] { 114.05 + i * step, 22.54 + i * step / 2 };
		}
		return points;
	}

	@Test
	public void listRefreshMorePlayRenameDeleteAndShare() throws Exception {
		app = new AppDriver();
		MainActivity main = app.newUser("13900001801", "pw1234");
		long day = 1700000000L;
		app.uploadTrace(day, walk(5, 0.001));
		app.uploadTrace(day + 86400, walk(6, 0.002));
		app.uploadTrace(day + 2 * 86400, walk(7, 0.003));

		SettingMainActivity mine = (SettingMainActivity) app.tab(main, R.id.tab_item_3);
		mine.findViewById(R.id.rel_settingmain_mytrace).performClick();
		traces = (MyTraceListActivity) app.next(mine);
		list = (ListView) traces.findViewById(R.id.tracelistview);
		waitForRows(3);
		Store.Trace newest = null;
		for (Store.Trace trace : app.server.getStore().traces.values()) {
			newest = trace;
		}
		assertEquals(newest.title, title(0));
		assertTrue(title(0).startsWith("轨迹 2023-11-16"));
		assertTrue(title(2).startsWith("轨迹 2023-11-14"));

		// more: nothing after the three
		traces.onLoadMore();
		app.waitForToast("已全部加载");
		assertEquals(3, rows());

		// a fourth trace, then a refresh (as many as shown), then more brings the oldest back
		app.uploadTrace(day + 3 * 86400, walk(5, 0.004));
		traces.onRefresh();
		waitForTitle(0, "轨迹 " + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date((day + 3 * 86400) * 1000)));
		assertEquals(3, rows());
		traces.onLoadMore();
		waitForRows(4);
		assertTrue(title(3).startsWith("轨迹 2023-11-14"));

		// play back: the trace's page
		list.performItemClick(row(1), 1, 1);
		Intent play = shadowOf(traces).getNextStartedActivity();
		assertEquals(TracePlayBackActivity.class.getName(), play.getComponent().getClassName());
		String page = play.getStringExtra("traceurl");
		assertTrue(page, page.startsWith(app.server.getUrl() + "/trace/"));
		TracePlayBackActivity playBack = (TracePlayBackActivity) app.start(play);
		assertEquals(page, shadowOf((WebView) playBack.findViewById(R.id.webview)).getLastLoadedUrl());

		// rename the second: an empty name is refused, a new one is listed
		row(1).findViewById(R.id.btn_renametrace).performClick();
		View panel = traces.findViewById(R.id.rel_newtracerename);
		assertEquals(View.VISIBLE, panel.getVisibility());
		EditText name = (EditText) traces.findViewById(R.id.et_newtracename);
		assertEquals(title(1), name.getText().toString());
		name.setText("");
		traces.findViewById(R.id.btn_rename).performClick();
		app.waitForToast("修改轨迹名失败!");
		assertEquals(View.GONE, panel.getVisibility());
		row(1).findViewById(R.id.btn_renametrace).performClick();
		name.setText("周末骑行");
		traces.findViewById(R.id.btn_rename).performClick();
		waitForTitle(1, "周末骑行");
		assertEquals(4, rows());

		// share the renamed one to WeChat moments
		row(1).findViewById(R.id.btn_sharetrace).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.rel_sharetrace_topengyouquan).performClick();
		assertFalse(share.isShowing());
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				SendMessageToWX.Req sent = WXAPIFactory.getLastReceivedReq();
				return sent != null && "周末骑行".equals(sent.message.title);
			}
		});
		SendMessageToWX.Req sent = WXAPIFactory.getLastReceivedReq();
		assertEquals(1, sent.scene);
		assertTrue(sent.message.mediaObject.webpageUrl.startsWith(app.server.getUrl() + "/trace/"));
		assertNotNull(sent.message.thumbData);

		// delete the newest after confirming
		list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(AppDriver.dialogTexts(confirm).contains("确认删除?"));
		AppDriver.clickInDialog(confirm, "确认");
		waitForRows(3);
		assertEquals("周末骑行", title(0));
		assertEquals(3, app.server.getStore().traces.size());
	}
}
