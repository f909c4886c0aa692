package meldevio.vvgps.activity.tianya;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.util2.UserInfo;

/** Changing the feed's cover: a photo from the camera, cropped, uploaded; then one from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class FeedCoverTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	/** The view shows a picture whose middle is about color (the photos are JPEG). */
	private static boolean shows(android.widget.ImageView view, int color) {
		if (!(view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
			return false;
		}
		android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
		int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
		return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
				+ Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
	}

	@Test
	public void aNewCoverFromTheCameraOrTheGalleryIsUploadedAndShown() throws Exception {
		app = new AppDriver();
		app.mountSdCard();
		MainActivity main = app.newUser("13900030001", "pw1234");
		TianyaHomePageActivity home = FeedScreens.home(app, main, 0);
		Uri photoFile = Uri.parse("file:///sdcard/temp.jpg");

		home.findViewById(R.id.img_background).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_tianya_takephoto).performClick();
		Intent camera = shadowOf(home).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera is left without a picture: nothing goes on
		shadowOf(home).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivity());

		// the camera writes its photo, the crop step writes over it
		shadowOf(home.getContentResolver()).registerInputStream(photoFile,
				new FileInputStream(FeedScreens.photo("camera.jpg", Color.GREEN)));
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(home).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photoFile, crop.getData());
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, null);
		app.waitForToast("上传背景图片成功");
		String cameraCover = UserInfo.getInstance().getWorldCover();
		assertTrue(cameraCover, cameraCover.startsWith(app.server.getUrl() + "/feed/pic/"));
		// the header shows the uploaded picture, also after its next layout
		final android.widget.ImageView background = (android.widget.ImageView) home.findViewById(R.id.img_background);
		background.requestLayout();
		app.waitFor(() -> {
			// Volley's image loader hands its answers on 100 ms later
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return shows(background, Color.GREEN);
		});

		home.findViewById(R.id.img_background).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_tianya_fromlib).performClick();
		Intent gallery = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(home.getContentResolver()).registerInputStream(photoFile,
				new FileInputStream(FeedScreens.photo("gallery.jpg", Color.YELLOW)));
		ShadowToast.reset();
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, null);
		app.waitForToast("上传背景图片成功");
		assertNotEquals(cameraCover, UserInfo.getInstance().getWorldCover());

		// the server keeps it: the next log-in brings the same cover
		String cover = UserInfo.getInstance().getWorldCover();
		app.logIn("13900030001", "pw1234");
		assertEquals(cover, UserInfo.getInstance().getWorldCover());
	}
}
