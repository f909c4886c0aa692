/*
 * Lets the user edit a device's name, SIM number and icon, starting from a NetworkReply passed in
 * the "result" extra. onCreate binds the views, fills them from that reply, then starts a worker
 * HandlerThread. Save validates the input and posts message 2101 to SubmitHandler on that worker
 * thread, which makes a blocking HTTP call and posts 2102 (success) or 2103 (failure) to
 * ResultHandler on the main thread. The icon is chosen in SetDeviceHeadActivity, and the chosen
 * index comes back through onActivityResult. deviceInfo, deviceIconIndex and netreply are shared
 * between the two threads.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MainActivity;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.base.VVCommonBaseActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.NetworkReply;
import meldevio.vvgps.util.ChatDataStore;
import meldevio.vvgps.util.HttpRequester;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.util.ResponseParser;
import meldevio.vvgps.widget.ToastUtil;

public class SetDeviceInfoActivity extends VVCommonBaseActivity implements View.OnClickListener {
	// 网络配置
	private ChatDataStore requestBuilder = new ChatDataStore();
	private ResponseParser responseParser = new ResponseParser();
	private HttpRequester httpClient = null;

	//编辑
	private NetworkReply deviceInfo = null;
	// 提交的回复
	private NetworkReply netreply = null;
	/**
	 * Icon code sent with the edit; it starts at the reply's value and changes only when the
	 * picker returns one.
	 */
	private int deviceIconIndex = 0;

	// 工作线程
	private HandlerThread workThread = null;
	/**
	 * Bound to workThread's looper, so its handleMessage runs off the main thread and may block on
	 * the network.
	 */
	private SubmitHandler submitHandler = null;
	/**
	 * Built with no looper inside initThreads, which onCreate runs on the main thread, so it binds
	 * to the main looper and may touch views.
	 */
	private ResultHandler resultHandler = null;

	// 控件配置
	private RelativeLayout leftLayout, rightLayout;
	private TextView titleView;

	private TextView imeiView;
	private TextView deviceTypeView;
	private EditText simEdit;
	private EditText nameEdit;
	private ImageView headImage;

	/**
	 * Request code 333 starts the picker, and the current index goes along as "deviceicon";
	 * onActivityResult tests the result code against the same number.
	 */
	public void SetHead(View view) {
		Intent intent = new Intent();
		intent.setClass(this, SetDeviceHeadActivity.class);
		intent.putExtra("deviceid", deviceInfo.deviceId);
		intent.putExtra("deviceicon", deviceIconIndex);
		startActivityForResult(intent, 333);
	}

	/**
	 * A request is sent only when the SIM field is not empty; an empty SIM returns with neither a
	 * toast nor a request. A non-empty SIM must pass PhoneValidator.isMobileNumber and the name
	 * must be non-empty before 2101 is posted to the worker.
	 */
	public void submit() {
		if (!simEdit.getText().toString().equals("")) {
			if (false == PhoneValidator.isMobileNumber(simEdit.getText().toString())) {
				ToastUtil.show(this, "请填写正确的手机号码!");
				return;
			}
			if (nameEdit.getText().toString().equals("")) {
				ToastUtil.show(this, "请填写一个昵称!");
				return;
			}
			submitHandler.sendEmptyMessage(2101);
		}

	}

	public MainApp getMainApp() {
		return (MainApp) getApplication();
	}

	/**
	 * Must run before any submit, since submit posts to submitHandler, which stays null until
	 * here.
	 */
	public void initThreads() {
		// 启动子线程
		workThread = new HandlerThread("sub_thread");
		workThread.start();

		resultHandler = new ResultHandler();
		submitHandler = new SubmitHandler(workThread.getLooper());
	}

	public void initViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		((TextView) findViewById(R.id.btnRight)).setText("保存");
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("添加我的设备");
		httpClient = new HttpRequester();
		imeiView = (TextView) findViewById(R.id.adddevice_imei);
		deviceTypeView = (TextView) findViewById(R.id.adddevice_devicetype);
		simEdit = (EditText) findViewById(R.id.adddevice_sim);
		nameEdit = (EditText) findViewById(R.id.adddevice_name);
		headImage = (ImageView) findViewById(R.id.img_editdevice_devicehead);

	}

	/**
	 * Must run after initViews, because it writes into the text fields. The current icon index is seeded from the reply so an unchanged icon is
	 * submitted as-is.
	 */
	public void loadDeviceInfo() {
		Intent intent = getIntent();
		deviceInfo = (NetworkReply) intent
				.getSerializableExtra("result");

		imeiView.setText(deviceInfo.imei);
		deviceTypeView.setText(deviceInfo.deviceType);
		simEdit.setText(deviceInfo.simCard);
		nameEdit.setText(deviceInfo.deviceName);
		deviceIconIndex = deviceInfo.deviceIcon;
		updateDeviceIcon();
	}

	/**
	 * Codes 11 to 17 pick person and pet icons and 21 to 32 pick vehicle icons; for example, 22
	 * shows ic_car_run. Any other code, 0 included, leaves the previous background in place.
	 */
	public void updateDeviceIcon() {
		switch (deviceIconIndex) {
		// person
		case 11:
			headImage.setBackgroundResource(R.drawable.ic_person_online);
			break;

		case 12:
			headImage.setBackgroundResource(R.drawable.ic_yeye_online);
			break;

		case 13:
			headImage.setBackgroundResource(R.drawable.ic_nainai_online);
			break;
		case 14:
			headImage.setBackgroundResource(R.drawable.ic_boy_online);
			break;
		case 15:
			headImage.setBackgroundResource(R.drawable.ic_girl_online);
			break;
		case 16:
			headImage.setBackgroundResource(R.drawable.ic_dog_online);
			break;
		case 17:
			headImage.setBackgroundResource(R.drawable.ic_cat_online);
			break;

		// car
		case 21:
			headImage.setBackgroundResource(R.drawable.ic_smalltruck_run);
			break;

		case 22:
			headImage.setBackgroundResource(R.drawable.ic_car_run);
			break;

		case 23:
			headImage.setBackgroundResource(R.drawable.ic_motorcycle_run);
			break;

		case 24:
			headImage.setBackgroundResource(R.drawable.ic_smallpassengercar_run);
			break;

		case 25:
			headImage.setBackgroundResource(R.drawable.ic_buggy_run);
			break;

		case 26:
			headImage.setBackgroundResource(R.drawable.ic_minibus_run);
			break;

		case 27:
			headImage.setBackgroundResource(R.drawable.ic_electricvehicle_run);
			break;

		case 28:
			headImage.setBackgroundResource(R.drawable.ic_suv_run);
			break;

		case 29:
			headImage.setBackgroundResource(R.drawable.ic_sportscar_run);
			break;

		case 30:
			headImage.setBackgroundResource(R.drawable.ic_bigpassengercar_run);
			break;

		case 31:
			headImage.setBackgroundResource(R.drawable.ic_trailer_run);
			break;

		case 32:
			headImage.setBackgroundResource(R.drawable.ic_bicycle_run);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on the result code, not the request code. Without a "device_icon" extra the
		// default 333 is stored; it matches no icon case, so the image stays as it was while 333
		// becomes the index that is submitted.
		if (333 == resultCode) {
			deviceIconIndex = data.getIntExtra("device_icon",
					333);
			updateDeviceIcon();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finish();
			break;

		case R.id.relRight:
			submit();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setdeviceinfo);
		initViews();
		loadDeviceInfo();
		initThreads();

	}

	@Override
	protected void onDestroy() {
		// Quits the worker looper, so any 2101 still queued is dropped; a request already running
		// still finishes and posts to resultHandler on the main looper.
		workThread.quit();
		super.onDestroy();
	}

	class SubmitHandler extends Handler {
		public SubmitHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2101:
				// Drops other 2101 messages already queued, so several Save taps made before this
				// one ran give a single request.
				submitHandler.removeMessages(2101);
				String sim = simEdit.getText().toString();
				String name = nameEdit.getText().toString();
				String url = requestBuilder.editDeviceInfoUrl(
						String.valueOf(deviceInfo.deviceId), name, sim,
						String.valueOf(deviceIconIndex));
				// A fresh reply for each request; ResultHandler later reads its errorCode on the
				// main thread.
				netreply = new NetworkReply();
				String response = httpClient.requestWithCookie(url,
						getMainApp(), SetDeviceInfoActivity.this);
				// A null response is recorded as 30001, which ResultHandler shows as a timeout;
				// when the parse returns false, errorCode is whatever ParseEditDeviceInfoResp left
				// in netreply.
				if (response == null) {
					netreply.errorCode = 30001;
					resultHandler
							.sendEmptyMessage(2103);
				} else if (responseParser.ParseEditDeviceInfoResp(response, netreply) == true) {
					resultHandler
							.sendEmptyMessage(2102);
				} else {

					resultHandler
							.sendEmptyMessage(2103);
				}
				break;
			}
		}

	}

	class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2102:
				resultHandler
						.removeMessages(2102);
				ToastUtil.show(SetDeviceInfoActivity.this,"编辑设备信息成功!");
				// On success this screen closes and MainActivity is opened in its place.
				finish();

				Intent intent = new Intent();
				intent.setClass(SetDeviceInfoActivity.this, MainActivity.class);
				startActivity(intent);
				break;

			case 2103:
				resultHandler
						.removeMessages(2103);
				// 30001 is the code SubmitHandler sets for a null HTTP response; every other code
				// is turned into text by ErrorMessages.describeCode.
				if (30001 == netreply.errorCode) {
					ToastUtil.show(SetDeviceInfoActivity.this, "网络请求超时");
				} else {
					ToastUtil.show(SetDeviceInfoActivity.this,
							ErrorMessages.describeCode(netreply.errorCode));
				}

				break;

			}

		}
	}
}
