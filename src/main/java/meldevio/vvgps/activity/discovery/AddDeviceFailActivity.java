/*
 * Shows why adding a device failed, using a NetworkReply passed under the "result" extra. onCreate
 * sets the layout and wires the back area, then calls showFailInfo, which turns the reply into
 * text and removes the extra. onSaveInstanceState saves the held reply, so a recreated screen
 * shows the same text. ReScan opens the barcode scanner in place of this screen.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVCommonBaseActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.NetworkReply;

public class AddDeviceFailActivity extends VVCommonBaseActivity implements View.OnClickListener {

	private RelativeLayout leftLayout;
	private TextView titleView;
	private TextView failInfoView = null;
	private NetworkReply failResult = null;
	
	
	public void ReScan(View view){
		Intent intent = new Intent();
		intent.setClass(this, ScanBarcodeActivity.class);
		startActivity(intent);
		finish();		
	}

	public void initViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		
		
		failInfoView = (TextView) findViewById(R.id.adddevicefail_failinfo);
		
		leftLayout.setOnClickListener(this);
		
		
	}

	public void showFailInfo() {
		Intent intent = getIntent();
		failResult = (NetworkReply)intent.getSerializableExtra("result");
		// Code 30001 shows only its description; any other code gets a header line, the
		// description, and the device imei on a third line.
		if(failResult.errorCode == 30001){
			String errMessage = ErrorMessages.describeCode(failResult.errorCode);
			failInfoView.setText(errMessage);
		}else{
			String errMessage = "";
			errMessage += "添加设备失败,因为:\n";
			errMessage += ErrorMessages.describeCode(failResult.errorCode)+"\n";
			errMessage += "设备的imei号为:" + String.valueOf(failResult.imei);
			failInfoView.setText(errMessage);
		}
		// The extra is removed once it is read, so failResult, which onSaveInstanceState saves, is
		// the only copy that survives recreation.
		intent.removeExtra("result");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.relLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevicefail);
		initViews();
		// The saved reply goes back into the intent before showFailInfo runs, because the first
		// call removed it from the intent.
		if (savedInstanceState != null) {
			getIntent().putExtra("result", savedInstanceState.getSerializable("result"));
		}
		showFailInfo();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("result", failResult);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}


}
