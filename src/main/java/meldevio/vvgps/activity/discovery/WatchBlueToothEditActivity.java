/*
 * Lets the user turn the phone's Bluetooth on or off and switch a watch's Bluetooth follow mode.
 * The watch id comes from the intent's imei extra, or from saved state after recreation. Switching
 * follow sends a "BT,1" or "BT,0" command; onCommandSuccess then either clears the follow flag or
 * finds the watch's Bluetooth address. The address comes from a value cached in UserInfo under the
 * watch id, or from a discovery scan whose found devices are matched by name once the scan
 * finishes. Two broadcast receivers feed the screen: one collects scan results, the other shows
 * whether the watch is near or out of range.
 */
package meldevio.vvgps.activity.discovery;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVCmdBaseActivity;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.util2.WatchFollowManager;

public class WatchBlueToothEditActivity extends VVCmdBaseActivity {

	private RelativeLayout leftLayout2;
	private TextView titleText;
	private Button rightButton;
	/**
	 * Static, so it refers to the label of whichever instance last ran initSubviews; onResume,
	 * both toggles and the follow receiver write to it.
	 */
	private static TextView nearbyStatusText;
	private TextView phoneBluetoothStatus;
	private TextView followStatus;
	private Button phoneSwitchButton;
	private Button followSwitchButton;
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Raw list of "name---address" strings from the current scan, without duplicates and cleared
	 * before each scan.
	 */
	private List foundDevices = new ArrayList();
	/**
	 * Ten characters cut from the imei extra, used as the device name to match and as the key of
	 * the cached address.
	 */
	private String watchId = "";
	/**
	 * Empty means no address is known yet for this watch.
	 */
	private String deviceAddress = "";
	private BlueToothFollowReceiver followReceiver = null;
	private DeviceSearchResultReceiver searchReceiver = null;


	@Override
	protected void initData() {
		setContentView(R.layout.activity_watchbluetoothedit);
	}


	@Override
	protected void initSubviews() {
		leftLayout2 = (RelativeLayout) findViewById(R.id.relLeft);
		titleText = (TextView) findViewById(R.id.tvTitle);
		titleText.setText("蓝牙随行");
		rightButton = (Button) findViewById(R.id.btnRight);
		rightButton.setVisibility(View.GONE);
		phoneBluetoothStatus = (TextView) findViewById(R.id.tv_phonebluetoothswitch);
		followStatus = (TextView) findViewById(R.id.tv_watchfollowswitch);
		nearbyStatusText = (TextView) findViewById(R.id.tv_watchnearyou);
		phoneSwitchButton = (Button) findViewById(R.id.btn_phonebluetoothswitch);
		followSwitchButton = (Button) findViewById(R.id.btn_watchfollowswitch);
	}

	@Override
	protected void bindEvents() {
		leftLayout2.setOnClickListener(this);
		phoneSwitchButton.setOnClickListener(this);
		followSwitchButton.setOnClickListener(this);
	}

