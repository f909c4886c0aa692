package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.model.CommandEntry;
import meldevio.vvgps.widget.CommentsList;
import meldevio.vvgps.widget.ZanList;

/** A theme's items: the newest ten, the older ones by a pull, the first ten from the top button. */
@RunWith(RobolectricTestRunner.class)
public class FeedSubjectItemsTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private static List<Integer> positions(TianYaSubjectListActivity theme) {
		List<Integer> positions = new ArrayList<Integer>();
		for (Object item : theme.subjectItems) {
			positions.add(((CommandEntry) item).order);
		}
		return positions;
	}

	@Test
	public void pagesThroughTheItemsWithTheirPicturesLikesAndComments() throws Exception {
		app = new AppDriver();
		app.newUser("13900080001", "pw1234");
		FeedScreens.publish("长途", "第1段", 1);
		long subject = FeedScreens.themeIds().get(0);
		for (int i = 2; i <= 12; i++) {
			FeedScreens.continueTheme(subject, "第" + i + "段", i == 12 ? 3 : 0);
		}
		long last = FeedScreens.itemIds(subject).get(11);
		app.newUser("13900080002", "pw1234");
		FeedScreens.likeAndComment(last, "真远");
		MainActivity main = app.logIn("13900080001", "pw1234");
		TianyaHomePageActivity home = FeedScreens.home(app, main, 1);

		final TianYaSubjectListActivity theme = FeedScreens.openTheme(app, home, 1);
		assertEquals("长途", FeedScreens.text(theme, R.id.tvTitle));
		assertEquals(View.VISIBLE, theme.findViewById(R.id.btn_addsubject).getVisibility());
		assertEquals(Arrays.asList(3, 4, 5, 6, 7, 8, 9, 10, 11, 12), positions(theme));
		ListView list = (ListView) theme.findViewById(R.id.listview);
		assertEquals("第3段", FeedScreens.rowText(list, 0, R.id.tv_context));
		View newest = list.getAdapter().getView(9, null, list);
		assertEquals("1", FeedScreens.rowText(list, 9, R.id.tv_zancount));
		assertEquals("1", FeedScreens.rowText(list, 9, R.id.tv_liuyancount));
		assertEquals("13900080002", ((ZanList) newest.findViewById(R.id.zanlist)).getText().toString());
		CommentsList comments = (CommentsList) newest.findViewById(R.id.commentlist);
		assertEquals("13900080002: 真远", ((android.widget.TextView) comments.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, newest.findViewById(R.id.ll_pic).getVisibility());
		assertEquals(View.VISIBLE, newest.findViewById(R.id.ll_piclaysecond).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.ll_pic).getVisibility());

		// a pull brings the older ones
		theme.onRefresh();
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return theme.subjectItems.size() == 12;
			}
		});
		assertEquals(1, positions(theme).get(0).intValue());
		// from the first on, more finds nothing newer
		theme.onLoadMore();
		app.waitForToast("已是最新数据");

		theme.findViewById(R.id.btn_toTop).performClick();
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return theme.subjectItems.size() == 10;
			}
		});
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), positions(theme));

		// a long press offers to delete
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertTrue(FeedScreens.texts(ShadowDialog.getLatestDialog()).contains("确认删除?"));
	}
}
