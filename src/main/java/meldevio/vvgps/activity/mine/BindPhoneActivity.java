/*
 * Lets the user edit and save the bound phone number. The overridden hooks inflate the layout,
 * find the views and pre-fill the phone field, and attach the listeners; the map and extras hooks
 * are empty. Save validates the input and sends a GET built by requestBuilder, and the response
 * and error listeners call back into onBindSuccess or onBindFailed.
 */
package meldevio.vvgps.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.util2.UserInfo;

/**
 * 绑定手机页面
 */
public class BindPhoneActivity extends VVBaseActivity implements View.OnClickListener {
	
	private RelativeLayout leftLayout;
	private Button saveButton;
	private RelativeLayout rightLayout;
	private TextView titleText;
	private EditText phoneEdit;
	
	@Override
	protected void initData() {
		setContentView(R.layout.activity_bindphone);
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		saveButton = (Button) findViewById(R.id.btnRight);
		saveButton.setText("保存");
		titleText = (TextView) findViewById(R.id.tvTitle);
		titleText.setText("绑定手机");

		phoneEdit = (EditText) findViewById(R.id.et_bindphone_phonenumber);

		phoneEdit.setText(UserInfo.getInstance().getPhone());
		// getPhone must not return null here, because its length places the cursor; a stored
		// 11-digit number puts the cursor at index 11, after the last digit.
		phoneEdit.setSelection(UserInfo.getInstance().getPhone().length());
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
	    rightLayout.setOnClickListener(this);
	}

	@Override
	protected void initMapManager() {
		
	}

	@Override
	protected void initMapView() {
	
	}

	@Override
	protected void initExtras() {
		
	}

	
	public void requestBind(){
		// The URL is built from the raw field text, and UserInfo is updated only in onBindSuccess,
		// so a failed bind leaves the stored phone unchanged.
		String url = requestBuilder.getBindPhoneUrl(phoneEdit.getText().toString());

		CookieJsonRequest request = new CookieJsonRequest(0, // GET
				url, null,
				new BindPhoneResponseListener(this),
				new BindPhoneErrorListener(this));

		sendRequestWithDefaults(request);
	}
	
	public void onBindSuccess(){

		UserInfo.getInstance().setPhone(phoneEdit.getText().toString());

		showToast("绑定成功!");
		finishActivity();
	}
	
	public void onBindFailed(){
		// The description of resultInfo.errorCode comes first, followed by the fixed suffix.
		showToast(ErrorMessages.describeCode(resultInfo.errorCode) + "绑定手机号失败");
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.relRight:
			//保存并上传
			String phone = phoneEdit.getText().toString();
			// Empty input and numbers rejected by PhoneValidator each show their own toast and
			// stop before any request is sent.
			if (phone == null || phone.length() == 0) {
				showToast("新的手机号不能为空!");
				break;
			}
			if (!PhoneValidator.isValidPhone(phone)) {
				showToast("请使用正确的手机号!");
				break;
			}
			// After requestBind, control falls into default, which only breaks.
			requestBind();
		default:
			break;
		}
	}
	
	
}
