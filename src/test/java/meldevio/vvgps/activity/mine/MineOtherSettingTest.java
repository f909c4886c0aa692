package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import meldevio.vvgps.service.UploadPositionService;
import meldevio.vvgps.util2.StorageUtils2;
import meldevio.vvgps.util2.UserInfo;

/** The cache shown and cleared, about and the agreement, exit. */
@RunWith(RobolectricTestRunner.class)
public class MineOtherSettingTest {
	private AppDriver app;
	private MainActivity main;
	private SettingMainActivity mine;

	@Before
	public void start() throws Exception {
		app = new AppDriver();
	}

	@After
	public void stop() {
		app.stop();
	}

	private OtherSettingMainActivity settings(String phone) throws Exception {
		main = app.newUser(phone, "pw1234");
		mine = (SettingMainActivity) app.tab(main, R.id.tab_item_3);
		mine.findViewById(R.id.rel_settingmain_setting).performClick();
		return (OtherSettingMainActivity) app.next(mine);
	}

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	// a photo of 320 x 320 pixels as the crop screen hands it back, chosen as the new head
	private void newHead() throws Exception {
		Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		Random random = new Random(7);
		for (int x = 0; x < 320; x++) {
			for (int y = 0; y < 320; y++) {
				photo.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
			}
		}
		mine.findViewById(R.id.iv_settingmain_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rel_sethead_fromlib).performClick();
		ShadowActivity.IntentForResult pick = AppDriver.nextForResult(mine);
		shadowOf(mine).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		ShadowActivity.IntentForResult crop = AppDriver.nextForResult(mine);
		shadowOf(mine).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		app.waitForToast("上传用户头像成功!");
	}

	private void waitForText(final Activity screen, final int id, final String text) throws Exception {
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(screen, id).equals(text);
			}
		});
	}

	@Test
	public void showsAndClearsTheCache() throws Exception {
		app.mountSdCard();
		main = app.newUser("13900001001", "pw1234");
		mine = (SettingMainActivity) app.tab(main, R.id.tab_item_3);
		newHead();
		File head = new File(StorageUtils2.HEAD_PIC_DIR, UserInfo.getInstance().getUserId() + ".jpg");
		assertTrue(head.exists());
		mine.findViewById(R.id.rel_settingmain_setting).performClick();
		final OtherSettingMainActivity settings = (OtherSettingMainActivity) app.next(mine);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(settings, R.id.tv_moresetting_buffer).endsWith("M");
			}
		});
		String size = text(settings, R.id.tv_moresetting_buffer);
		// the head picture alone is about 0.2 MB
		assertTrue(size, size.matches("0\\.[1-9]\\dM"));

		// "取消" leaves the cache as it is
		settings.findViewById(R.id.rel_moresetting_clear).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(AppDriver.dialogTexts(confirm).contains("确认清空缓存?"));
		AppDriver.clickInDialog(confirm, "取消");
		assertFalse(confirm.isShowing());
		assertTrue(head.exists());

		settings.findViewById(R.id.rel_moresetting_clear).performClick();
		AppDriver.clickInDialog(ShadowDialog.getLatestDialog(), "确认");
		app.waitForToast("清除缓存成功!");
		waitForText(settings, R.id.tv_moresetting_buffer, "0.00M");
		assertFalse(head.exists());
	}

	@Test
	public void aboutShowsTheVersionAndTheAgreement() throws Exception {
		OtherSettingMainActivity settings = settings("13900001101");
		settings.findViewById(R.id.rel_moresetting_about).performClick();
		AboutVVActivity about = (AboutVVActivity) app.next(settings);
		assertEquals("关于VV", text(about, R.id.tvTitle));
		assertEquals("V1.0.0", text(about, R.id.tv_aboutvv_versionnum));
		about.findViewById(R.id.tv_aboutvv_agreement).performClick();
		AgreementActivity agreement = (AgreementActivity) app.next(about);
		assertEquals("用户协议", text(agreement, R.id.tvTitle));
		assertEquals("同意", text(agreement, R.id.btnRight));
		// back leaves without agreeing
		agreement.findViewById(R.id.relLeft).performClick();
		assertTrue(agreement.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(agreement).getResultCode());
	}

	@Test
	public void exitStopsEverythingAndClosesTheApp() throws Exception {
		OtherSettingMainActivity settings = settings("13900001201");
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RongIM.getInstance() != null && RongIM.getInstance().getCurrentUserId() != null
						&& !JPushInterface.isPushStopped(main);
			}
		});
		settings.findViewById(R.id.rel_moresetting_exit).performClick();
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(UploadPositionService.class.getName(), stopped.getComponent().getClassName());
		assertTrue(JPushInterface.isPushStopped(main));
		assertNull(RongIM.getInstance().getCurrentUserId());
		assertEquals("", UserInfo.getInstance().getPassword());
		assertTrue(settings.isFinishing());
		assertTrue(mine.isFinishing());
		assertNull(shadowOf(settings).getNextStartedActivity());
		// the next start asks for the password again
		assertEquals("13900001201", ((android.widget.EditText) app.launch().findViewById(R.id.et_login_username)).getText().toString());
	}
}
