package meldevio.vvgps.activity.mine;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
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

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import meldevio.vvgps.R;
import meldevio.vvgps.adapter.DeviceListAdapter;
import meldevio.vvgps.base.VVMapActivity;
import meldevio.vvgps.model.AppSettings;
import meldevio.vvgps.model.LongHolder;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.thirdparty.timesetwidget.TimePickerModel;
import meldevio.vvgps.thirdparty.timesetwidget.TimePickerView;
import meldevio.vvgps.track.TrackPoint;
import meldevio.vvgps.util.TimeFormatter;

public class ImportDeviceTraceActivity extends VVMapActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private TimePickerView timePicker;										//时间控件
	private String traceStartTime;
	private String beginTime;							//开始时间
	private String endTime;							//结束时间
	private TraceOverlay traceOverlay;
	private Drawable beginIcon,endIcon;
	private Dialog deviceDialog;										//选择设备的对话框
	private ListView deviceList;										//设备列表
	private RelativeLayout leftLayout,rightLayout,cancelChooseLayout;
	private TextView titleView,subTitleView,timeTitleView;
	private LinearLayout beginTimeLayout,endTimeLayout;
	private Button chooseDeviceButton,nextButton,cancelButton,okButton;
	
	ArrayList devices = new ArrayList();									//设备列表
	private DeviceListAdapter deviceAdapter = null;								//存储设备列表的适配器
	private TimeFormatter beginTimeFormatter = new TimeFormatter();
	private TimeFormatter endTimeFormatter = new TimeFormatter();
	private TimeFormatter sessionHolder = new TimeFormatter();
	private AppSettings selectedDevice = null;								//当前选择的设备，由于要选择设备后再进行查询等操作，所以需要用这个判断是否已经选择了设备	
	LongHolder queryParams = new LongHolder();
	private ArrayList tracePoints = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadDevices();
	}
	
	/**
	 * Compute the center and the bounds of the trace points.
	 */
	private void computeMapBounds(List trackPoints, GeoPoint center, GeoPoint maxBound, GeoPoint minBound) {
		TrackPoint tp ;
		if (trackPoints.size() == 0) {
			center.setLongitudeE6((int)(116.43244*1e6));
			center.setLatitudeE6((int)(39.894567*1e6));
			maxBound.setLongitudeE6((int)(116.43244*1e6));
			maxBound.setLatitudeE6((int)(39.894567*1e6));
			minBound.setLongitudeE6((int)(116.43244*1e6));
			minBound.setLatitudeE6((int)(39.894567*1e6));
		} else if (trackPoints.size() == 1){
			tp = (TrackPoint)trackPoints.get(0);
			String location = tp.getCoordinates();
			double currentLongitude = Double.parseDouble(location.split(",")[0]);
			double currentLatitude = Double.parseDouble(location.split(",")[1]);
			
			center.setLongitudeE6((int)(currentLongitude*1e6));
			center.setLatitudeE6((int)(currentLatitude*1e6));
			maxBound.setLongitudeE6((int)(currentLongitude*1e6));
			maxBound.setLatitudeE6((int)(currentLatitude*1e6));
			minBound.setLongitudeE6((int)(currentLongitude*1e6));
			minBound.setLatitudeE6((int)(currentLatitude*1e6));
		} else {
			tp = (TrackPoint) trackPoints.get(0);
			String location = tp.getCoordinates();
			double maxLongitude = Double.parseDouble(location.split(",")[0]);
			double minLongitude = Double.parseDouble(location.split(",")[0]);
			double maxLatitude = Double.parseDouble(location.split(",")[1]);
			double minLatitude = Double.parseDouble(location.split(",")[1]);
			
			for (int i = 0; i < trackPoints.size(); i++) {
				tp = (TrackPoint) trackPoints.get(i);
				location = tp.getCoordinates();
				double currentLongitude = Double.parseDouble(location.split(",")[0]);
				double currentLatitude = Double.parseDouble(location.split(",")[1]);
				if (currentLongitude > maxLongitude){
					maxLongitude = currentLongitude;
				}
				if (currentLongitude < minLongitude){
					minLongitude = currentLongitude;
				}
				if (currentLatitude > maxLatitude) {
					maxLatitude = currentLatitude;
				}
				if (currentLatitude < minLatitude) {
					minLatitude = currentLatitude;
				}
			}
			
			center.setLongitudeE6((int)((maxLongitude + minLongitude) / 2 * 1e6));
			center.setLatitudeE6((int)((maxLatitude + minLatitude) / 2 * 1e6));
			
			maxBound.setLongitudeE6((int)(maxLongitude * 1e6));
			maxBound.setLatitudeE6((int)(maxLatitude * 1e6));
			
			minBound.setLongitudeE6((int)(minLongitude * 1e6));
			minBound.setLatitudeE6((int)(minLatitude * 1e6));
		}
	}
	
	/**
	 * Prepare device list.
	 */
	private void loadDevices(){
		final String url = requestBuilder.getDeviceListUrl();				//获取设备列表的URL
		CookieJsonRequest request = new CookieJsonRequest(
				0, url, null,
				new ImportTraceResponseListener(this), new ImportTraceErrorListener(this)); //GET请求
		sendRequestWithDefaults(request);			//发送设备列表的请求
	}
	
	/**
	 * Refresh device list.刷新设备列表
	 */
	final void refreshDeviceList() {
		if(devices.size() > 3){  			//如果设备多于三个，就限制列表的高度(长宽的单位是像素)
			double height = 141.0 * density;
			deviceList.setLayoutParams(new LinearLayout.LayoutParams((int)(display.getWidth()*.7), (int)height));	//设置列表的尺寸
		}
		deviceAdapter.notifyDataSetChanged();
		if(devices.size()>0){
			deviceDialog.show();				//显示对话框
		}
	}
	
	/**
	 * Report failed device list retrieval.
	 * 提醒获取设备列表失败
	 */
	final void showDeviceListError() {
		showConfirmDialog("获取设备列表失败", null);
	}
	
	/**
	 * Refresh trace and pan map.
	 * 显示轨迹
	 */
	final void showTrace() {
		dismissLoading();
		if(mapHelper.getLineList().size() < 1)				//如果轨迹点太少，就无法画出轨迹
		{
			showConfirmDialog("设备该时段轨迹点太少，请重新选择", null);
		}
		else{		//画轨迹的起点和终点，然后让地图适应轨迹
			showTraceMarkers();
			mapHelper.drawLine(mapHelper.getLineList().size());
			fitMapToTrace();
		}
	}
	
	/**
	 * Report failed trace query.
	 */
	final void onTraceQueryFailed() {
		dismissLoading();
		showToast("查询轨迹失败");
	}
	
	final void saveTrace() {
		beginTime = String.valueOf(queryParams.value);
		final String url = requestBuilder.getTraceUrl(String.valueOf(selectedDevice.version), beginTime, endTime);
		CookieJsonRequest request = new CookieJsonRequest(
				0, url, null,
				new ImportTraceRecheckResponseListener(this), new ImportTraceRecheckErrorListener(this));
		sendRequestWithDefaults(request);
	}
	
	final void onSaveTraceSuccess() {
		showToast("保存轨迹成功");
		finishActivity();
	}
	
	final void onSaveTraceFailed() {
		showConfirmDialog("保存设备轨迹失败",null);
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_importdevicetrace);
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout)findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout)findViewById(R.id.relRight);
		((TextView) findViewById(R.id.btnRight)).setText("导入");
		titleView = (TextView)findViewById(R.id.tvTitle);
		subTitleView = (TextView)findViewById(R.id.tvSonTitle);
		titleView.setText("调用设备轨迹");
		subTitleView.setText("");
		timeTitleView = (TextView)findViewById(R.id.tv_customtime_title);
		beginTimeLayout = (LinearLayout)findViewById(R.id.ll_customtime_begintime);
		endTimeLayout = (LinearLayout)findViewById(R.id.ll_customtime_endtime);
		chooseDeviceButton = (Button)findViewById(R.id.btn_customtime_choosedevice);
		nextButton = (Button)findViewById(R.id.btn_customtime_next);
		cancelButton = (Button)findViewById(R.id.btn_customtime_cancel);
		okButton = (Button)findViewById(R.id.btn_customtime_ok);
		
		View timeView = findViewById(R.id.customtime_timepicker);
		TimePickerModel pickerModel = new TimePickerModel(this);
		timePicker = new TimePickerView(timeView,true);
		timePicker.pickerData = pickerModel.getModel();

		centerMapOnLocation();
		initDeviceDialog();
		initDeviceAdapter();
		initOverlay();
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		chooseDeviceButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void initExtras() {
		mapView = (MapView)findViewById(R.id.trackView);
	}
	
	/**
	 * Set the time picker to the current time.将时间控件设为当前时间
	 */
	public void centerMapOnLocation(){
		
		Calendar t = Calendar.getInstance();
		int year = t.get(Calendar.YEAR);
		int month = t.get(Calendar.MONTH);
		int date = t.get(Calendar.DATE);
		int hour = t.get(Calendar.HOUR_OF_DAY);
		int minute = t.get(Calendar.MINUTE);
		timePicker.setDate(year, month, date, hour, minute);		//设置timePicker的时间
	}
	
	/**
	 * Init device list adapter.初始化设备列表的适配器
	 */
	public void initDeviceAdapter(){
		deviceAdapter = new DeviceListAdapter(this,devices);
		deviceList.setAdapter(deviceAdapter);	
	}
	
	/**
	 * Create choose device dialog.
	 */
	public void initDeviceDialog() {					//初始化设备选择对话框
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_importtrace_choosedevice, null);
		deviceDialog = new Dialog(this,R.style.customdialog_Dialog);	//设置对话框
		
		deviceDialog.setContentView(layout);
		deviceList = (ListView)layout.findViewById(R.id.lv_devicelist);
		deviceList.setOnItemClickListener(this);
		cancelChooseLayout = (RelativeLayout)layout.findViewById(R.id.rel_choosedevice_cancelchoose);
		cancelChooseLayout.setOnClickListener(this);
		WindowManager.LayoutParams params = deviceDialog.getWindow().getAttributes();		//初始化dialog宽度
		params.width = (int) (display.getWidth()*.7);
		
		deviceDialog.getWindow().setAttributes(params);
	}
	
	/**
	 * Prepare trace overlay.
	 */
	public void initOverlay(){
		mapHelper.setLineList(tracePoints);
		mapHelper.clearOverlay();
		traceOverlay = new TraceOverlay(getResources().getDrawable(R.drawable.car_run), mapView);
		mapView.getOverlays().add(traceOverlay);
		
		beginIcon = getResources().getDrawable(R.drawable.icon_trace_begin);
		endIcon = getResources().getDrawable(R.drawable.icon_trace_end);
	}
	
	class TraceOverlay extends ItemizedOverlay{					//轨迹覆盖层
		public TraceOverlay(Drawable drawable, MapView mapView) {
			super(drawable, mapView);
		}

		@Override
		protected boolean onTap(int arg0) {
			return true;
		}
		
		@Override
		public boolean onTap(GeoPoint pt,MapView mapView){
			return super.onTap(pt, mapView);
		}
	}
	
	/**
	 * Draw begin and end markers on the map.在地图上画开始和结束的标志
	 */
	public void showTraceMarkers(){
		traceOverlay.removeAll();
		String startLocation = ((TrackPoint)mapHelper.getLineList().get(0)).getCoordinates();
		double startLongitude = Double.valueOf(startLocation.split(",")[0]);
		double startLatitude = Double.valueOf(startLocation.split(",")[1]);
		
		OverlayItem itemStart = new OverlayItem(new GeoPoint((int)(startLatitude*1e6),(int)(startLongitude*1e6)), "", "");
		itemStart.setMarker(beginIcon);
		itemStart.setAnchor(.5f, .5f);
		traceOverlay.addItem(itemStart);
		
		String endLocation = ((TrackPoint)mapHelper.getLineList().get(mapHelper.getLineList().size() -1)).getCoordinates();
		double endLongitude = Double.valueOf(endLocation.split(",")[0]);
		double endLatitude = Double.valueOf(endLocation.split(",")[1]);
		
		OverlayItem itemEnd = new OverlayItem(new GeoPoint((int)(endLatitude*1e6),(int)(endLongitude*1e6)), "", "");
		itemEnd.setMarker(endIcon);
		itemEnd.setAnchor(.5f, .5f);
		traceOverlay.addItem(itemEnd);
	}
	
	/**
	 * Fit the map to the trace.地图自动适应轨迹范围
	 */
	public void fitMapToTrace(){
		if (mapHelper.getLineList().size() == 0)
			return;
		GeoPoint center = new GeoPoint(0,0);
		GeoPoint maxP = new GeoPoint(0,0);
		GeoPoint minP = new GeoPoint(0,0);
		computeMapBounds(mapHelper.getLineList(), center, maxP, minP);
		mapController.setCenter(center);
		float zoomLevel;
		if (mapHelper.getLineList().size() == 1) {
			zoomLevel = 14.0f;
		} else {
			zoomLevel = mapView.getZoomToBound(maxP, minP);
			if (zoomLevel > 2.0f) {
				zoomLevel -= 0.0f;
			}
		}
		mapController.setZoom(zoomLevel);
	}
	
	/**
	 * Query the trace of the selected device from the server.
	 */
	public void queryTrace(){
		showLoading("正在查询轨迹");					//显示提醒
		tracePoints.clear();
		final String url = requestBuilder.getTraceUrl(String.valueOf(selectedDevice.version), beginTime, endTime);			//获取轨迹的url
		CookieJsonRequest request = new CookieJsonRequest(0, url, null, new ImportTraceBindResponseListener(this), new ImportTraceBindErrorListener(this));
		sendRequestWithDefaults(request);
	}
	
	/**
	 * Download traces from HTTP server.
	 */
	public void downloadTrace() {
		if(selectedDevice == null){
			showConfirmDialog("请先选择设备", null);
			return;
		}
		final String url = requestBuilder.getDownloadTraceUrl(sessionHolder.getSession(), traceStartTime, endTime, String.valueOf(selectedDevice.version));
		CookieJsonRequest request = new CookieJsonRequest(0, url, null, new ImportTraceStatusResponseListener(this), new ImportTraceStatusErrorListener(this));
		sendRequestWithDefaults(request);
	}

	/**
	 * Show or hide choose device dialog.
	 */
	public void toggleDeviceDialog(){
		selectedDevice = null;
		if(deviceDialog.isShowing()){
			deviceDialog.dismiss();
		}else{
			deviceDialog.show();				//显示对话框
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.relLeft:
				finishActivity();
				break;
			case R.id.relRight:
				downloadTrace();
				break;
			case R.id.btn_customtime_next:
				showEndTimePicker();
				break;
			case R.id.btn_customtime_cancel:
				cancelEndTime();
				break;
			case R.id.btn_customtime_ok:
				confirmEndTime();
				break;
			case R.id.btn_customtime_choosedevice:
				toggleDeviceDialog();
				break;
			case R.id.rel_choosedevice_cancelchoose:
				deviceDialog.dismiss();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedDevice = (AppSettings) devices.get(position);
		deviceDialog.dismiss();
		subTitleView.setText(selectedDevice.language);
	}
	
	public void showEndTimePicker() {
		if(selectedDevice == null){
			showConfirmDialog("请先选择设备", null);
		}else {
			beginTime = timePicker.getTime();
			centerMapOnLocation();
			timeTitleView.setText("请输入结束时间");
			beginTimeLayout.setVisibility(View.GONE);
			endTimeLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void confirmEndTime() {
		endTime = timePicker.getTime();
		
		beginTimeFormatter.setTime(beginTime);
		beginTime = beginTimeFormatter.getTime();
		traceStartTime = beginTime;
		endTimeFormatter.setTime(endTime);
		endTime = endTimeFormatter.getTime();
		
		if(Long.valueOf(endTime) <= Long.valueOf(beginTime)) {
			showToast("结束时间应大于起始时间，请重新选择");
			beginTimeLayout.setVisibility(View.VISIBLE);
			endTimeLayout.setVisibility(View.GONE);
		}else {
			beginTimeLayout.setVisibility(View.VISIBLE);
			endTimeLayout.setVisibility(View.GONE);
			queryTrace();
		}
	}
	
	public void cancelEndTime() {
		beginTimeLayout.setVisibility(View.VISIBLE);
		endTimeLayout.setVisibility(View.GONE);
	}
}
