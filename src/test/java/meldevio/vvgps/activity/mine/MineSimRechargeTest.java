package meldevio.vvgps.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import meldevio.vvgps.AppDriver;
import meldevio.vvgps.R;
import standin.Store;

/** SIM top-up: pick a device, see its SIM's packages, order; Alipay answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MineSimRechargeTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private ChooseReChargeSimActivity open(SettingMainActivity mine) throws Exception {
		mine.findViewById(R.id.rel_settingmain_simrecharge).performClick();
		return (ChooseReChargeSimActivity) app.next(mine);
	}

	@Test
	public void pickADeviceAndAPackageThenTheUnpaidOrderFails() throws Exception {
		app = new AppDriver();
		MainActivity main = app.newUser("13900002101", "pw1234");
		SettingMainActivity mine = (SettingMainActivity) app.tab(main, R.id.tab_item_3);

		// no device yet: nothing to top up
		ChooseReChargeSimActivity choose = open(mine);
		app.waitForToast("您没有设备支持快速充值.");
		choose.findViewById(R.id.btn_chooserechargesim_input).performClick();
		assertEquals("请先选择要充值的设备", ShadowToast.getTextOfLatestToast());
		choose.finish();

		app.addDevice("358688000000158");
		app.addDevice("358688000000166");
		choose = open(mine);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		Dialog devices = ShadowDialog.getLatestDialog();
		ListView list = (ListView) devices.findViewById(R.id.lv_devicelist);
		assertEquals(2, list.getAdapter().getCount());
		View watch = list.getAdapter().getView(1, null, list);
		assertEquals("儿童手表", ((TextView) watch.findViewById(R.id.tv_rechargedevice_name)).getText().toString());
		assertEquals("sim卡号 : 13800138002", ((TextView) watch.findViewById(R.id.tv_rechargedevice_sim)).getText().toString());
		list.performItemClick(watch, 1, 1);
		assertFalse(devices.isShowing());
		assertEquals("儿童手表", text(choose, R.id.tv_choosechargesim_name));
		assertEquals("sim卡号 : 13800138002", text(choose, R.id.tv_choosechargesim_sim));
		assertEquals("0.0元", text(choose, R.id.tv_chooserechargesim_leftmoney));
		assertEquals("0.0M", text(choose, R.id.tv_chooserechargesim_leftflow));

		choose.findViewById(R.id.btn_chooserechargesim_input).performClick();
		Intent next = shadowOf(choose).peekNextStartedActivity();
		assertEquals("13800138002", next.getStringExtra("devicesim"));
		final SimReChargeActivity recharge = (SimReChargeActivity) app.next(choose);
		final ListView packages = (ListView) recharge.findViewById(R.id.lv_simcharge_chargetype);
		app.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return packages.getAdapter().getCount() == 3;
			}
		});
		View second = packages.getAdapter().getView(1, null, packages);
		assertEquals("50元话费", ((TextView) second.findViewById(R.id.tv_chargetype_name)).getText().toString());
		assertEquals("49.50元", ((TextView) second.findViewById(R.id.tv_chargetype_price)).getText().toString());
		packages.performItemClick(second, 1, 1);

		// the order goes to the Alipay checkout, which answers unpaid
		recharge.findViewById(R.id.btn_simcharge_payment).performClick();
		app.waitForToast("支付失败");
		assertTrue(recharge.isFinishing());
		Store.SimOrder order = app.server.getStore().simOrders.values().iterator().next();
		assertEquals(2, order.packageId);
		assertEquals("13800138002", order.sim);
		assertFalse(order.paid);
	}
}
