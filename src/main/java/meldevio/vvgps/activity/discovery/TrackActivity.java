/*
 * Shows one tracked device on a Baidu map, with the phone's own position, and keeps both current
 * while the screen is visible. onResume starts phone location, a screen wake lock and a 5-second
 * polling timer, and onPause stops all three. Each timer tick requests the device's latest status
 * until tracking becomes true in onTrackingStarted, then requests its track instead. The last
 * entry of mapHelper's line list drives the marker, accuracy circle, status popup, battery text
 * and address lookup. Phone fixes fill locationData and the "distance to me" text, and
 * locationData is also the start point for navigation.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVMapActivity;
import meldevio.vvgps.track.TrackPoint;
import meldevio.vvgps.model.AlarmRecord;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.GeoPoint2;
import meldevio.vvgps.model.ServerConfig;
import meldevio.vvgps.model.TimeRecord;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.TabView;

/**
 * Implements OnClickListener so that one onClick switch handles the back area, the tabs and every
 * button wired in setListeners.
 */
public class TrackActivity extends VVMapActivity implements View.OnClickListener{
	private TextView titleText;
	private TextView subTitleText;
	private Button rightButton;
	private TextView distanceText;
	private TextView batteryText;
	private RadioGroup tabRadioGroup;
	private TabView playbackTab;
	private TabView commandTab;
	private TabView settingTab;
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;	
	private TextView markText;
	private Button callButton;
	private Button gotoButton;
	private TextView geoInfoText;
	/**
	 * timer and refreshTask are null exactly while polling is stopped, which lets startTimer and
	 * stopTimer be called repeatedly without creating a second timer.
	 */
	private Timer timer = null;
	private RefreshTask refreshTask = null;
	private MarkerTapOverlay deviceOverlay = null;
	private View popupView = null;
	private TextView speedText;
	private TextView stateText;
	
	private LocationClient locationClient = null;
	private LocationReceiver locationReceiver = null;
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Holds coordinates swapped: latitude carries the device longitude and longitude carries the
	 * latitude (see moveMapCenter and the settings tab in onClick).
	 */
	GeoPoint2 lastPoint = new GeoPoint2();
	
	/**
	 * Shared by updateMarker, updateAccuracyCircle and LocationReceiver, which each overwrite
	 * them; updateInfoPopup places the popup at whatever pair was written last.
	 */
	private double lng = 0.0;
	private double lat = 0.0;
	private int heading = 0;
	/**
	 * Filled from intent extras in readDeviceExtras and replaced or renamed in onActivityResult;
	 * every title, tab and request reads it.
	 */
	ServerConfig deviceInfo = new ServerConfig();
	
	/**
	 * Stays false until onTrackingStarted runs, and selects which endpoint refreshData polls and
	 * which point isPointValid checks.
	 */
	private boolean tracking = false;
	private TextView wifyLocaNotifyText;
	private GraphicsOverlay graphicsOverlay = null;
	private Geometry geometry = null;
    private Graphic graphic = null;
    private Symbol symbol = null;
    private Symbol.Color strokeColor = null;
    private Symbol.Color fillColor = null;
    
    private LocationOverlay locationOverlay = null;
    /**
     * The phone's latest position, written only by LocationReceiver; it stays at zero coordinates
     * until the first accepted fix arrives.
     */
    private LocationData locationData = new LocationData();
    private RelativeLayout offlineLayout;
    private Button offlineCmdButton;
    private Button offlineResultButton;
    
    /**
     * Schedules refreshData on the Timer's own background thread: first run after 1 ms, then every
     * 5000 ms.
     */
    private void startTimer()
    {
    	if(timer == null)
		{
			timer = new Timer();
	    	refreshTask = new RefreshTask();
	    	timer.schedule(refreshTask, 1, 5000);
		}
    }
    
    /**
     * Timer.cancel stops future runs, and a cancelled Timer cannot be reused, so the fields are
     * nulled and startTimer builds a new one.
     */
    private void stopTimer()
    {
    	if(timer != null)
		{
			timer.cancel();
			timer = null;
			refreshTask = null;
		}
    }
    
    /**
     * SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while the map is showing; ON_AFTER_RELEASE lets
     * it stay lit briefly after release. The null check stops a second acquire from leaking a
     * lock.
     */
    private void acquireWakeLock()
    {
    	if(wakeLock == null)
		{
    		powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
    		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TrackActivity");
			wakeLock.acquire();
		}
    }
    
    private void releaseWakeLock()
    {
    	if(wakeLock != null)
		{
    		wakeLock.release();
			wakeLock = null;
		}
    }
    
