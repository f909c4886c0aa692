/*
 * Lets the user edit the note on a followed device and save it to the server. readIntent fills the
 * text box from the "devicemark" extra. The save button sends the box's text with the device id.
 * On success the screen returns the new text to its caller under "device_name" with result code
 * 22, then closes.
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

public class EditAttentionMarkActivity extends VVBaseActivity implements View.OnClickListener
{

	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private TextView titleView;

	private EditText markEdit;

	// 消息参数
	private long deviceId;
	private String mark;

	// 消息处理

	private void readIntent()
	{
		Intent intent = getIntent();
		deviceId = intent.getLongExtra("deviceid", 0);
		mark = intent.getStringExtra("devicemark");
		markEdit.setText(mark);
		// Puts the cursor after the existing text. The caller must supply devicemark, because
		// getStringExtra returns null when it is absent and length() would then throw. markEdit
		// must already have been found by findViews.
		markEdit.setSelection(mark.length());
	}

	private void saveMark()
	{
		// The text is taken as typed, with no trimming, and an empty note is sent as well. mark
		// keeps this value for the result intent.
		mark = markEdit.getText().toString();
		String url = ApiUrls.getEditAttentionMarkUrl(String.valueOf(deviceId), mark);
		CookieJsonRequest optReq = new CookieJsonRequest(0,
				url, null,
				new EditAttentionMarkResponseListener(this),
				new EditAttentionMarkErrorListener(this));
		sendRequestWithDefaults(optReq);
	}

	final void onSaveSuccess()
	{
		showToast("修改备注成功!");
		Intent intent = new Intent();
		intent.putExtra("device_name", mark);
		// The caller must check for result code 22 and read the key "device_name".
		setResult(22, intent);
		finishActivity();
	}

	final void onSaveFailure()
	{
		showToast("修改备注失败!");
	}

	@Override
	protected void initData()
	{
		setContentView(R.layout.activity_editattentionmark);
	}

	@Override
	protected void findViews()
	{
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		((TextView) findViewById(R.id.btnRight)).setText("保存");
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("备注");

		markEdit = (EditText) findViewById(R.id.et_editattentionmark_mark);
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
				saveMark();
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
