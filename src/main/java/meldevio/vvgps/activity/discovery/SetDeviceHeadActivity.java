/*
 * Lets the user pick one of eighteen device icons, then saves it for an existing device or hands
 * the choice back to the caller. Tapping an option shows its picture in the preview and records
 * its numeric code. When the intent carries "deviceexist", the save button sends the code with
 * deviceId in a server request; otherwise it returns the code at once. Both paths return the code
 * under "device_icon" with result code 333, the server path only when onIconSaved runs, while
 * onIconSaveFailed shows the error and leaves the screen open.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util.IconValidator;

public class SetDeviceHeadActivity extends VVBaseActivity implements
		View.OnClickListener {

	/**
	 * Back button: leaves without setting a result.
	 */
	private RelativeLayout leftLayout;

	/**
	 * Save button, handled by the relRight case in onClick.
	 */
	private RelativeLayout rightLayout;

	private TextView titleView;

	private ImageView deviceIcon;

	private ImageView iconOption1;

	private ImageView iconOption2;

	private ImageView iconOption3;

	private ImageView iconOption4;

	private ImageView iconOption5;

	private ImageView iconOption6;

	private ImageView iconOption7;

	private ImageView iconOption8;

	private ImageView iconOption9;

	private ImageView iconOption10;

	private ImageView iconOption11;

	private ImageView iconOption12;

	private ImageView iconOption13;

	private ImageView iconOption14;

	private ImageView iconOption15;

	private ImageView iconOption16;

	private ImageView iconOption17;

	private ImageView iconOption18;

	/**
	 * Starts as the icon passed in "deviceicon" (0 without it), so confirming without a tap keeps
	 * the icon that was displayed.
	 */
	private int deviceIconCode = 0;

	/**
	 * Read from "deviceid" (0 when the extra is absent) and sent as a string in the update URL.
	 */
	private long deviceId = 0;

	/**
	 * Set in onCreate only from whether "deviceexist" is present, so an extra whose value is false
	 * still counts as existing.
	 */
	private boolean deviceExists = false;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_setdevicehead);
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		((TextView) findViewById(R.id.btnRight)).setText("保存");
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("选择设备头像");

		deviceIcon = (ImageView) findViewById(R.id.img0);
		iconOption1 = (ImageView) findViewById(R.id.img_btn1);
		iconOption2 = (ImageView) findViewById(R.id.img_btn2);
		iconOption3 = (ImageView) findViewById(R.id.img_btn3);
		iconOption4 = (ImageView) findViewById(R.id.img2_btn1);
		iconOption5 = (ImageView) findViewById(R.id.img2_btn2);
		iconOption6 = (ImageView) findViewById(R.id.img2_btn3);
		iconOption7 = (ImageView) findViewById(R.id.img3_btn1);
		iconOption8 = (ImageView) findViewById(R.id.img3_btn2);
		iconOption9 = (ImageView) findViewById(R.id.img3_btn3);
		iconOption10 = (ImageView) findViewById(R.id.img4_btn1);
		iconOption11 = (ImageView) findViewById(R.id.img4_btn2);
		iconOption12 = (ImageView) findViewById(R.id.img4_btn3);
		iconOption13 = (ImageView) findViewById(R.id.img5_btn1);
		iconOption14 = (ImageView) findViewById(R.id.img5_btn2);
		iconOption15 = (ImageView) findViewById(R.id.img5_btn3);
		iconOption16 = (ImageView) findViewById(R.id.img6_btn1);
		iconOption17 = (ImageView) findViewById(R.id.img6_btn2);
		iconOption18 = (ImageView) findViewById(R.id.img6_btn3);

		Intent iconIntent = super.getIntent();
		// The passed icon is displayed and kept as the current choice.
		if (iconIntent.hasExtra("deviceicon")) {
			int previousIconCode = iconIntent.getIntExtra("deviceicon", 1);
			deviceIconCode = previousIconCode;
			deviceIcon.setBackgroundResource(IconValidator.getIconResource(
					previousIconCode, 3));
		}

		deviceId = iconIntent.getLongExtra("deviceid", 0);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		iconOption1.setOnClickListener(this);
		iconOption2.setOnClickListener(this);
		iconOption3.setOnClickListener(this);
		iconOption4.setOnClickListener(this);
		iconOption5.setOnClickListener(this);
		iconOption6.setOnClickListener(this);
		iconOption7.setOnClickListener(this);
		iconOption8.setOnClickListener(this);
		iconOption9.setOnClickListener(this);
		iconOption10.setOnClickListener(this);
		iconOption11.setOnClickListener(this);
		iconOption12.setOnClickListener(this);
		iconOption13.setOnClickListener(this);
		iconOption14.setOnClickListener(this);
		iconOption15.setOnClickListener(this);
		iconOption16.setOnClickListener(this);
		iconOption17.setOnClickListener(this);
		iconOption18.setOnClickListener(this);
	}

	@Override
	protected void initMapManager() {
	}

	@Override
	protected void initExtras() {
	}

	@Override
	protected void initMapView() {
	}

	@Override
	public void onClick(View v) {
		// Each button has its own fixed code that does not follow grid order: for example img_btn1
		// gives 25 and img4_btn3 gives 32. Taps set the preview from a drawable directly, while a
		// passed-in icon is drawn through IconValidator.getIconResource.
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;

		case R.id.relRight:
			// an existing device is updated on the server, a new one just returns the choice
			if (deviceExists)
				updateDeviceIcon();
			else {
				Intent iconIntent = new Intent();
				iconIntent.putExtra("device_icon", deviceIconCode);
				// 333 is the result code the caller receives on both return paths.
				setResult(333, iconIntent);
				finishActivity();
			}
			break;

		case R.id.img_btn1:
			deviceIcon.setBackgroundResource(R.drawable.ic_buggy_run);
			deviceIconCode = 25;
			break;

		case R.id.img_btn2:
			deviceIcon.setBackgroundResource(R.drawable.ic_trailer_run);
			deviceIconCode = 31;
			break;

		case R.id.img_btn3:
			deviceIcon.setBackgroundResource(R.drawable.ic_smalltruck_run);
			deviceIconCode = 21;
			break;

		case R.id.img2_btn1:
			deviceIcon.setBackgroundResource(R.drawable.ic_bigpassengercar_run);
			deviceIconCode = 30;
			break;

		case R.id.img2_btn2:
			deviceIcon.setBackgroundResource(R.drawable.ic_minibus_run);
			deviceIconCode = 26;
			break;

		case R.id.img2_btn3:
			deviceIcon.setBackgroundResource(R.drawable.ic_smallpassengercar_run);
			deviceIconCode = 24;
			break;

		case R.id.img3_btn1:
			deviceIcon.setBackgroundResource(R.drawable.ic_suv_run);
			deviceIconCode = 28;
			break;

		case R.id.img3_btn2:
			deviceIcon.setBackgroundResource(R.drawable.ic_car_run);
			deviceIconCode = 22;
			break;

		case R.id.img3_btn3:
			deviceIcon.setBackgroundResource(R.drawable.ic_sportscar_run);
			deviceIconCode = 29;
			break;

		case R.id.img4_btn1:
			deviceIcon.setBackgroundResource(R.drawable.ic_electricvehicle_run);
			deviceIconCode = 27;
			break;

		case R.id.img4_btn2:
			deviceIcon.setBackgroundResource(R.drawable.ic_motorcycle_run);
			deviceIconCode = 23;
			break;

		case R.id.img4_btn3:
			deviceIcon.setBackgroundResource(R.drawable.ic_bicycle_run);
			deviceIconCode = 32;
			break;

		case R.id.img5_btn1:
			deviceIcon.setBackgroundResource(R.drawable.ic_yeye_online);
			deviceIconCode = 12;
			break;

		case R.id.img5_btn2:
			deviceIcon.setBackgroundResource(R.drawable.ic_boy_online);
			deviceIconCode = 14;
			break;

		case R.id.img5_btn3:
			deviceIcon.setBackgroundResource(R.drawable.ic_dog_online);
			deviceIconCode = 16;
			break;

		case R.id.img6_btn1:
			deviceIcon.setBackgroundResource(R.drawable.ic_nainai_online);
			deviceIconCode = 13;
			break;

		case R.id.img6_btn2:
			deviceIcon.setBackgroundResource(R.drawable.ic_girl_online);
			deviceIconCode = 15;
			break;

		case R.id.img6_btn3:
			deviceIcon.setBackgroundResource(R.drawable.ic_cat_online);
			deviceIconCode = 17;
			break;

		default:
			break;
		}

	}

	/**
	 * Both deviceId and deviceIconCode go into the URL as strings. The screen stays open after the
	 * request is sent; onIconSaved or onIconSaveFailed reports the outcome.
	 */
	public void updateDeviceIcon() {
		String url = requestBuilder.setDeviceIconUrl(String.valueOf(deviceId),
				String.valueOf(deviceIconCode));
		CookieJsonRequest iconRequest = new CookieJsonRequest(0, url,
				null, new SetDeviceHeadResponseListener(this),
				new SetDeviceHeadErrorListener(this));
		sendRequestWithDefaults(iconRequest);
	}

	/**
	 * Returns the same extra and result code as the path for a device that does not exist yet, so
	 * the caller can handle both the same way.
	 */
	public void onIconSaved() {
		showToast("修改成功!");
		Intent iconIntent = new Intent();
		iconIntent.putExtra("device_icon", deviceIconCode);
		setResult(333, iconIntent);
		finishActivity();
	}

	/**
	 * resultInfo is the inherited field holding the last error; the screen stays open so the user
	 * can try again.
	 */
	public void onIconSaveFailed() {
		showToast("修改设备图标失败，"
				+ ErrorMessages.describeCode(resultInfo.errorCode));
	}

	public void checkDeviceExists() {
		if (super.getIntent().hasExtra("deviceexist"))
			deviceExists = true;
		else
			deviceExists = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so deviceExists is set before any tap can reach onClick.
		checkDeviceExists();
	}

}
