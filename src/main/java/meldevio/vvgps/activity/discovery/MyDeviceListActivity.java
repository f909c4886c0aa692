/*
 * Lists devices fetched by a request in onCreate, and refreshList switches between the list and an
 * empty message depending on whether devices holds any entries. devices is the full loaded list;
 * filteredDevices is the subset whose language text contains the search box text, and it is the
 * list that the adapter shows and that item clicks index. Tapping an item opens TrackActivity for
 * that device, and the shop button opens VVShopActivity.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.DeviceAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.AppSettings;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.net.CookieJsonRequest;

public class MyDeviceListActivity extends VVBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private RelativeLayout leftLayout;
	
	private TextView titleView, //标题（即TopBar）
					 emptyView;
					  
	private EditText
				     searchEdit;
	
	private Button vvShopButton;

	private ListView deviceList;

	/**
	 * devices is not filled in this class; refreshList and filterDevices expect it to hold
	 * AppSettings entries.
	 */
	ArrayList devices = new ArrayList();
	private ArrayList filteredDevices = new ArrayList();
	
	private DeviceAdapter deviceAdapter = null;	
	
	//加载定位设备
	private void loadDevices()
	{
		String url = ApiUrls.deviceListUrl();
		CookieJsonRequest request = new CookieJsonRequest(0, 
				url, null, new MyDeviceListResponseListener(this), new MyDeviceListErrorListener(this));
		sendRequestWithDefaults(request);		
	}
	
	//根据加载到的定位设备列表更新列表
	final void refreshList()
	{
		// With no devices the list is hidden and the adapter is not notified, so filteredDevices
		// keeps whatever it held before.
		if(devices.size() > 0)
		{
			deviceList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			filterDevices();
			notifyAdapter();
		}
		else
		{
			deviceList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}	
	}
	
	final void onLoadFailed()
	{
		showToast(ErrorMessages.describeCode(resultInfo.errorCode)+",获取设备列表失败");
	}
	
	//过滤定位设备列表，即根据搜索框中的文字在已加载的设备列表中过滤出符合条件的设备
	private void filterDevices()
	{
		// The match is a case-sensitive substring test, so an empty search box matches every
		// device, since contains("") is true for any string.
		String searchName = searchEdit.getText().toString();
		// The list is cleared and refilled in place, not replaced, because the adapter was built
		// around this same list object.
		filteredDevices.clear();
		for(Iterator iterator = devices.iterator();iterator.hasNext();)
		{
			AppSettings item = (AppSettings)iterator.next();
			if(item.language.contains(searchName))
			{
				AppSettings temp = new AppSettings(item);
				filteredDevices.add(temp);				
			}
		}
	}
	
	@Override
	protected void initData() {
		setContentView(R.layout.activity_mydevicelist);
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("我的定位设备");
				
		emptyView = (TextView) findViewById(R.id.tv_devicelist_hasnodevice);
		vvShopButton = (Button) findViewById(R.id.btn_devicelist_vvshop);
		deviceList = (ListView) findViewById(R.id.lv_devicelist_list);		
		deviceList.setOnItemClickListener(this);
		
		searchEdit = (EditText) findViewById(R.id.et_devicelist_searchname);
		searchEdit.addTextChangedListener(new DeviceSearchWatcher(this));
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		vvShopButton.setOnClickListener(this);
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
	
	/**
	 * 初始化适配器；
	 */
	public void initAdapter()
	{
		deviceAdapter = new DeviceAdapter(this, filteredDevices);
		deviceList.setAdapter(deviceAdapter);
	}

	public void notifyAdapter()
	{
		deviceAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.relLeft:
			finishActivity();
			break;	
		case R.id.btn_devicelist_vvshop:
			Intent intent = new Intent();
			intent.setClass(this, VVShopActivity.class);
			startActivity(intent);
		default:
			break;		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initAdapter runs before loadDevices so that deviceAdapter exists before refreshList can
		// call notifyAdapter.
		initAdapter();
		loadDevices();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes filteredDevices, the list the adapter shows, so it stays correct while
		// a search narrows the list.
		AppSettings item = (AppSettings)(filteredDevices.get(position));
		
		Intent intent = new Intent(MyDeviceListActivity.this,TrackActivity.class);
		// The device id comes from the version field, the name from language and the icon from
		// mode.
		intent.putExtra("deviceid", String.valueOf(item.version));
		intent.putExtra("devicename", item.language);
		intent.putExtra("deviceicon", item.mode);
		startActivity(intent);	
	}

		
}
