package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.model.HomePageItem;
import meldevio.vvgps.thirdparty.imageloader.IL_ImageDirListActivity;
import meldevio.vvgps.thirdparty.imageloader.IL_ImageDisplayActivity;
import meldevio.vvgps.thirdparty.imageloader.IL_ImageGridActivity;
import meldevio.vvgps.thirdparty.imageloader.SelectionState;

/** The picture picker of a new theme: folders, picks up to four, a preview that removes one, the grid's own remove. */
@RunWith(RobolectricTestRunner.class)
public class FeedPickerTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private IL_ImageGridActivity folder(TianYaThemePublishNewActivity publish, int index, String name, String count) throws Exception {
		GridView pictures = (GridView) publish.findViewById(R.id.noScrollgridview);
		pictures.performItemClick(null, SelectionState.allImages.size(), 0);
		IL_ImageDirListActivity folders = (IL_ImageDirListActivity) app.next(publish);
		ListView list = (ListView) folders.findViewById(R.id.lv_imagebucket);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(name, FeedScreens.rowText(list, index, R.id.name));
		assertEquals(count, FeedScreens.rowText(list, index, R.id.count));
		list.performItemClick(null, index, index);
		assertTrue(folders.isFinishing());
		return (IL_ImageGridActivity) app.next(folders);
	}

	private static void pick(IL_ImageGridActivity grid, int index) {
		GridView thumbnails = (GridView) grid.findViewById(R.id.gv_imagegrid);
		thumbnails.getAdapter().getView(index, null, thumbnails).findViewById(R.id.image).performClick();
	}

	private void waitForPictures(final TianYaThemePublishNewActivity publish, final int count) throws Exception {
		FeedScreens.comeBack(app, publish);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SelectionState.allImages.size() == count && publish.picAdapter.getCount() == count + 1;
			}
		});
	}

	@Test
	public void picksAtMostFourPicturesAndRemovesThem() throws Exception {
		app = new AppDriver();
		app.mountSdCard();
		FeedScreens.MediaStoreProvider.install();
		FeedScreens.addToGallery("Camera", "c1.jpg", Color.RED);
		FeedScreens.addToGallery("Camera", "c2.jpg", Color.GREEN);
		FeedScreens.addToGallery("Camera", "c3.jpg", Color.BLUE);
		FeedScreens.addToGallery("Download", "d1.jpg", Color.BLACK);
		FeedScreens.addToGallery("Download", "d2.jpg", Color.WHITE);
		MainActivity main = app.newUser("13900210001", "pw1234");
		final TianyaHomePageActivity home = FeedScreens.home(app, main, 0);
		home.findViewById(R.id.relRight).performClick();
		TianYaThemePublishNewActivity publish = (TianYaThemePublishNewActivity) app.next(home);
		GridView pictures = (GridView) publish.findViewById(R.id.noScrollgridview);

		// the newest folder first
		IL_ImageGridActivity grid = folder(publish, 1, "Camera", "3");
		for (int i = 0; i < 3; i++) {
			pick(grid, i);
		}
		grid.findViewById(R.id.btn_finish).performClick();
		waitForPictures(publish, 3);

		grid = folder(publish, 0, "Download", "2");
		pick(grid, 0);
		assertEquals("完成(1)", ((Button) grid.findViewById(R.id.btn_finish)).getText().toString());
		// a fifth is one too many
		pick(grid, 1);
		app.waitForToast("最多选取4张图片");
		assertEquals("完成(1)", ((Button) grid.findViewById(R.id.btn_finish)).getText().toString());
		grid.findViewById(R.id.btn_finish).performClick();
		waitForPictures(publish, 4);
		// four: the add tile is gone
		assertEquals(View.GONE, pictures.getAdapter().getView(4, null, pictures).findViewById(R.id.img_loadimage_pic).getVisibility());

		// the preview of the first removes it
		pictures.performItemClick(null, 0, 0);
		IL_ImageDisplayActivity preview = (IL_ImageDisplayActivity) app.next(publish);
		preview.findViewById(R.id.btn_delete).performClick();
		assertEquals(3, ((android.support.v4.view.ViewPager) preview.findViewById(R.id.vp_imagedisplay)).getAdapter().getCount());
		preview.findViewById(R.id.btn_confirm).performClick();
		assertTrue(preview.isFinishing());
		waitForPictures(publish, 3);

		// the grid's own remove button
		pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.btn_loadimage_delpic).performClick();
		assertEquals(2, SelectionState.allImages.size());
		assertEquals(3, pictures.getAdapter().getCount());

		((EditText) publish.findViewById(R.id.tv_themetitle)).setText("照片");
		publish.findViewById(R.id.relRight).performClick();
		app.waitForToast("发布成功！");
		FeedScreens.comeBack(app, home);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.posts.size() == 1;
			}
		});
		assertEquals(2, ((HomePageItem) home.posts.get(0)).images.split(",").length);
	}
}