    /**
     * Must run before onResume, because startLocation calls isStarted on locationClient without a
     * null check.
     */
    private void initLocation()
    {
    	locationReceiver = new LocationReceiver();
    	locationClient = new LocationClient(getApplicationContext());
    	locationClient.registerLocationListener(locationReceiver);
    	LocationClientOption option = new LocationClientOption();
    	option.setOpenGps(true);
    	// bd09ll makes phone fixes use the same coordinate system as the map, and the scan span
    	// requests a fix every 10000 ms.
    	option.setCoorType("bd09ll");
    	option.setScanSpan(10000);
    	option.setPriority(1);
    	locationClient.setLocOption(option);
    }
    
    private void startLocation()
    {
    	if(!locationClient.isStarted())
		{
			locationClient.start();
		}
    }
    
    private void stopLocation()
    {
    	if(locationClient != null && locationClient.isStarted())
		{
			locationClient.stop();
		}
    }
    
    /**
     * Polls the device's latest status; it is used only until tracking starts.
     */
    private void requestLatestPosition()
    {
    	String apiUrl = ApiUrls.latestStatusUrl(String.valueOf(deviceInfo.deviceId));
		CookieJsonRequest jsonRequest = new CookieJsonRequest(0,
				apiUrl,
				null,
				new TrackStatusResponseListener(this),
				new TrackStatusErrorListener(this));             
        sendRequestWithDefaults(jsonRequest);
    }
    
    /**
     * Polls the device's track data; it is used once tracking is true.
     */
    private void requestTrackPosition()
    {
    	String apiUrl = ApiUrls.trackUrl(String.valueOf(deviceInfo.deviceId));
    	CookieJsonRequest jsonRequest = new CookieJsonRequest(0,
				apiUrl,
				null,
				new TrackFetchResponseListener(this),
				new TrackFetchErrorListener(this));            
        sendRequestWithDefaults(jsonRequest);
    }
    
    private void requestAddress()
    {
    	if(mapHelper.getLineList().size() < 0)
    	{
    		showGeoError();
    		return;
    	}
    	
    	// Track points hold "lng,lat" text, so "116.4,39.9" gives longitude 116.4 and latitude
    	// 39.9. The last point is reverse-geocoded.
    	String lastLatLng = mapHelper.getLineList().get(mapHelper.getLineList().size() - 1).getLatLng();
		double lastLng = Double.valueOf(lastLatLng.split(",")[0]);
		double lastLat = Double.valueOf(lastLatLng.split(",")[1]);
    	String apiUrl = ApiUrls.geocodeUrl(lastLng, lastLat);
    	CookieJsonRequest jsonRequest = new CookieJsonRequest(0,
				apiUrl,
				null,
				new TrackLocationResponseListener(this),
				new TrackErrorListener(this));            
        sendRequestWithDefaults(jsonRequest);
    }
    
