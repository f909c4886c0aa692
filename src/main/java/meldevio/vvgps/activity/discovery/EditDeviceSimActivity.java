/*
 * Edits a device's SIM number. onCreate copies the device id and current number from the launching
 * intent into the edit field. The title-bar save validates the typed number and sends it with the
 * id through ApiUrls.editDeviceSim. The response and error listeners receive this activity, and
 * the success path hands the new number back to the caller and closes.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.widget.ToastUtil;

public class EditDeviceSimActivity extends VVBaseActivity implements View.OnClickListener {

	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private TextView titleText;
	private EditText simEdit;
	private String simNumber;
	private long deviceId;
	
	@Override
	protected void initData() {
		setContentView(R.layout.activity_editdevicesim);
		
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		((TextView) findViewById(R.id.btnRight)).setText("保存");
		titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText("SIM卡号");
		simEdit = (EditText) findViewById(R.id.et_editdevicesim_name);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
	}

	@Override
	protected void initExtras() {
		
	}
	
	private void loadIntentData() {
		Intent intent = getIntent();
		// A missing id extra leaves deviceId at 0.
		deviceId = intent.getLongExtra("deviceid", 0);
		simNumber = intent.getStringExtra("devicesim");
		simEdit.setText(simNumber);
		// Places the cursor after the prefilled number, e.g. at index 11 for an 11-digit number.
		simEdit.setSelection(simNumber.length());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadIntentData();
	}
	
	private void submitSimChange() {
		// The id is sent as a decimal string, e.g. 42 becomes "42".
		String url = ApiUrls.editDeviceSim(String.valueOf(deviceId), simNumber);
		CookieJsonRequest request = new CookieJsonRequest(0, url, null, new EditDeviceSimResponseListener(this), new EditDeviceSimErrorListener(this));
		sendRequestWithDefaults(request);
	}

	@Override
	protected void initMapManager() {}

	@Override
	protected void initMapView() {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.relRight:
			// simNumber takes the typed text before the check, so the request and a later success
			// result both carry what was typed, not the intent value.
			simNumber = simEdit.getText().toString();
			// An empty entry is rejected before the validator runs; either failure shows a toast
			// and sends nothing.
			if (simNumber.equals("") || !PhoneValidator.isValidPhone(simNumber.toString())) {
				ToastUtil.show(this, "请填写正确的手机号码!");
				return;
			}
			submitSimChange();
			break;
		}	
	
	}

	/**
	 * Returns the submitted number under extra "device_sim" with result code 555, which the caller
	 * has to match, then closes.
	 */
	final void onSimChangeSuccess() {
		showToast("修改设备SIM卡号成功!");
		Intent intent = new Intent();
        intent.putExtra("device_sim", simNumber);
        setResult(555, intent);
		finishActivity();
	}

	/**
	 * The screen stays open after a failure, so the user can correct the number and send it again.
	 */
	final void onSimChangeFailure() {
		showToast("修改设备SIM卡号失败!");
		
	}
}
