/*
 * Shows one device's details and is the hub for editing them. onCreate reads the device id and
 * optional coordinates, then requests the details, and onDeviceLoaded fills the views from the
 * shared device object. Each editable row opens a child screen with startActivityForResult, and
 * onActivityResult updates device and the matching view according to the result code the child
 * returns. The verify and hidden icons send a toggle to the server and flip the local value only
 * after the success hook runs. On leaving, through the title's back area or the back key, device
 * is handed back with result code 11.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.GeoPoint2;
import meldevio.vvgps.model.ServerConfig;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util.PhoneValidator;

public class EditDeviceActivity extends VVBaseActivity implements View.OnClickListener
{

	private RelativeLayout backLayout;
	private TextView titleView;

	// 设备信息
	private ImageView headImage;
	private TextView vvNumText;
	private TextView nicknameText;
	private TextView imeiText;
	private TextView deviceTypeText;
	private TextView simText;
	private TextView fenceStatusText;
	private TextView fansText;
	private ImageView verifyImage;
	private ImageView hiddenImage;

	private RelativeLayout headLayout;
	private RelativeLayout nicknameLayout;
	private RelativeLayout simLayout;
	private RelativeLayout fenceLayout;
	private RelativeLayout attentionerLayout;

	// 消息参数
	private long deviceId = 0;
	/**
	 * Starts as an empty ServerConfig, so the click handlers and returnDeviceResult have an object
	 * to read and write before the details load.
	 */
	ServerConfig device = new ServerConfig();
	private GeoPoint2 fencePoint = new GeoPoint2();

	// 消息处理

	private void requestToggleVerify()
	{
		showLoading("设置中");

		// Sends the opposite of the current value: 1 sends 0, and 0 or any other value sends 1.
		// device.verifyState itself does not change until onVerifyToggled.
		int newSetting = (1 == device.verifyState ? 0 : 1);
		String url = ApiUrls.getSetVerifyUrl(device.shortNumber, newSetting);
		CookieJsonRequest optReq = new CookieJsonRequest(0,
				url, null,
				new EditDeviceVerifyResponseListener(this),
				new EditDeviceVerifyErrorListener(this));
		sendRequestWithDefaults(optReq);
	}

	final void onVerifyToggled()
	{
		dismissLoading();
		// This flip must follow the rule requestToggleVerify used to choose the value it sent: 1
		// becomes 0 and anything else becomes 1.
		if (1 == device.verifyState)
			device.verifyState = 0;
		else
			device.verifyState = 1;
		if (1 == device.verifyState)
			verifyImage.setBackgroundResource(R.drawable.icon_devicehide);
		else
			verifyImage.setBackgroundResource(R.drawable.icon_devicenothide);
	}

	final void onVerifyFailed()
	{
		dismissLoading();
		// On failure device.verifyState is left as it was, so the icon still matches it.
		showToast("设置失败!");
	}

	private void requestToggleHidden()
	{
		showLoading("设置中");

		// Same rule as the verify toggle: 1 sends 0, anything else sends 1, and device.hidden
		// changes only in onHiddenToggled.
		int newSetting = (1 == device.hidden ? 0 : 1);
		String url = ApiUrls.getSetHiddenUrl(device.shortNumber, newSetting);
		CookieJsonRequest optReq = new CookieJsonRequest(0,
				url, null,
				new EditDeviceHiddenResponseListener(this),
				new EditDeviceHiddenErrorListener(this));
		sendRequestWithDefaults(optReq);
	}

	final void onHiddenToggled()
	{
		dismissLoading();
		if (1 == device.hidden)
			device.hidden = 0;
		else
			device.hidden = 1;
		if (1 == device.hidden)
			hiddenImage.setBackgroundResource(R.drawable.icon_devicehide);
		else
			hiddenImage.setBackgroundResource(R.drawable.icon_devicenothide);
	}

	final void onHiddenFailed()
	{
		dismissLoading();
		showToast("设置失败!");
	}

	@Override
	protected void initData()
	{
		setContentView(R.layout.activity_editdevice);
	}

	@Override
	protected void findViews()
	{
		backLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("设备详情");

		headImage = (ImageView) findViewById(R.id.img_editdevice_devicehead);
		vvNumText = (TextView) findViewById(R.id.tv_editdevice_vvnum);
		imeiText = (TextView) findViewById(R.id.tv_editdevice_imei);
		deviceTypeText = (TextView) findViewById(R.id.tv_editdevice_devicetype);
		simText = (TextView) findViewById(R.id.tv_editdevice_sim);
		nicknameText = (TextView) findViewById(R.id.tv_editdevice_nickname);
		fenceStatusText = (TextView) findViewById(R.id.tv_editdevice_fencestatus);
		fansText = (TextView) findViewById(R.id.tv_editdevice_fansnum);

		headLayout = (RelativeLayout) findViewById(R.id.rel_editdevice_head);
		nicknameLayout = (RelativeLayout) findViewById(R.id.rel_editdevice_nickname);
		simLayout = (RelativeLayout) findViewById(R.id.rel_editdevice_sim);
		fenceLayout = (RelativeLayout) findViewById(R.id.rel_editdevice_fence);
		attentionerLayout = (RelativeLayout) findViewById(R.id.rel_editdevice_attentionerlist);

		verifyImage = (ImageView) findViewById(R.id.img_editdevice_verify);
		hiddenImage = (ImageView) findViewById(R.id.img_editdevice_hidden);
	}

	@Override
	protected void setListeners()
	{
		backLayout.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		simLayout.setOnClickListener(this);
		fenceLayout.setOnClickListener(this);
		attentionerLayout.setOnClickListener(this);
		verifyImage.setOnClickListener(this);
		hiddenImage.setOnClickListener(this);
	}

	@Override
	protected void initMapManager()
	{
	}

	@Override
	protected void initExtras()
	{
	}

	@Override
	protected void initMapView()
	{
	}

	public void returnDeviceResult()
	{
		Intent intent = new Intent();
		intent.putExtra("device_info", device);
		// Returns result code 11 with the whole device object under "device_info". setResult must
		// run before the activity finishes, or the caller does not get it.
		setResult(11, intent);
	}

	public void readIntent()
	{
		Intent intent = getIntent();
		deviceId = intent.getLongExtra("deviceid", 0);
		// fencePoint is set only when both coordinate extras are present. Otherwise it keeps its
		// fresh GeoPoint2 values. Like the points ElectricFenceActivity builds, it keeps the
		// longitude in latitude and the latitude in longitude.
		if (intent.hasExtra("devicelng") && intent.hasExtra("devicelat"))
		{
			fencePoint.latitude = intent.getDoubleExtra("devicelng", 0);
			fencePoint.longitude = intent.getDoubleExtra("devicelat", 0);
		}
	}

	public void loadDevice()
	{
		// The detail request uses the deviceId extra; the child screens later use device.deviceId
		// from the loaded record instead.
		String url = ApiUrls.getDeviceDetailUrl(String.valueOf(deviceId));
		CookieJsonRequest optReq = new CookieJsonRequest(0,
				url, null,
				new EditDeviceResponseListener(this),
				new EditDeviceErrorListener(this));
		sendRequestWithDefaults(optReq);
	}

	public void onDeviceLoaded()
	{
		updateViews();
	}

	public void showLoadError()
	{
		showToast(ErrorMessages.describeCode(resultInfo.errorCode));
	}

	public void updateViews()
	{
		headImage.setBackgroundResource(PhoneValidator.getIconResource(device.deviceIcon, 3));
		vvNumText.setText("设备短号: " + device.shortNumber);
		nicknameText.setText(device.deviceName);
		imeiText.setText(device.imei);
		deviceTypeText.setText(device.deviceType);
		simText.setText(device.simCard);
		// efenceStatus 1, 2 and 3 show none, off and on; any other value leaves the text as it
		// was. onActivityResult repeats this mapping, so the two must change together.
		switch (device.efenceStatus)
		{
			case 1:
				fenceStatusText.setText("无");
				break;
			case 2:
				fenceStatusText.setText("关");
				break;
			case 3:
				fenceStatusText.setText("开");
				break;
			default:
				break;
		}
		fansText.setText(device.fansNum + "人");
		if (1 == device.hidden)
			hiddenImage.setBackgroundResource(R.drawable.icon_devicehide);
		else
			hiddenImage.setBackgroundResource(R.drawable.icon_devicenothide);
		if (1 == device.verifyState)
			verifyImage.setBackgroundResource(R.drawable.icon_devicehide);
		else
			verifyImage.setBackgroundResource(R.drawable.icon_devicenothide);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode, so each child must set its own code;
		// EditDeviceNameActivity, for example, returns 444. A cancelled child gives
		// RESULT_CANCELED, which matches no branch, so data is read only when a known code came
		// back.
		if (333 == resultCode)
		{
			// If the extra is missing, the icon falls back to 11.
			device.deviceIcon = data.getIntExtra("device_icon", 11);
			headImage.setBackgroundResource(PhoneValidator.getIconResource(device.deviceIcon, 3));
		}
		else if (444 == resultCode)
		{
			device.deviceName = data.getStringExtra("device_name");
			nicknameText.setText(device.deviceName);
		}
		else if (555 == resultCode)
		{
			device.simCard = data.getStringExtra("device_sim");
			simText.setText(device.simCard);
		}
		else if (666 == resultCode)
		{
			// A missing extra gives -1. That hits the default case and leaves the displayed status
			// unchanged, while device.efenceStatus still becomes -1.
			device.efenceStatus = data.getIntExtra("efence_status", -1);
			switch (device.efenceStatus)
			{
				case 1:
					fenceStatusText.setText("无");
					break;
				case 2:
					fenceStatusText.setText("关");
					break;
				case 3:
					fenceStatusText.setText("开");
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.relLeft:
				// The result is set before finishing, so the caller receives any edits made here.
				returnDeviceResult();
				finishActivity();
				break;
			case R.id.rel_editdevice_head:
			{
				Intent intent = new Intent();
				intent.setClass(EditDeviceActivity.this, SetDeviceHeadActivity.class);
				intent.putExtra("deviceexist", true);
				intent.putExtra("deviceid", device.deviceId);
				intent.putExtra("deviceicon", device.deviceIcon);
				startActivityForResult(intent, 333);
			}
				break;
			case R.id.rel_editdevice_nickname:
			{
				Intent intent = new Intent();
				intent.setClass(EditDeviceActivity.this, EditDeviceNameActivity.class);
				intent.putExtra("deviceid", device.deviceId);
				intent.putExtra("devicename", device.deviceName);
				startActivityForResult(intent, 444);
			}
				break;
			case R.id.rel_editdevice_sim:
			{
				Intent intent = new Intent();
				intent.setClass(EditDeviceActivity.this, EditDeviceSimActivity.class);
				intent.putExtra("deviceid", device.deviceId);
				intent.putExtra("devicesim", device.simCard);
				startActivityForResult(intent, 555);
			}
				break;
			case R.id.rel_editdevice_fence:
			{
				Intent intent = new Intent();
				intent.setClass(EditDeviceActivity.this, ElectricFenceActivity.class);
				// The fence screen gets the id as a String, unlike the other children, which get
				// the long. It also gets the point read in readIntent.
				intent.putExtra("deviceid", String.valueOf(device.deviceId));
				intent.putExtra("deviceicon", device.deviceIcon);
				intent.putExtra("devicepoint", fencePoint);
				startActivityForResult(intent, 666);
			}
				break;
			case R.id.img_editdevice_verify:
				requestToggleVerify();
				break;
			case R.id.rel_editdevice_attentionerlist:
			{
				Intent intent = new Intent();
				intent.setClass(EditDeviceActivity.this, DeviceAttentionerListActivity.class);
				// DeviceAttentionerListActivity reads this object with getSerializableExtra under
				// the same "device" key.
				intent.putExtra("device", device);
				startActivity(intent);
			}
				break;
			case R.id.img_editdevice_hidden:
				requestToggleHidden();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// readIntent must run before loadDevice, whose URL is built from deviceId.
		readIntent();
		loadDevice();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The result is set before the key goes to the superclass, so it is already in place
			// if the back press closes the activity. The event is not consumed here.
			returnDeviceResult();
		}
		return super.onKeyDown(keyCode, event);
	}

}