    /**
     * Scales the resource to the requested size, then rotates it by rotateDegree. For a 48x48 icon
     * and a 60x60 target, both factors are 1.25. Filtering is on, so the result is smoothed.
     */
    private BitmapDrawable scaleRotateIcon(int iconId, int newWidth, int newHeight, int rotateDegree)
	{
		BitmapDrawable bitmapDrawable = null;
		Bitmap bitmap = null;
		
		bitmap = BitmapFactory.decodeResource(getResources(), iconId);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		Matrix matrix = new Matrix();
		float scaleWidth = ((float)newWidth) / width;
		float scaleHeight = ((float)newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		matrix.postRotate(rotateDegree);
		Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		bitmapDrawable = new BitmapDrawable(resizeBitmap);
		return bitmapDrawable;
	}
    
    /**
     * Starts with a fresh, empty line list and no overlays. It then adds the device marker layer
     * and the phone-location layer. mapView must already be assigned, which initExtras does.
     */
    private void initOverlays()
    {
    	mapHelper.setLineList(new ArrayList<TrackPoint>());
    	mapHelper.getLineList().clear();
    	mapHelper.clearOverlay();
    	
    	//init device marker
    	deviceOverlay = new MarkerTapOverlay(getResources().getDrawable(R.drawable.car_run), mapView);
    	mapView.getOverlays().add(deviceOverlay);
    	
    	//init my location marker
    	Drawable myLocaMarker = getResources().getDrawable(R.drawable.icon_myself_gps);
    	// The cast applies to density before the multiply, so a density of 1.5 gives a 20x20 px
    	// marker, not 30x30.
    	myLocaMarker = PhoneValidator.scaleDrawable(myLocaMarker, (int)density * 20, (int)density * 20);
    	locationOverlay = new LocationOverlay(mapView);
    	locationOverlay.enableCompass();
        locationOverlay.setMarker(myLocaMarker);
        mapView.getOverlays().add(locationOverlay);
        
        mapView.refresh();
    }
    
    /**
     * Builds the orange circle style used by updateAccuracyCircle: a 3-wide stroke at alpha 1 and
     * a fill at alpha 100, both with red 248, green 126, blue 46.
     */
    private void initGraphicsOverlay()
    {
    	graphicsOverlay = new GraphicsOverlay(mapView);
        mapView.getOverlays().add(graphicsOverlay);
        
        symbol = new Symbol();
        strokeColor = symbol.new Color();
        strokeColor.red = 248;
        strokeColor.green = 126;
        strokeColor.blue = 46;
        strokeColor.alpha = 1;
        fillColor = symbol.new Color();
        fillColor.red = 248;
        fillColor.green = 126;
        fillColor.blue = 46;
        fillColor.alpha = 100; 
        final Symbol.Stroke stroke = new Symbol.Stroke(3, strokeColor);
        symbol.setSurface(fillColor, 1, 3, stroke);
        
        mapView.refresh();
    }
    
    private void readDeviceExtras()
    {
    	Intent intent = getIntent();
    	// The device id arrives as a String and is parsed to a long, so a non-numeric value
    	// throws.
    	if(intent.hasExtra("deviceid"))
    	{
    		deviceInfo.deviceId = Long.valueOf(intent.getStringExtra("deviceid"));
    	}
    	if(intent.hasExtra("devicename"))
    	{
    		deviceInfo.deviceName = intent.getStringExtra("devicename");
    	}
    	if(intent.hasExtra("deviceicon"))
    	{
    		deviceInfo.deviceIcon = intent.getIntExtra("deviceicon", 1);
    	}
    }
    
    /**
     * Owned devices get the playback, command and setting tabs; other devices get the mark label
     * instead. The offline-command area needs both ownership and offline support for the device
     * type.
     */
    final void updateTabVisibility()
	{
		if(deviceInfo.myDevice)
		{
			tabRadioGroup.setVisibility(View.VISIBLE);
	    	markText.setVisibility(View.GONE);
		}
		else
		{
			tabRadioGroup.setVisibility(View.GONE);
	    	markText.setVisibility(View.VISIBLE);
		}
		
		if(PhoneValidator.supportsOffline(deviceInfo.deviceType) && deviceInfo.myDevice){
			offlineLayout.setVisibility(View.VISIBLE);
		}else{
			offlineLayout.setVisibility(View.GONE);
		}
	}
    
    private void moveMapCenter()
	{
		mapController.setZoom(16.0f);
        // The parser stores the device's longitude in lastPoint.latitude and its latitude in
        // lastPoint.longitude, so the pair is read crosswise here.
        GeoPoint point = new GeoPoint((int)(lastPoint.longitude * 1E6), (int)(lastPoint.latitude * 1E6));
        mapController.setCenter(point);
	}
    
    /**
     * Runs on the Timer thread. The address is requested only once the line list has at least one
     * point.
     */
    private void refreshData()
	{
		if(!tracking)
		{
			// 获取设备最新数据
			requestLatestPosition();
		}
		else
		{
			// 获取设备跟踪数据
			requestTrackPosition();
		}
		// 反向得到地址
		if(mapHelper.getLineList().size() > 0)
		{
			requestAddress();
		}
	}
    
    /**
     * Checks the first point before tracking starts and the last point after it. Speed -9 gives
     * 30004 and speed -1 gives 30006; either coordinate exactly 0 gives 30005. The error code goes
     * into resultInfo for showStatusError. The line list must not be empty.
     */
    final boolean isPointValid()
	{
		int targetIndex = 0;
		
		if(tracking)
		{
			targetIndex = mapHelper.getLineList().size() - 1;
		}
		TrackPoint pointInfo = mapHelper.getLineList().get(targetIndex);
		String latlng = pointInfo.getLatLng();
		double lng = Double.valueOf(latlng.split(",")[0]);
		double lat = Double.valueOf(latlng.split(",")[1]);
				
		if(pointInfo.getSpeed() == -9)
		{
			resultInfo.errorCode = 30004;
			return false;
		}
		else if (pointInfo.getSpeed() == -1) 
		{
			resultInfo.errorCode = 30006;
			return false;
		}
		else if (lng == 0 || lat == 0) 
		{
			resultInfo.errorCode = 30005;
			return false;
		}
		
		return true;
	}
    
    private void updateBattery(){
    	 // For GT700 and GT710, characters 2 to 5 of deviceStatus are parsed as a percentage, so a
    	 // status whose chars 2–5 are "0085" shows 85%. Such a status needs at least six
    	 // characters.
    	 if((deviceInfo.deviceType.equals("GT700") || deviceInfo.deviceType.equals("GT710")) && !deviceInfo.deviceStatus.equals("")){
    		 batteryText.setVisibility(View.VISIBLE);
    		 batteryText.setText("当前电量 : "+ Integer.valueOf(deviceInfo.deviceStatus.substring(2,6)) +"%");
         }
    	 
    	 // For GT03C, characters 2 and 3 select a level from "01" to "06". Any other pair keeps
    	 // the powered-off text.
    	 if(deviceInfo.deviceType.equals("GT03C") && !deviceInfo.deviceStatus.equals("")){
    		 batteryText.setVisibility(View.VISIBLE);
    		 String str = deviceInfo.deviceStatus.substring(2,4);
    		 String power = "已关机";
    		 if(str.equals("01")){
    			 power = "电量极地";
    		 }else if(str.equals("02")){
    			 power = "电量很低";
    		 }else if(str.equals("03")){
    			 power = "电量低";
    		 }else if(str.equals("04")){
    			 power = "电量中";
    		 }else if(str.equals("05")){
    			 power = "电量高";
    		 }else if(str.equals("06")){
    			 power = "电量极高(或正在充电)";
    		 }
    		 batteryText.setText("当前电量 : "+ power);
         }
    	 
    }
    
    /**
     * Redraws the device marker from the last track point. It also stores that point's coordinates
     * in lng and lat for updateInfoPopup.
     */
    private void updateMarker()
    {
    	if(isReady())
    	{
    		wifyLocaNotifyText.setVisibility(View.GONE);
    		deviceOverlay.removeAll();
    		
    		// 设置箭头
    		TrackPoint lastPoint = mapHelper.getLineList().get(mapHelper.getLineList().size() - 1);
    		TimeRecord tmpTime = new TimeRecord();
    		tmpTime.speed = lastPoint.getSpeed();
    		tmpTime.gpsTime = lastPoint.getGpsTime();
    		tmpTime.stateTime = lastPoint.getStateTime();
    		tmpTime.receiveTime = lastPoint.getReceiveTime();
    		tmpTime.serverTime = lastPoint.getServerTime();
    		
    		String lastLatLng = mapHelper.getLineList().get(mapHelper.getLineList().size() - 1).getLatLng();
    		lng = Double.valueOf(lastLatLng.split(",")[0]);
    		lat = Double.valueOf(lastLatLng.split(",")[1]);
    		
    		// Only icon types above 20 are rotated to the reported direction; types 20 and below
    		// are drawn upright.
    		int targetDegree = mapHelper.getLineList().get(mapHelper.getLineList().size() - 1).getDirection();
    		if(deviceInfo.deviceIcon > 20)
    		{
    			heading = targetDegree;
    		}
    		else
    		{
    			heading = 0;
    		}
    		// The status is derived from speed and the stored times, and the icon image depends on
    		// both the icon type and that status.
    		int status = PhoneValidator.resolveStatus(tmpTime, deviceInfo.deviceIcon);
    		int iconId = PhoneValidator.iconForType(deviceInfo.deviceIcon, status);
    		BitmapDrawable deviceMarker;
    		// Icon type 31 is drawn at twice the normal 30-unit size.
    		if(31 == deviceInfo.deviceIcon)
    		{
    			deviceMarker = scaleRotateIcon(iconId, (int)density * 30 * 2, (int)density * 30 * 2, heading);
    		}
    		else
    		{
    			deviceMarker = scaleRotateIcon(iconId, (int)density * 30, (int)density * 30, heading);
    		}
    		
    		GeoPoint point = new GeoPoint((int)(lat * 1E6), (int)(lng * 1E6));
    		OverlayItem item = new OverlayItem(point, null, null);
			item.setMarker(deviceMarker);
    		// Rotating icons are anchored at their centre, so they turn in place. The others are
    		// anchored at bottom-centre, so the pin tip marks the point.
    		if(deviceInfo.deviceIcon > 20)
    		{
    			item.setAnchor(0.5f, 0.5f);
    		}
    		else
    		{
    			item.setAnchor(0.5f, 1);
    		}
			deviceOverlay.addItem(item);
    	
			mapView.refresh();
    	}
    	else
    	{
    		wifyLocaNotifyText.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Used only for device types accepted by PhoneValidator.isGpsType. The previous circle is
     * always removed, and a new 50-radius circle is drawn only when the last point's speed is -2.
     */
    private void updateAccuracyCircle(){
    	 if(PhoneValidator.isGpsType(deviceInfo.deviceType)){
    		 if(isReady())
    		 {
    			 graphicsOverlay.removeAll();
    			 TimeRecord tmpTime = new TimeRecord();
    			 tmpTime.speed = mapHelper.getLineList().get(mapHelper.getLineList().size() - 1).getSpeed();
    			 if(-2 == tmpTime.speed){
    				 String lastLatLng = mapHelper.getLineList().get(mapHelper.getLineList().size() - 1).getLatLng();
    				 lng = Double.valueOf(lastLatLng.split(",")[0]);
    				 lat = Double.valueOf(lastLatLng.split(",")[1]);
    				 GeoPoint accuPoint = new GeoPoint((int)(lat * 1E6), (int)(lng * 1E6));
    				 geometry = new Geometry();
    				 geometry.setCircle(accuPoint, 50);
    				 graphic = new Graphic(geometry, symbol);
    				 graphicsOverlay.setData(graphic);
    			 }
    			 mapView.refresh();
    		 }
         }
    }
    
    /**
     * Fills the popup from the last point. Status 1 shows offline and status 2 shows stationary,
     * both with the time serverTime minus stateTime. Status 3 shows the speed in km/h. Speed -2
     * outside status 1 shows online with no speed. Any other status leaves the old text.
     */
    private void updateInfoPopup()
    {
    	if(isReady())
    	{
    		TimeRecord tmpTime = new TimeRecord();
    		TrackPoint lastPoint = mapHelper.getLineList().get(mapHelper.getLineList().size() - 1);
    		tmpTime.speed = lastPoint.getSpeed();
    		tmpTime.gpsTime = lastPoint.getGpsTime();
    		tmpTime.stateTime = lastPoint.getStateTime();
    		tmpTime.receiveTime = lastPoint.getReceiveTime();
    		tmpTime.serverTime = lastPoint.getServerTime();
    		
    		int status = PhoneValidator.resolveStatus(tmpTime, deviceInfo.deviceIcon);
    		if(1 == status)
    		{
    			stateText.setText("离线");
    			String info = PhoneValidator.formatDuration(tmpTime.serverTime - tmpTime.stateTime);
    			speedText.setText(info);
    		}
    		else 
    		{
    			if(-2 == tmpTime.speed){
    				stateText.setText("在线");
        			speedText.setText("");
    			}else if(3 == status){
    				stateText.setText("行驶");
        			speedText.setText(tmpTime.speed + "km/h");
    			}else if(2 == status)
    			{
    				stateText.setText("静止");
    				String info = PhoneValidator.formatDuration(tmpTime.serverTime - tmpTime.stateTime);
    				speedText.setText(info);
    			}
    		}
    		//update popup position
    		GeoPoint point = new GeoPoint((int)(lat * 1E6), (int)(lng * 1E6));
    		// Icon types below 20 sit above the point (bottom anchor), so the popup is lifted to
    		// -60 instead of -45. Type exactly 20 still uses -45.
    		int y = (int)density * -45;
    		if(deviceInfo.deviceIcon < 20)
    		{
    			y = (int)(density * -60.0);
    		}
    		mapView.updateViewLayout(popupView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
        			ViewGroup.LayoutParams.WRAP_CONTENT, 
        			point, 
        			10, 
        			y, 
        			3));
    	}
    }
    
    /**
     * Shows the address returned by ApiUrls.lastAddress and unhides the text the first time.
     */
    private void updateGeoInfo(){
    	
    	geoInfoText.setText(ApiUrls.lastAddress());
    	if(View.GONE == geoInfoText.getVisibility()){
    		geoInfoText.setVisibility(View.VISIBLE);
    	}
    }
    
    private boolean isReady()
    {
    	return true;
    }
    
	@Override
	protected void initData() 
	{
		setContentView(R.layout.activity_track);
	}

	@Override
	protected void findViews() 
	{
		leftLayout = (RelativeLayout)findViewById(R.id.relLeft);
		titleText = (TextView)findViewById(R.id.tvTitle);
		subTitleText = (TextView)findViewById(R.id.tvSonTitle);
		titleText.setText(deviceInfo.deviceName);
		subTitleText.setText("(V" + String.valueOf(deviceInfo.deviceId)+")");
		rightLayout = (RelativeLayout)findViewById(R.id.relRight);
		rightLayout.setVisibility(View.GONE);
		rightButton = (Button)findViewById(R.id.btnRight);
		rightButton.setVisibility(View.GONE);
		distanceText = (TextView)findViewById(R.id.track_txt_distance);
		batteryText = (TextView)findViewById(R.id.tv_Battery);
		gotoButton = (Button)findViewById(R.id.btn_goto);
		
		tabRadioGroup = (RadioGroup)findViewById(R.id.tab_radiogroup);
		tabRadioGroup.setVisibility(View.GONE);
		playbackTab = (TabView)findViewById(R.id.tab_btn_playback);
		playbackTab.setIcon(R.drawable.track_playback);
		playbackTab.setText("回放");
		commandTab = (TabView)findViewById(R.id.tab_btn_issuecommand);
		commandTab.setIcon(R.drawable.track_command);
		commandTab.setText("指令");
		settingTab = (TabView)findViewById(R.id.tab_btn_setting);
		settingTab.setIcon(R.drawable.track_setting);
		settingTab.setText("设置");
		
		markText = (TextView)findViewById(R.id.tv_mark);
		callButton = (Button)findViewById(R.id.btn_callwatch);
		geoInfoText = (TextView)findViewById(R.id.track_bottom_geoinfo);

		popupView = LayoutInflater.from(this).inflate(R.layout.popup_trackstatusinfo, null);
		speedText = (TextView)popupView.findViewById(R.id.pop_trackinfo_speed);
		stateText = (TextView)popupView.findViewById(R.id.pop_trackinfo_state);
		// The popup is attached to the map without a position and kept hidden. updateInfoPopup
		// later gives it the device's point, and onTrackingStarted shows it.
		mapView.addView(popupView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
															ViewGroup.LayoutParams.WRAP_CONTENT, 
															null, 
															17));
		popupView.setVisibility(View.GONE);
		wifyLocaNotifyText = (TextView)findViewById(R.id.tv_wifylocanotify);
		
		offlineLayout = (RelativeLayout)findViewById(R.id.rel_offline);
		offlineCmdButton = (Button)findViewById(R.id.btn_offlinecmd);
		offlineResultButton = (Button)findViewById(R.id.btn_offlineresult);
	}

	@Override
	protected void setListeners() 
	{
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		gotoButton.setOnClickListener(this);
		playbackTab.setOnClickListener(this);
		commandTab.setOnClickListener(this);
		settingTab.setOnClickListener(this);
		markText.setOnClickListener(this);
		callButton.setOnClickListener(this);
		offlineCmdButton.setOnClickListener(this);
		offlineResultButton.setOnClickListener(this);
	}

	@Override
	protected void initExtras() 
	{
		mapView = (MapView)findViewById(R.id.trackView);
		// Read here, before findViews puts the device name and id into the title bar.
		readDeviceExtras();
	}

	/**
	 * Despite its name, it opens Baidu Map navigation from the phone to the device's last point,
	 * when that point is a valid coordinate. If the Baidu Map app is missing or too old, it shows
	 * a dialog instead. Before the first phone fix, the start point is 0,0.
	 */
	public void centerMapOnLocation()
	{
		if(this.mapHelper.getLineList().size() != 0 )
    	{
			String latlng = this.mapHelper.getLineList().get(this.mapHelper.getLineList().size() - 1).getLatLng();
			double lng = Double.valueOf(latlng.split(",")[0]);
			double lat = Double.valueOf(latlng.split(",")[1]);
			
    		if(PhoneValidator.isValidCoordinate(lng, lat))
			{
    			// The start is the phone's position kept in locationData, and the end is the
    			// device's last point.
    			GeoPoint startPoint = new GeoPoint((int)(locationData.latitude * 1E6), 
        									   (int)(locationData.longitude * 1E6));
    			GeoPoint endPoint = new GeoPoint((int)(lat * 1E6), 
    											 (int)(lng * 1E6));
    			NaviPara para = new NaviPara();
    			para.startPoint = startPoint;
    			para.startName = "从这里开始";
    			para.endPoint = endPoint;
    			para.endName = "到这里结束";
    			try {
					BaiduMapNavigation.openBaiduMapNavi(para, this);
				} catch (BaiduMapAppNotSupportNaviException e) {
					e.printStackTrace();
					showMessageDialog("提示", "您尚未安装百度地图或百度地图版本过低，请下载最新的百度地图", 
							"确定", new TrackDialogOkListener(this), 
							null, null, new TrackDialogCancelListener(this));
				}
			}
    	}
	}
	
	/**
	 * Handles the first successful status: it centres the map, draws every view from the last
	 * point and sets tracking so later ticks fetch track data. It also records the device in
	 * recent items, type 1 when owned and type 2 otherwise.
	 */
	public void onTrackingStarted()
	{
		// The call-watch button is shown only for VV007, the device type that gets a SIM-card
		// call.
		if(deviceInfo.deviceType.equals("VV007")){
			callButton.setVisibility(View.VISIBLE);
		}else{
			callButton.setVisibility(View.GONE);
		}
		titleText.setText(deviceInfo.deviceName);
		subTitleText.setText("(V" + String.valueOf(deviceInfo.deviceId)+")");
		moveMapCenter();
		updateMarker();
		updateAccuracyCircle();
		updateInfoPopup();
		updateBattery();
		popupView.setVisibility(View.VISIBLE);
		tracking = true;
		dismissLoading();
		
		AlarmRecord record = new AlarmRecord();
		record.id = deviceInfo.deviceId;
		if(deviceInfo.myDevice)
		{
			record.type = 1;
		}
		else
		{
			record.type = 2;
		}
		UserInfo.getInstance().saveRecentItem(record);
	}
	
	/**
	 * Error 30001 is ignored and polling continues. Any other code stops polling and shows a
	 * message: codes 30004, 30005 and 30006 come from isPointValid, and other codes go through
	 * ErrorMessages.
	 */
	public void showStatusError()
	{
		if(30001 != resultInfo.errorCode){
			stopTimer();
			dismissLoading();
			String tip;
			if(30004 == resultInfo.errorCode){
				tip = "该设备未上线";
			}else if(30005 == resultInfo.errorCode){
				tip ="该设备上线未定位";
			}else if(30006 == resultInfo.errorCode){
				tip = "该设备隐身";
			}else{
				tip = ErrorMessages.describeCode(resultInfo.errorCode);
			}
			showDialogWithOptions(tip, null, "确定", new TrackDialogOkResetListener(this), null, null, new TrackDialogCancelResetListener(this));
		}
	}
	
	/**
	 * Redraws marker, circle, popup and battery from the current line list. updateMarker goes
	 * first because it sets the lng and lat used to place the popup.
	 */
	public void refreshInfo()
	{
		updateMarker();
		updateAccuracyCircle();
		updateInfoPopup();
		updateBattery();
	}
	
	/**
	 * Like showStatusError, it ignores 30001 and stops polling, but it leaves any loading
	 * indicator up and adds "cannot track" to the generic text.
	 */
	public void showOfflineDialog(){
		if(30001 != resultInfo.errorCode){
			String tip;
			if(30006 == resultInfo.errorCode){
				tip = "该设备隐身";
			}else{
				tip = ErrorMessages.describeCode(resultInfo.errorCode) + ",无法跟踪该设备";
			}
			stopTimer();
			showDialogWithOptions(tip, null, "确定", new TrackDialogConfirmResetListener(this), null, null, new TrackDialogCancelClearListener(this));
		}
	}
	
	public void refreshGeoInfo(){
		updateGeoInfo();
	}
	
	public void showGeoError(){
		geoInfoText.setText("查询地理信息失败");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Branches on resultCode, not requestCode. Code 11 (from the settings screen) replaces the
		// whole deviceInfo from the result, and code 22 (from the mark editor) changes only the
		// name. Both expect data to be non-null.
		if(11 == resultCode)
		{
			deviceInfo = (ServerConfig)data.getSerializableExtra("device_info");
			titleText.setText(deviceInfo.deviceName);
			subTitleText.setText("(V" + String.valueOf(deviceInfo.deviceId)+")");
		}
		else if(22 == resultCode)
		{
			deviceInfo.deviceName = data.getStringExtra("device_name");
			// Removes the extra once it is read.
			data.removeExtra("device_name");
			titleText.setText(deviceInfo.deviceName);
			subTitleText.setText("(V" + String.valueOf(deviceInfo.deviceId)+")");
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.relLeft:
		{
			finishActivity();
			break;
		}
		case R.id.btn_offlinecmd:{
			Intent intent = new Intent(this, OfflineCmdListActivity.class);
			// The offline command list gets the device id as a String, but the result list below
			// gets it as a long.
			intent.putExtra("deviceid", String.valueOf(deviceInfo.deviceId));
			startActivity(intent);
			break;
		}
		case R.id.btn_offlineresult:{
			Intent intent = new Intent(this, CmdResultListActivity.class);
			intent.putExtra("deviceid", deviceInfo.deviceId);
			startActivity(intent);
			break;
		}
		case R.id.btn_goto:
		{
			centerMapOnLocation();
			break;
		}
		case R.id.tab_btn_playback:
		{
			Intent intent = new Intent();
			intent.putExtra("deviceid", String.valueOf(deviceInfo.deviceId));
			intent.putExtra("devicename", deviceInfo.deviceName);
			intent.putExtra("devicetype", deviceInfo.deviceType);
			intent.putExtra("deviceicon", deviceInfo.deviceIcon);
			intent.setClass(this, HistoryActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.tab_btn_issuecommand:
		{
			// Reads the last track point, so it needs a non-empty line list. Commands to an
			// offline device (status 1) are blocked unless its type supports offline commands.
			TimeRecord tmpTime = new TimeRecord();
    		TrackPoint lastPoint = mapHelper.getLineList().get(mapHelper.getLineList().size() - 1);
    		tmpTime.speed = lastPoint.getSpeed();
    		tmpTime.gpsTime = lastPoint.getGpsTime();
    		tmpTime.stateTime = lastPoint.getStateTime();
    		tmpTime.receiveTime = lastPoint.getReceiveTime();
    		tmpTime.serverTime = lastPoint.getServerTime();
    		
    		int status = PhoneValidator.resolveStatus(tmpTime, deviceInfo.deviceIcon);
			if(1 == status && !PhoneValidator.supportsOffline(deviceInfo.deviceType))
			{
				showToast("设备当前离线，无法下发指令");
				break;
			}
			
			Intent intent = new Intent();
			intent.putExtra("deviceid", String.valueOf(deviceInfo.deviceId));
			intent.putExtra("devicetype", deviceInfo.deviceType);
			intent.setClass(this, CmdListActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.tab_btn_setting:
		{
			Intent intent = new Intent();
			intent.putExtra("deviceid", deviceInfo.deviceId);
			// Coordinates are passed only when they are valid, so the edit screen must handle
			// their absence. lastPoint.latitude holds the longitude (see moveMapCenter).
			if(lastPoint != null && 
			   PhoneValidator.isValidCoordinate(lastPoint.latitude, lastPoint.longitude))
			{
				intent.putExtra("devicelng", lastPoint.latitude);
				intent.putExtra("devicelat", lastPoint.longitude);
			}
			intent.setClass(this, EditDeviceActivity.class);
			// Request code 11 pairs with the resultCode 11 branch in onActivityResult.
			startActivityForResult(intent, 11);
			break;
		}
		case R.id.tv_mark:
		{
			Intent intent = new Intent();
			intent.putExtra("deviceid", deviceInfo.deviceId);
			intent.putExtra("devicemark", deviceInfo.deviceName);
			intent.setClass(this, EditAttentionMarkActivity.class);
			// Request code 22 pairs with the resultCode 22 branch in onActivityResult.
			startActivityForResult(intent, 22);
			break;
		}
		case R.id.btn_callwatch:
		{
			// ACTION_CALL dials the device's SIM card directly rather than opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + deviceInfo.simCard));
			startActivity(intent);
		}
		default:
			break;
		}
	}
	
	/**
	 * The loading indicator stays up until onTrackingStarted or an error handler dismisses it.
	 * Location and overlays are built here once, while onResume starts the work that repeats.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showLoading("查询中");
		initLocation();
		initOverlays();
		initGraphicsOverlay();
	}
	
	@Override
	protected void onDestroy() 
	{
		// Stops location updates; the listener registration stays on the client.
		if(locationClient != null)
		{
			locationClient.stop();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back goes through finishActivity, the same path as the title bar's left area.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finishActivity();
			return true;
		}
		
		// Other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Stops everything onResume started, so no polling, wake lock or GPS work runs while the
	 * screen is hidden.
	 */
	@Override
	protected void onPause() 
	{
		stopTimer();
		dismissLoading();
		releaseWakeLock();
		stopLocation();
		super.onPause();
	}
	
	/**
	 * Each start is guarded, so resuming repeatedly never doubles the timer or the wake lock.
	 */
	@Override
	protected void onResume() 
	{		
		startLocation();
		startTimer();
		acquireWakeLock();
		super.onResume();
	}
	
	/**
	 * Runs on the Timer thread, not the UI thread.
	 */
	private class RefreshTask extends TimerTask
	{
		@Override
		public void run() 
		{
			refreshData();
		}
	}
	
	/**
	 * Any tap on the device layer toggles the status popup between shown and hidden.
	 */
	private class MarkerTapOverlay extends ItemizedOverlay
	{
		public MarkerTapOverlay(Drawable defaultMarker, MapView mapView) 
		{
			super(defaultMarker, mapView);
		}
		
		@Override
		public boolean onTap(GeoPoint p, MapView mapView)
		{
			if(popupView.getVisibility() == View.VISIBLE)
			{
				popupView.setVisibility(View.GONE);
			}
			else
			{
				popupView.setVisibility(View.VISIBLE);
			}
			
			return super.onTap(p, mapView);
		}
	}
	
	/**
	 * Accepts a fix only once the device has a track point and the phone coordinate is valid.
	 */
	private class LocationReceiver implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location) 
		{
			if(location == null)return;
			if(mapHelper != null && mapHelper.getLineList() != null && mapHelper.getLineList().size() != 0 &&
				PhoneValidator.isValidCoordinate(location.getLongitude(), location.getLatitude()))
			{
				lat = location.getLatitude();
				lng = location.getLongitude();
				
				locationData.longitude = location.getLongitude();
				locationData.latitude = location.getLatitude();
				locationOverlay.setData(locationData);
				
				
                // Rounds to six decimals. Locale.US keeps a dot as the decimal mark, so
                // Double.valueOf can parse the text on devices that use a decimal comma.
                DecimalFormat df = new DecimalFormat("######0.000000", new DecimalFormatSymbols(Locale.US));
				lat = Double.valueOf(df.format(lat));
				lng = Double.valueOf(df.format(lng));
				
				// 计算距离
				String lastLatlng = mapHelper.getLineList().get(mapHelper.getLineList().size() - 1).getLatLng();
	    		double lastLng = Double.valueOf(lastLatlng.split(",")[0]);
	    		double lastLat = Double.valueOf(lastLatlng.split(",")[1]);
	    		
	    		// The distance is shown with one decimal, so 3.456 km appears as "3.5 KM".
	    		double distance = PhoneValidator.distanceBetween(lat, lng, lastLat, lastLng);
	    		DecimalFormat df2 = new DecimalFormat("0.0");
		        distanceText.setText("距离我: " + df2.format(distance) + " KM");  
		       
	    		if(View.GONE == distanceText.getVisibility()){
		    		distanceText.setVisibility(View.VISIBLE);
		    	}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) 
		{
			
		}
	}
	
	/**
	 * Adds nothing to MyLocationOverlay; initOverlays gives it a compass and a scaled marker.
	 */
	class LocationOverlay extends MyLocationOverlay { 
        public LocationOverlay(MapView mapView) { 
                super(mapView); 
        } 
    } 
}
