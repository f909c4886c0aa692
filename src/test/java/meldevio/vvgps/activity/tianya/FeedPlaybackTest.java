package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;

/** A theme with a trace: the trace's picture in the item opens its playback page. */
@RunWith(RobolectricTestRunner.class)
public class FeedPlaybackTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void theTracePictureOpensThePlaybackPage() throws Exception {
		app = new AppDriver();
		app.newUser("13900130001", "pw1234");
		FeedScreens.recordTrace(1420070400L);
		long trace = FeedScreens.get(ApiUrls.getTraceListUrl("0", "20")).getJSONArray("records").getJSONObject(0).getLong("trace_id");
		FeedScreens.publish("骑行", "沿海", 0, "深圳-福田", trace);
		MainActivity main = app.logIn("13900130001", "pw1234");
		TianyaHomePageActivity home = FeedScreens.home(app, main, 1);
		ListView feed = (ListView) home.findViewById(R.id.listview);
		assertEquals(View.VISIBLE, feed.getAdapter().getView(1, null, feed).findViewById(R.id.rel_trace).getVisibility());

		TianYaSubjectListActivity theme = FeedScreens.openTheme(app, home, 1);
		ListView list = (ListView) theme.findViewById(R.id.listview);
		assertTrue(FeedScreens.rowText(list, 0, R.id.tv_tracetitle).startsWith("轨迹 "));
		list.getAdapter().getView(0, null, list).findViewById(R.id.img_tracepic).performClick();
		TracePlayBackActivity playback = (TracePlayBackActivity) app.next(theme);
		assertEquals("查看轨迹", FeedScreens.text(playback, R.id.tvTitle));
		WebView page = (WebView) playback.findViewById(R.id.webview);
		assertEquals(app.server.getUrl() + "/trace/" + trace, shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
	}
}
