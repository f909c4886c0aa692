/*
 * Lets the user pick one of their devices and then opens SimReChargeActivity for it. On creation a
 * device list request is sent. The shared devices list is the adapter's backing data, so the
 * dialog shows its contents after notifyDataSetChanged. Picking a row stores the record in
 * selectedDevice, fills the name, SIM, balance and flow views, and shows the amount row only for
 * simcardType 0. The input button passes the chosen device's id and SIM number on, but only while
 * the name view is non-empty.
 */
package meldevio.vvgps.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.DeviceListAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.MetricRecord;
import meldevio.vvgps.net.CookieJsonRequest;

public class ChooseReChargeSimActivity extends VVBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout backLayout,simLayout,cancelLayout,moneyLayout;
	private TextView titleView,nameView,simView,leftMoneyView,leftFlowView;
	private Button inputButton;
	private ListView deviceList;
	private Dialog deviceDialog;
	private DeviceListAdapter deviceAdapter;
	private MetricRecord selectedDevice;
	/**
	 * Raw list shared by reference with DeviceListAdapter; onItemClick casts its elements to
	 * MetricRecord.
	 */
	ArrayList devices = new ArrayList();
	/**
	 * Two fixed decimals with US symbols, so the output uses a dot and Double.valueOf can parse it
	 * whatever the device locale.
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US)); 

	private void loadDevices(){
		String url = ApiUrls.deviceListUrl();
		sendRequestWithDefaults(new CookieJsonRequest(0, url, null, 
				new ChooseReChargeSimResponseListener(this), new ChooseReChargeErrorListener(this)));
	}

	final void showDeviceDialog(){
		// With more than three entries the list is capped at three rows of 47 density-scaled units
		// and 70% of the screen width, so it scrolls instead of growing; with three or fewer it
		// keeps its layout size.
		if(devices.size() > 3){
			LinearLayout.LayoutParams lp = 
					new LinearLayout.LayoutParams((int) (display.getWidth() * 0.7), (int) (47.0 * 3 * density));
			deviceList.setLayoutParams(lp);
		}
		
		deviceAdapter.notifyDataSetChanged();
		
		// An empty list gives a toast instead of an empty dialog.
		if(devices.size() > 0){
			deviceDialog.show();
		}else{
			showToast("您没有设备支持快速充值.");
		}
	}

	final void showLoadError(){
		showConfirmDialog("获取设备列表失败", null);
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_chooserechargesim);
	}

	@Override
	protected void findViews() {
		backLayout = (RelativeLayout)findViewById(R.id.relLeft);
		titleView =  (TextView) findViewById(R.id.tvTitle);
		titleView.setText("充值");

		simLayout = (RelativeLayout) findViewById(R.id.rel_chooserechargesim_sim);
		moneyLayout = (RelativeLayout) findViewById(R.id.rel_chooserechargesim_money);

		inputButton = (Button) findViewById(R.id.btn_chooserechargesim_input);
		nameView = (TextView) findViewById(R.id.tv_choosechargesim_name);
		simView = (TextView) findViewById(R.id.tv_choosechargesim_sim);
		leftMoneyView = (TextView) findViewById(R.id.tv_chooserechargesim_leftmoney);
		leftFlowView = (TextView) findViewById(R.id.tv_chooserechargesim_leftflow);

		// initDialog has to run first: it sets deviceList, which initAdapter attaches the adapter
		// to.
		this.initDialog();
		this.initAdapter();
	}

	@Override
	protected void setListeners() {
		backLayout.setOnClickListener(this);
		simLayout.setOnClickListener(this);
		inputButton.setOnClickListener(this);
	}

	@Override
	protected void initMapManager() { }

	@Override
	protected void initExtras() { }

	@Override
	protected void initMapView() { }

	public void initDialog(){
		View convertView=LayoutInflater.from(this).inflate(R.layout.dialog_chooserechargesim_choosedevice, null);
		deviceDialog = new Dialog(this, R.style.customdialog_Dialog);
		deviceDialog.setContentView(convertView);

		deviceList = (ListView) convertView.findViewById(R.id.lv_devicelist);
		deviceList.setOnItemClickListener(this);
		cancelLayout = (RelativeLayout) convertView.findViewById(R.id.rel_chooserechargesim_cancelchoose);
		cancelLayout.setOnClickListener(this);
		
		// Dialog width is 70% of the display width, the same width showDeviceDialog gives the
		// list.
		WindowManager.LayoutParams lp = deviceDialog.getWindow().getAttributes();
		lp.width = (int) (display.getWidth() * 0.7);
		deviceDialog.getWindow().setAttributes(lp);
	}

	public void initAdapter(){
		deviceAdapter = new DeviceListAdapter(this, devices);
		deviceList.setAdapter(deviceAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.relLeft:
			this.finishActivity();
			break;
		case R.id.rel_chooserechargesim_sim:
			// The SIM row toggles the dialog, but only once devices hold at least one entry.
			if(devices.size() > 0){
				if(deviceDialog.isShowing())
					deviceDialog.dismiss();
				else
					deviceDialog.show();
			}else{
				this.showToast("您没有设备支持快速充值.");
			}
			break;
		case R.id.btn_chooserechargesim_input:
			String nameText = nameView.getText().toString();

			// The name view acts as the selection flag: onItemClick fills it and the cancel row
			// clears it, and selectedDevice is read only while it is non-empty.
			if(nameText != null && nameText.length() != 0 && !nameText.equals("")){
				Intent it = new Intent(this, SimReChargeActivity.class);
				it.putExtra("deviceid", selectedDevice.deviceId);
				it.putExtra("devicesim", selectedDevice.simNumber);
				startActivity(it);
			}else{
				this.showToast("请先选择要充值的设备");
			}
			break;
		case R.id.rel_chooserechargesim_cancelchoose:
			// Cancel clears only the name and SIM text; selectedDevice and the balance and flow
			// views keep their last values.
			nameView.setText("");
			simView.setText("");
			deviceDialog.dismiss();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadDevices();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 this.selectedDevice = (MetricRecord) this.devices.get(position); 				
		 // Rounding to two places and parsing back to double drops trailing zeros when printed: a
		 // balance of 12.5 formats as "12.50", parses to 12.5 and shows as "12.5元".
		 double leftMoney = Double.valueOf(moneyFormat.format(selectedDevice.balance));
		 // flowBalance is divided by 1024 before rounding, e.g. 1536 becomes "1.5M".
		 double leftFlow = Double.valueOf(moneyFormat.format(((double)selectedDevice.flowBalance) / 1024));
			 		 
		 nameView.setText(selectedDevice.deviceName);
		 simView.setText("sim卡号 : " + selectedDevice.simNumber);
		 leftMoneyView.setText(leftMoney + "元");	
		 leftFlowView.setText(leftFlow + "M");

		 // The dialog closes on every pick, so the next tap on the SIM row opens it again.
		 deviceDialog.dismiss();

		 // 如果是0 则可以充值金额
		 if(selectedDevice.simcardType == 0){
			 moneyLayout.setVisibility(View.VISIBLE);
		 }else{
			 moneyLayout.setVisibility(View.GONE);
		 }
	}	
}
