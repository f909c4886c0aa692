/*
 * Lets the user rename a device. The current name comes from the "devicename" extra. Pressing save
 * copies the text box into name and sends it with the device id. On success the new name goes back
 * under "device_name" with result code 444, the code EditDeviceActivity handles for its nickname
 * row.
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

public class EditDeviceNameActivity extends VVBaseActivity implements View.OnClickListener
{

	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private TextView titleView;

	private EditText nameEdit;

	// 消息参数
	private long deviceId;
	private String name;

	// 消息处理

	private void readIntent()
	{
		Intent intent = getIntent();
		deviceId = intent.getLongExtra("deviceid", 0);
		name = intent.getStringExtra("devicename");
		nameEdit.setText(name);
		// Puts the cursor at the end of the text. devicename must be present, because
		// getStringExtra returns null when it is absent and length() would then throw.
		nameEdit.setSelection(name.length());
	}

	private void saveName()
	{
		// Sends the name field, not the text box, so onClick must copy the box into name first.
		String url = ApiUrls.getEditDeviceNameUrl(String.valueOf(deviceId), name);
		CookieJsonRequest optReq = new CookieJsonRequest(0,
				url, null,
				new EditDeviceNameResponseListener(this),
				new EditDeviceNameErrorListener(this));
		sendRequestWithDefaults(optReq);
	}

	final void onSaveSuccess()
	{
		showToast("修改设备昵称成功!");
		Intent intent = new Intent();
		intent.putExtra("device_name", name);
		// 444 is also the request code EditDeviceActivity uses for this screen, and its
		// onActivityResult reads "device_name" when this result code comes back.
		setResult(444, intent);
		finishActivity();
	}

	final void onSaveFailure()
	{
		showToast("修改设备昵称失败!");
	}

	@Override
	protected void initData()
	{
		setContentView(R.layout.activity_editdevicename);
	}

	@Override
	protected void findViews()
	{
		nameEdit = (EditText) findViewById(R.id.et_editdevicename_name);

		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		((TextView) findViewById(R.id.btnRight)).setText("保存");
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("设备昵称");
	}

	@Override
	protected void setListeners()
	{
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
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

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.relLeft:
				finishActivity();
				break;
			case R.id.relRight:
				// Copied here so that saveName and onSaveSuccess use the same text.
				name = nameEdit.getText().toString();
				saveName();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		readIntent();
	}
}
