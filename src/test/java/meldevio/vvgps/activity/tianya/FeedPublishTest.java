package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.model.HomePageItem;
import meldevio.vvgps.thirdparty.imageloader.IL_ImageDirListActivity;
import meldevio.vvgps.thirdparty.imageloader.IL_ImageGridActivity;
import meldevio.vvgps.thirdparty.imageloader.SelectionState;

/** Publishing a new theme from the feed tab: title, content, the position found, two pictures from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class FeedPublishTest {
	private AppDriver app;

	@Before
	public void start() throws Exception {
		app = new AppDriver();
		app.mountSdCard();
		FeedScreens.MediaStoreProvider.install();
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aNewThemeWithTwoPicturesHeadsTheFeed() throws Exception {
		FeedScreens.addToGallery("Camera", "a.jpg", Color.RED);
		FeedScreens.addToGallery("Camera", "b.jpg", Color.BLUE);
		MainActivity main = app.newUser("13900010001", "pw1234");
		final TianyaHomePageActivity home = FeedScreens.home(app, main, 0);

		home.findViewById(R.id.relRight).performClick();
		final TianYaThemePublishNewActivity publish = (TianYaThemePublishNewActivity) app.next(home);
		// the position comes from the reverse geocoder for the phone's place
		FeedScreens.waitForText(app, publish, R.id.tv_position, "深圳市-福田区");

		// no title: the code's message, nothing sent
		publish.findViewById(R.id.relRight).performClick();
		app.waitForToast("请写下游记标题");

		((EditText) publish.findViewById(R.id.tv_themetitle)).setText("海边");
		((EditText) publish.findViewById(R.id.tv_themecontent)).setText("看日落");

		// the add tile opens the folders; the folder, its grid; two picks, done
		GridView pictures = (GridView) publish.findViewById(R.id.noScrollgridview);
		pictures.performItemClick(null, 0, 0);
		IL_ImageDirListActivity folders = (IL_ImageDirListActivity) app.next(publish);
		ListView folderList = (ListView) folders.findViewById(R.id.lv_imagebucket);
		assertEquals("2", FeedScreens.rowText(folderList, 0, R.id.count));
		folderList.performItemClick(null, 0, 0);
		IL_ImageGridActivity grid = (IL_ImageGridActivity) app.next(folders);
		GridView thumbnails = (GridView) grid.findViewById(R.id.gv_imagegrid);
		for (int i = 0; i < 2; i++) {
			View cell = thumbnails.getAdapter().getView(i, null, thumbnails);
			cell.findViewById(R.id.image).performClick();
		}
		assertEquals("完成(2)", ((android.widget.Button) grid.findViewById(R.id.btn_finish)).getText().toString());
		grid.findViewById(R.id.btn_finish).performClick();
		FeedScreens.comeBack(app, publish);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SelectionState.allImages.size() == 2 && publish.picAdapter.getCount() == 3;
			}
		});

		publish.findViewById(R.id.relRight).performClick();
		app.waitForToast("发布成功！");
		assertTrue(publish.isFinishing());

		FeedScreens.comeBack(app, home);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.posts.size() == 1;
			}
		});
		HomePageItem theme = (HomePageItem) home.posts.get(0);
		assertEquals("海边", theme.title);
		assertEquals("看日落", theme.content);
		assertEquals(2, theme.images.split(",").length);
		ListView list = (ListView) home.findViewById(R.id.listview);
		assertEquals("海边", FeedScreens.rowText(list, 1, R.id.tv_title));
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.ll_pic).getVisibility());
	}
}