	@Override
	protected void onCommandSuccess() {
		// Follow is off and Bluetooth is off: the watch can't be reached, so only a warning is
		// shown and no state changes.
		if(!UserInfo.getInstance().isWatchFollow() && !BluetoothAdapter.getDefaultAdapter().isEnabled())
		{
			this.showToast("手机蓝牙尚未打开，无法启动随行服务");
		}
		else
		{
			if(UserInfo.getInstance().isWatchFollow())
			{
				// toggleFollow already stopped the manager before sending "BT,0"; this only clears
				// the stored flag and refreshes the switch.
				this.stopFollowService();
			}
			else
			{
				try {
					this.readDeviceId();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//读取设备的BlueTooth Mac地址
	public void readDeviceId(){
		if(!BluetoothAdapter.getDefaultAdapter().isEnabled())
		{
			this.showToast("手机蓝牙尚未打开，请打开手机蓝牙后重新启动蓝牙随行!");
		}
		else
		{
			// A cached address skips the scan; with none, a new scan fills foundDevices and
			// onPollTimeout finishes the job.
			deviceAddress = UserInfo.getInstance().getString(watchId);
			if(!deviceAddress.equals(""))
			{
				WatchFollowManager.setWatchMac(deviceAddress);
				this.startFollow();
			}
			else{
				// Any running scan is cancelled first so the new scan starts fresh.
				if(bluetoothAdapter.isDiscovering()) {
					bluetoothAdapter.cancelDiscovery();
				}
				foundDevices.clear();
				// The loading view stays up until the search receiver sees the scan finish.
				this.showLoading("正在搜索蓝牙设备...");
				bluetoothAdapter.startDiscovery();
			}	
		}
	}

	//搜索结束后匹配设备
	public void onPollTimeout() 
	{
		for(int i =0; i< this.foundDevices.size();i++)
		{
			String deviceAttr = (String)this.foundDevices.get(i);
			// Entries look like "name---address"; the first entry whose name equals watchId wins.
			// A device with no name appears as "null---address" and never matches.
			String[] attrs = deviceAttr.split("---");
			String deviceName = attrs[0];
			String blueToothAddress = attrs[1];
			if(deviceName.equals(this.watchId))
			{
				deviceAddress = blueToothAddress;
				break;
			}
		}
		// This is reached only after readDeviceId found no cached address, so deviceAddress is
		// still empty unless a match was made above.
		if(!deviceAddress.equals(""))
		{
			this.showToast("搜索到设备:"+ watchId);
			//保存找到的设备地址
			UserInfo.getInstance().saveValue(this.watchId, deviceAddress);
			WatchFollowManager.setWatchMac(deviceAddress);
			this.startFollow();
		}
		else
		{
			this.showToast("没有搜索到设备:"+ watchId);
		}	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.btn_phonebluetoothswitch:
			this.togglePhoneBluetooth();
			break;
		case R.id.btn_watchfollowswitch:
			this.toggleFollow();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// readIntent removes the imei extra, so after recreation the id can only come from saved
		// state.
		if(savedInstanceState != null)
		{
			watchId = savedInstanceState.getString("watchId");
		}
		else
		{
			this.readIntent();
		}
		// Both receivers are registered for the whole life of the screen; their null-guarded
		// helpers make later calls to register or unregister safe to repeat.
		this.registerFollowReceiver();
		this.registerSearchReceiver();
		this.updatePhoneBluetoothView();
		this.updateFollowView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("watchId", watchId);
	}

	@Override
	protected void onDestroy() {
		this.unregisterSearchReceiver();
		this.unregisterFollowReceiver();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the near or out-of-range text that UserInfo holds.
		nearbyStatusText.setText(UserInfo.getInstance().getExtra());
	}

	private void readIntent()
	{
		Intent intent = getIntent();
		String imeiExtra = intent.getStringExtra("imei");
		// Takes characters 4 to 13: "123456789012345" gives "5678901234". A shorter extra makes
		// substring throw.
		watchId = imeiExtra.substring(4, 14);
		intent.removeExtra("imei");
	}

	private void registerFollowReceiver()
	{
		if(null == followReceiver)
		{
			followReceiver = new BlueToothFollowReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("meldevio.vvgps.bluetoothreceiver.watchnearyou");
			filter.addAction("meldevio.vvgps.bluetoothreceiver.watchoutofrange");
			this.registerReceiver(followReceiver,filter);
		}
	}

	private void unregisterFollowReceiver()
	{
		if(null != followReceiver)
		{
			this.unregisterReceiver(followReceiver);
			followReceiver = null;
		}
	}

	private void registerSearchReceiver()
	{
		if(null == searchReceiver)
		{
			searchReceiver = new DeviceSearchResultReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			this.registerReceiver(searchReceiver, filter);
		}
	}

	private void unregisterSearchReceiver()
	{
		if(null != searchReceiver)
		{
			this.unregisterReceiver(searchReceiver);
			searchReceiver = null;
		}
	}

	private void updatePhoneBluetoothView()
	{	
		if(BluetoothAdapter.getDefaultAdapter().isEnabled())
		{
			// The devicehide icon marks the on state and devicenothide the off state, as in
			// updateFollowView.
			phoneSwitchButton.setBackgroundResource(R.drawable.icon_devicehide);		
			phoneBluetoothStatus.setText("手机蓝牙 : 已开启");
		}
		else
		{
			phoneSwitchButton.setBackgroundResource(R.drawable.icon_devicenothide);	
			phoneBluetoothStatus.setText("手机蓝牙 : 已关闭");
		}	

	}

	private void updateFollowView()
	{
		if(UserInfo.getInstance().isWatchFollow())
		{
			followSwitchButton.setBackgroundResource(R.drawable.icon_devicehide);		
			followStatus.setText("蓝牙随行 : 已开启");
		}
		else
		{
			followSwitchButton.setBackgroundResource(R.drawable.icon_devicenothide);	
			followStatus.setText("蓝牙随行 : 已关闭");
		}	
	}

	private void togglePhoneBluetooth()
	{
		nearbyStatusText.setText("");
		if(BluetoothAdapter.getDefaultAdapter().isEnabled())
		{
			// Follow needs Bluetooth, so it is stopped and its flag cleared before the adapter is
			// turned off.
			this.stopFollowing();
			this.stopFollowService();
			BluetoothAdapter.getDefaultAdapter().disable();
			phoneSwitchButton.setBackgroundResource(R.drawable.icon_devicenothide);	
			phoneBluetoothStatus.setText("手机蓝牙 : 已关闭");
		}
		else
		{
			// enable returns before the adapter is actually on, so the view shows the requested
			// state, not a confirmed one.
			BluetoothAdapter.getDefaultAdapter().enable();
			phoneSwitchButton.setBackgroundResource(R.drawable.icon_devicehide);	
			phoneBluetoothStatus.setText("手机蓝牙 : 已开启");
		}
	}

	private void stopFollowing()
	{
		// Stops the follow manager and the near/out-of-range updates but leaves the stored flag;
		// stopFollowService clears that.
		WatchFollowManager.stopWatchFollow(this);
		this.unregisterFollowReceiver();
	}

	private void stopFollowService()
	{
		UserInfo.getInstance().clearWatchFollow();
		this.updateFollowView();
	}

	private void startFollow()
	{
		// The receiver is registered before the manager starts, so its first broadcasts aren't
		// lost.
		this.registerFollowReceiver();
		WatchFollowManager.startWatchFollow(this);
		UserInfo.getInstance().enableWatchFollow();
		this.updateFollowView();
	}

	private void toggleFollow()
	{
		nearbyStatusText.setText("");
		String mMethod = "";
		// Turning off stops local following at once, before the command is sent; the flag itself
		// only changes in onCommandSuccess.
		if(UserInfo.getInstance().isWatchFollow())
		{
			this.stopFollowing();
			mMethod = "BT,0";
		}
		else
		{
			mMethod = "BT,1";
		}
		this.sendCommandWithLoading(mMethod, null);
	}

	public class BlueToothFollowReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the two follow actions in the filter are handled; each replaces the status
			// text.
			if("meldevio.vvgps.bluetoothreceiver.watchnearyou".equals(action))
			{
				nearbyStatusText.setText("宝贝在身边");
			}
			else if("meldevio.vvgps.bluetoothreceiver.watchoutofrange".equals(action)) 
			{
				nearbyStatusText.setText("蓝牙已断开，请确定宝贝的位置!");
			}
		}
	}

	/**
	 * 搜索手表蓝牙广播接收类
	 */
	public class DeviceSearchResultReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(BluetoothDevice.ACTION_FOUND.equals(action))
			{
				BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String deviceDescription = bluetoothDevice.getName() + "---" +
						bluetoothDevice.getAddress();
				// The same device can be reported more than once during a scan; indexOf keeps one
				// entry per name and address pair.
				if(foundDevices.indexOf(deviceDescription) == -1)
				{
					foundDevices.add(deviceDescription);
				}

			}
			else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
			{
				// The end of the scan closes the loading view opened in readDeviceId and runs the
				// name match.
				dismissLoading();
				onPollTimeout();
			}
		}
	}
}
