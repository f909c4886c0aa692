package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.activity.tianya.PersonTianYaActivity;
import meldevio.vvgps.util2.UserInfo;

/** The "mine" tab (name, vv number, rows) and a new head picture from the gallery or the camera. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingMainTest {
	private AppDriver app;

	@Before
	public void start() throws Exception {
		app = new AppDriver();
	}

	@After
	public void stop() {
		app.stop();
	}

	private String opens(Activity screen, int rowId) {
		screen.findViewById(rowId).performClick();
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsTheAccountAndEachRowOpensItsScreen() throws Exception {
		MainActivity main = app.newUser("13900000401", "pw1234");
		SettingMainActivity mine = (SettingMainActivity) app.tab(main, R.id.tab_item_3);
		assertEquals("13900000401", ((TextView) mine.findViewById(R.id.tv_settingmain_nickname)).getText().toString());
		assertEquals("13900000401", ((TextView) mine.findViewById(R.id.tv_settingmain_account)).getText().toString());
		assertEquals("VV号:" + UserInfo.getInstance().getUserId(),
				((TextView) mine.findViewById(R.id.tv_settingmain_customid)).getText().toString());

		assertEquals(AccountSettingActivity.class.getName(), opens(mine, R.id.rel_settingmain_account));
		mine.findViewById(R.id.rel_settingmain_mytianya).performClick();
		Intent tianya = shadowOf(mine).getNextStartedActivity();
		assertEquals(PersonTianYaActivity.class.getName(), tianya.getComponent().getClassName());
		assertEquals(String.valueOf(UserInfo.getInstance().getUserId()), tianya.getStringExtra("customid"));
		assertEquals(MyTraceListActivity.class.getName(), opens(mine, R.id.rel_settingmain_mytrace));
		assertEquals(MyCollectListActivity.class.getName(), opens(mine, R.id.rel_settingmain_mycollect));
		assertEquals(OfflineActivity.class.getName(), opens(mine, R.id.rel_settingmain_offline));
		assertEquals(OtherSettingMainActivity.class.getName(), opens(mine, R.id.rel_settingmain_setting));
		assertEquals(ChooseReChargeSimActivity.class.getName(), opens(mine, R.id.rel_settingmain_simrecharge));
	}

	// the crop screen hands back the picture as the extra "data"
	private Intent cropped(int color) {
		Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		return new Intent().putExtra("data", picture);
	}

	private ShadowActivity.IntentForResult choose(SettingMainActivity mine, int rowId) {
		mine.findViewById(R.id.iv_settingmain_head).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(rowId).performClick();
		assertFalse(sheet.isShowing());
		return AppDriver.nextForResult(mine);
	}

	// a head without a picture shows the project's head placeholder
	private static boolean showsPlaceholder(ImageView head) {
		return head.getDrawable() instanceof android.support.v4.graphics.drawable.RoundedBitmapDrawable
				&& shadowOf(((android.support.v4.graphics.drawable.RoundedBitmapDrawable) head.getDrawable()).getBitmap())
						.getCreatedFromResId() == R.drawable.headpic_single;
	}

	@Test
	public void newHeadPictureIsUploadedKeptAndShown() throws Exception {
		app.mountSdCard();
		MainActivity main = app.newUser("13900000402", "pw1234");
		SettingMainActivity mine = (SettingMainActivity) app.tab(main, R.id.tab_item_3);
		final ImageView head = (ImageView) mine.findViewById(R.id.iv_settingmain_head);
		assertTrue(showsPlaceholder(head));

		// from the gallery: the picked picture goes to the crop screen
		ShadowActivity.IntentForResult pick = choose(mine, R.id.rel_sethead_fromlib);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(mine).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = AppDriver.nextForResult(mine);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());

		// a crop that hands back no picture leaves nothing to upload
		shadowOf(mine).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertEquals("要上传的图片不存在!", ShadowToast.getTextOfLatestToast());

		shadowOf(mine).receiveResult(crop.intent, Activity.RESULT_OK, cropped(0xff00aa00));
		assertFalse(showsPlaceholder(head));
		app.waitForToast("上传用户头像成功!");
		String first = UserInfo.getInstance().getHeadUrl();
		assertTrue(first, first.startsWith(app.server.getUrl() + "/head/"));

		// from the camera: the photo is written to the head file, then cropped
		ShadowActivity.IntentForResult photo = choose(mine, R.id.rel_sethead_takephoto);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
		Uri output = photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(mine).receiveResult(photo.intent, Activity.RESULT_OK, null);
		crop = AppDriver.nextForResult(mine);
		assertEquals(output, crop.intent.getData());
		ShadowToast.reset();
		shadowOf(mine).receiveResult(crop.intent, Activity.RESULT_OK, cropped(0xff0000aa));
		app.waitForToast("上传用户头像成功!");
		String second = UserInfo.getInstance().getHeadUrl();
		assertNotEquals(first, second);

		// the tab made again loads the kept head from its address (Volley's image loader hands
		// its answers on 100 ms later, so the clock moves on while it waits)
		final SettingMainActivity again = (SettingMainActivity) app.tab(main, R.id.tab_item_3);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return !showsPlaceholder((ImageView) again.findViewById(R.id.iv_settingmain_head));
			}
		});
	}
}
