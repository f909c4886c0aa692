/*
 * Works as a menu of ways to add something. It shows the user's VV number and sends each tapped
 * entry to another screen. The base class hooks set the layout, find the views and register this
 * activity as the click listener for five views. onClick starts the search, device list, party or
 * barcode scan screen, or closes this screen for the back area. Only the back area finishes this
 * activity, so it stays beneath any screen it opens.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.util2.UserInfo;

public class AddObjectActivity extends VVBaseActivity implements View.OnClickListener {

	RelativeLayout leftLayout;
    Button myDeviceButton;
	TextView titleView;
	TextView searchView;
	TextView myVvNumView;
	RelativeLayout launchPartyLayout;
	RelativeLayout scanDeviceLayout;
	
	@Override
	protected void initData() {
		setContentView(R.layout.activity_addobject);
		
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout)findViewById(R.id.relLeft);
		myDeviceButton = (Button)findViewById(R.id.btn_addobject_mydevice);
		titleView = (TextView)findViewById(R.id.tvTitle);
		titleView.setText("添加");
		searchView = (TextView)findViewById(R.id.tv_addobject_search);
		myVvNumView = (TextView)findViewById(R.id.tv_addobject_myvvnum);
		// The user id is read once, when the views are found, so the label only changes when the
		// screen is built again.
		myVvNumView.setText("我的VV号:"+String.valueOf(UserInfo.getInstance().getUserId()));
		launchPartyLayout = (RelativeLayout)findViewById(R.id.rel_addobject_launchparty);
		scanDeviceLayout = (RelativeLayout)findViewById(R.id.rel_addobject_scandevice);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		myDeviceButton.setOnClickListener(this);
		searchView.setOnClickListener(this);
		launchPartyLayout.setOnClickListener(this);
		scanDeviceLayout.setOnClickListener(this);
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
		// All branches share one intent variable, and each branch assigns a new Intent before
		// starting its screen.
		Intent intent;
		switch(v.getId()){
		case R.id.relLeft:{
			finishActivity();
			break;
		}
		case R.id.tv_addobject_search:{
			intent = new Intent();
			intent.setClass(this, SearchObjectActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btn_addobject_mydevice:
			intent = new Intent();
			intent.setClass(this, MyDeviceListActivity.class);
			startActivity(intent);
			break;
			
		case R.id.rel_addobject_launchparty:
			intent = new Intent();
			intent.setClass(this, LaunchPartyActivity.class);
			startActivity(intent);
			break;
		case R.id.rel_addobject_scandevice:
			intent = new Intent();
			intent.setClass(this, ScanBarcodeActivity.class);
			startActivity(intent);
			break;
			default:
				break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
