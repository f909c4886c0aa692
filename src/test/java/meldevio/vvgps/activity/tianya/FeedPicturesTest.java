package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.util2.StorageUtils2;

/** An item's pictures full screen: opened at the one tapped, swiped, saved, closed by a tap. */
@RunWith(RobolectricTestRunner.class)
public class FeedPicturesTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private static VVImagePagerFragment page(ImageFullScreenShowActivity screen, String url) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (url.equals(((VVImagePagerFragment) fragment).imageUrl)) {
				return (VVImagePagerFragment) fragment;
			}
		}
		fail("no page for " + url);
		return null;
	}

	@Test
	public void showsTheTappedPictureAndSavesIt() throws Exception {
		app = new AppDriver();
		app.mountSdCard();
		app.newUser("13900140001", "pw1234");
		FeedScreens.publish("花园", "三张", 3);
		MainActivity main = app.logIn("13900140001", "pw1234");
		TianYaSubjectListActivity theme = FeedScreens.openTheme(app, FeedScreens.home(app, main, 1), 1);
		ListView list = (ListView) theme.findViewById(R.id.listview);
		final String[] urls = ((meldevio.vvgps.model.CommandEntry) theme.subjectItems.get(0)).images.split(",");
		assertEquals(3, urls.length);

		list.getAdapter().getView(0, null, list).findViewById(R.id.img_picsecond).performClick();
		final ImageFullScreenShowActivity screen = (ImageFullScreenShowActivity) app.next(theme);
		final ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		final VVImagePagerFragment second = page(screen, urls[1]);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return second.bitmap != null;
			}
		});
		second.getView().findViewById(R.id.tv_save).performClick();
		String saved = StorageUtils2.SAVE_DIR + urls[1].substring(urls[1].lastIndexOf('/') + 1);
		app.waitForToast("已保存到" + saved);
		assertTrue(new File(saved).length() > 0);

		pager.setCurrentItem(2);
		app.idle();
		final VVImagePagerFragment third = page(screen, urls[2]);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return third.bitmap != null;
			}
		});
		third.photoView.getOnPhotoTapListener().onPhotoTap(third.photoView, 0.5f, 0.5f);
		assertTrue(screen.isFinishing());
	}
}
