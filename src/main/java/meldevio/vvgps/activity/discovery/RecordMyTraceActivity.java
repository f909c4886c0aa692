/*
 * Records the phone's own route on a Baidu map: a LocationClient asks for a fix every ten seconds,
 * and each valid fix moves the my-location marker, while start, pause, resume and stop buttons
 * drive TraceRecorder, whose state string picks which buttons show. The trace is read back from
 * TraceRecorder's position list: syncTraceSegments turns new positions into TrackPoint segments in
 * mapHelper's line list, restoreLastLocation draws them, and updateStats fills the time, speed and
 * distance readouts. The package-visible final methods and the three send methods are what the
 * handler, receiver and listener objects built with this activity can reach. Stopping pauses and
 * opens a dialog that uploads the positions, discards them or goes back to the paused recording.
 */
package meldevio.vvgps.activity.discovery;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.activity.mine.MyTraceListActivity;
import meldevio.vvgps.base.VVMapActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.IdHolder;
import meldevio.vvgps.model.LocationInfo;
import meldevio.vvgps.net.ParamStringRequest;
import meldevio.vvgps.thirdparty.log.Logger;
import meldevio.vvgps.track.TrackPoint;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.util2.TraceRecorder;

/**
 * 记录我的轨迹界面
 */
public class RecordMyTraceActivity extends VVMapActivity implements View.OnClickListener {

	IdHolder traceStore = new IdHolder();
	/**
	 * Two fixed decimals, so a total of 3.456 km shows as "3.46 km".
	 */
	private DecimalFormat distanceFormat = new DecimalFormat("0.00");

    private TraceOverlay locationOverlay = null;  //自定义的覆盖物
    private LocationData locationData = new LocationData(); //我当前的位置
    private LocationClient locationClient = null;
    private GpsLocationListener locationListener = null;
    /**
     * Rebuilt from empty on every upload attempt.
     */
    private String traceData = "";
    /**
     * Reset in onResume, so the map recentres on the first valid fix after each return to the
     * screen.
     */
    private boolean hasCentered = false;

	/**
	 * The three send methods only post empty messages here; what each message does is decided by
	 * the handler.
	 */
	Handler handler = new RecordMyTraceHandler(this);
	/**
	 * Registered in onResume and unregistered in onPause; the two calls must stay paired, because
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private BroadcastReceiver traceReceiver = new RecordMyTraceReceiver(this);

	private TextView titleText;
	
	private Button startButton;
	private Button pauseButton;
	private Button resumeButton;
	private Button stopButton;

	private TextView costTimeText;
	private TextView distanceText;
	private TextView speedText;

	private void showStopDialog() {
		// Pausing first means the recorder is already paused while the dialog is open, so choosing
		// cancel leaves it paused.
		this.pauseRecording();
		stopDialog.show();
	}
	
	private void registerTraceReceiver() {
		IntentFilter traceFilter = new IntentFilter();  //实例化过滤器并设置要过滤的广播

		traceFilter.addAction("meldevio.vvgps.drawtracereceiver.positionchange");
		traceFilter.addAction("meldevio.vvgps.drawtracereceiver.timechange");

		this.registerReceiver(traceReceiver, traceFilter);  //注册广播
	}

	private void unregisterTraceReceiver() {
		this.unregisterReceiver(traceReceiver);
	}


	private Dialog stopDialog;
	private RelativeLayout saveLayout;
	private RelativeLayout giveUpLayout;
	private RelativeLayout cancelLayout;

	
	   /**
	    * Scales the bitmap to the requested pixel size, then rotates it; for example, a 90 px icon
	    * asked for at 60 px gets a scale factor of 60/90 ≈ 0.67 on each axis.
	    */
	   private BitmapDrawable createMarkerDrawable(int resId, int width, int height, int rotate) {
	        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);

	        int oldWidth = bitmap.getWidth();
	        int oldHeight = bitmap.getHeight();

	        float scaleWidth = (float) width / oldWidth;
	        float scaleHeight = (float) height / oldHeight;

	        Matrix matrix = new Matrix();
	        matrix.postScale(scaleWidth, scaleHeight);
	        matrix.postRotate(rotate);

	        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);

	        BitmapDrawable result = new BitmapDrawable(newBitmap);

	        return result;
	    }


	private void initOverlay() {
	      
		 // A fresh, empty segment list means syncTraceSegments starts again from the first
		 // recorded position.
		 mapHelper.setLineList(new ArrayList()); //初始化轨迹点信息
		 mapHelper.getLineList().clear();
		 mapHelper.clearOverlay(); //轨迹线画在它建的图层上
	   
	     // The cast applies to density before the multiplication, so with a density of 2.0 the
	     // marker is 60 by 60 pixels.
	     BitmapDrawable locationMarker = createMarkerDrawable(R.drawable.icon_myself_gps, (int) density * 30, (int) density * 30, 0);

	     this.locationOverlay = new TraceOverlay(mapView);
	     this.locationOverlay.enableCompass();
	     this.locationOverlay.setMarker(locationMarker);
	     // The overlay has to be in the map's overlay list before setData in the location listener
	     // can show anything; refresh redraws the map with it.
	     this.mapView.getOverlays().add(this.locationOverlay);
	     this.mapView.refresh();
	}

	private void initLocation() {
		this.locationListener = new GpsLocationListener();
	    this.locationClient = new LocationClient(this.getApplicationContext());
	    this.locationClient.registerLocationListener(this.locationListener);
	    
	    LocationClientOption option = new LocationClientOption();
	    option.setOpenGps(true);  // 打开gps
	    option.setCoorType("bd09ll"); //返回的定位结果是百度经纬度
	    // Scan span is in milliseconds, so a fix is requested every 10 seconds.
	    option.setScanSpan(1000 * 10);  //设置定位更新频率
	    option.setPriority(1);
	    this.locationClient.setLocOption(option);	
	}

	private void startLocation() {
		// The guard keeps onResume from starting a client that is already running.
		if(this.locationClient.isStarted() == false)
		 this.locationClient.start();
	}

	private void stopLocation() {
		if(this.locationClient != null && this.locationClient.isStarted()) {
			this.locationClient.stop();
		}
	}
	
	private void updateButtons(){
		   // Only "running" and "pause" are recognised; any other state counts as idle and shows
		   // only the start button.
		   String recordState = TraceRecorder.getRecordState(this);

		   if(recordState.equals("running")) {
			   this.startButton.setVisibility(View.GONE);
			   this.pauseButton.setVisibility(View.VISIBLE);
			   this.resumeButton.setVisibility(View.GONE);
			   this.stopButton.setVisibility(View.VISIBLE);
		   }
		   else if(recordState.equals("pause")) {
			   this.startButton.setVisibility(View.GONE);
			   this.pauseButton.setVisibility(View.GONE);
			   this.resumeButton.setVisibility(View.VISIBLE);
			   this.stopButton.setVisibility(View.VISIBLE);
		   }
		   else {
			   this.startButton.setVisibility(View.VISIBLE);
			   this.pauseButton.setVisibility(View.GONE);
			   this.resumeButton.setVisibility(View.GONE);
			   this.stopButton.setVisibility(View.GONE);
		   }
		
	}
	
	final void updateStats() {
		   // With no positions all three readouts are zeroed; speed comes from the newest
		   // position, and distance needs at least two positions, so a single fix shows its speed
		   // but "0 km".
		   if(TraceRecorder.getPositionCount() == 0) {
			   this.costTimeText.setText("00:00:00");
			   this.speedText.setText("0 km/h");
			   this.distanceText.setText("0 km");
		   }
		   else {
			   String timeString = PhoneValidator.formatDuration(TraceRecorder.getPointCount());
			   this.costTimeText.setText(timeString);

			   LocationInfo location = TraceRecorder.getPosition(TraceRecorder.getPositionCount() - 1);
			   this.speedText.setText(location.speed + " km/h");

			   if(TraceRecorder.getPositionCount() < 2) {
				   this.distanceText.setText("0 km");
			   }
			   else {
				   this.distanceText.setText(distanceFormat.format(TraceRecorder.getTotalDistance()) + " km");
			   }
		   }
	}
	
	final void updateCostTime() {
		   // Refreshes only the elapsed time, which works before any position has been recorded.
		   String timeString = PhoneValidator.formatDuration(TraceRecorder.getPointCount());
		   this.costTimeText.setText(timeString);
	}
	
	private void centerOnFirstFix() {
		  // Runs once per resume, and only after a fix passes the validity check, so the map is
		  // never centred on an empty or zero location.
		  if(this.hasCentered == false && locationData != null && PhoneValidator.isValidLocation(this.locationData.longitude, this.locationData.latitude)) {			
		     mapController.setZoom(16.0F);
		     // GeoPoint takes latitude first, in microdegrees: 39.9 becomes 39900000.
		     GeoPoint geoPoint = new GeoPoint((int)(this.locationData.latitude * 1e6), (int)(this.locationData.longitude * 1e6));
		     mapController.setCenter(geoPoint);

		     this.hasCentered = true;
		  }
	}
	
	final void syncTraceSegments() {
		// The line list mirrors the recorder's positions one to one, so its size is the index of
		// the first position not yet turned into a segment; nothing is done when there is nothing
		// new.
		if(TraceRecorder.getPositionCount() == 0 || TraceRecorder.getPositionCount() <= mapHelper.getLineList().size()) {
			return;
		}
		
		// On an empty list only position 0 is added, as a zero-length segment whose two ends
		// coincide; the rest waits for the next call. With 3 positions the first call leaves 1
		// entry, and the next call adds i = 1 and i = 2.
		if(mapHelper.getLineList().size() == 0) {  //先添加一个点
			LocationInfo location1 = TraceRecorder.getPosition(0);
			
			String position1 = location1.longitude + "," + location1.latitude;
			String position2 = location1.longitude + "," + location1.latitude;
			
		    TrackPoint trackPoint = new TrackPoint(position1, position2, location1.time, location1.speed, location1.direction, 0L, 0L, 0L);
		    mapHelper.getLineList().add(trackPoint);
		}
		else {
			  int startIndex = mapHelper.getLineList().size();

			  for(int i=startIndex; i< TraceRecorder.getPositionCount(); i++) {
				  LocationInfo location1 = TraceRecorder.getPosition(i);
				  String position1 = location1.longitude + "," + location1.latitude;

				  LocationInfo location2 = TraceRecorder.getPosition(i - 1);
				  String position2 = location2.longitude + "," + location2.latitude;

			      // Each segment runs from position i back to position i-1 and takes its time,
			      // speed and direction from the earlier point.
			      TrackPoint trackPoint = new TrackPoint(position1, position2, location2.time, location2.speed, location2.direction, 0L, 0L, 0L);
			      mapHelper.getLineList().add(trackPoint);
			  }
		}
	}

	final void restoreLastLocation() {
         if(mapHelper.getLineList().size() >= 1) {
	        // Draws every segment, then moves the location data to the end of the last one by
	        // splitting its position string on the comma: longitude first, then latitude, the same
	        // order the segments were built in.
	        mapHelper.drawLine(mapHelper.getLineList().size());
	        String position = ((TrackPoint)mapHelper.getLineList().get(mapHelper.getLineList().size() - 1)).getPosition();
	        locationData.longitude = Double.valueOf(position.split(",")[0]);
            locationData.latitude = Double.valueOf(position.split(",")[1]);
	        locationData.direction = ((TrackPoint)mapHelper.getLineList().get(mapHelper.getLineList().size() - 1)).getDirection();
         }
	}

	
	private void uploadTrace() {
		  // With four or fewer positions nothing is sent and the recording is left as it is.
		  if(TraceRecorder.getPositionCount() < 5) {
			   this.showConfirmDialog("轨迹点太少，无法上传轨迹", null);
			   return;
		   }
		  
 	  	   // The loading indicator appears before the string is built, so it also covers a long
 	  	   // trace being concatenated.
 	  	   this.showLoading("正在上传轨迹");
		   this.traceData = "";
		   
		   for(int i=0; i< TraceRecorder.getPositionCount(); i++) {
			  LocationInfo location = TraceRecorder.getPosition(i);
			  Logger.log("testrecord", "getPosition(),position is " + location.longitude + "," + location.latitude + ",time is " + location.time);

			  // Each position becomes "time,longitude,latitude,speed,direction,type;", and every
			  // record, the last included, ends with a semicolon. type is how the fix was taken.
			  traceData += location.time;
			  traceData += ",";
			  traceData += location.longitude;  //保存轨迹的经度
			  traceData += ",";
			  traceData += location.latitude;  
			  traceData += ",";
			  traceData += location.speed;
			  traceData += ",";
			  traceData += location.direction;   
			  traceData += ",";
			  traceData += location.type;
			  traceData += ";";
		   }

		   String recordTraceUrl = this.requestBuilder.getRecordTraceUrl();
		   ParamStringRequest traceRequest = new ParamStringRequest(1, recordTraceUrl, new RecordMyTraceResponseListener(this), new RecordMyTraceErrorListener(this));
		   traceRequest.addParam("tracedata", traceData);

		   this.sendFormRequest(traceRequest, 5000);
	}
	
	final void onUploadSuccess() {
	    // Recording stops only once the server has accepted the trace; the readouts, segments and
	    // recorder positions are then cleared before the trace list opens.
	    TraceRecorder.stopRecording(this);
        this.updateButtons();
        this.dismissLoading();
        
        this.showToast("上传轨迹成功!");
        
        this.centerMapOnLocation();  //所有轨迹点都需要被删除掉
        
        Intent traceIntent = new Intent(this, MyTraceListActivity.class);
        this.startActivity(traceIntent);
	}

	final void onUploadFailure() {
  	  	this.dismissLoading();  
  	  	// On failure the positions are kept, so saving again retries the same trace; the message
  	  	// adds the error description and the number of points.
  	  	this.showConfirmDialog("上传轨迹失败", "失败原因 : " + ErrorMessages.describeCode(this.resultInfo.errorCode)
  	  					+ ",轨迹点有" + String.valueOf(TraceRecorder.getPositionCount()) + "个");	
  }

	
	private void startRecording() {
		  // Clearing first makes a new recording start from zero rather than extend the last one.
		  this.centerMapOnLocation();  
		  TraceRecorder.startRecording(this);
		  
		  this.updateButtons();
	}

	private void pauseRecording() {
		  TraceRecorder.pauseRecording(this);
		  this.updateButtons();
	}

	private void resumeRecording() {
		  TraceRecorder.resumeRecording(this);
		  this.updateButtons();
	}
	
	@Override
	protected void initData() {
		this.setContentView(R.layout.activity_recordmytrack);
	}

	private RelativeLayout backLayout;
	@Override
	protected void findViews() {
		this.backLayout = (RelativeLayout) findViewById(R.id.relLeft);
		this.titleText = (TextView) findViewById(R.id.tvTitle);
		this.titleText.setText("记录轨迹");
		this.costTimeText = (TextView) findViewById(R.id.tv_recordmytrack_costtime);
		this.distanceText = (TextView) findViewById(R.id.tv_recordmytrack_distance);
		this.speedText = (TextView) findViewById(R.id.tv_recordmytrack_speed);

		this.startButton = (Button) findViewById(R.id.btn_recordmytrack_start);
		this.pauseButton = (Button) findViewById(R.id.btn_recordmytrack_pause);
		this.resumeButton = (Button) findViewById(R.id.btn_recordmytrack_resume);
		this.stopButton = (Button) findViewById(R.id.btn_recordmytrack_stop);
		
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_discovery_stoprecordtrace, null);
		this.stopDialog = new Dialog(this,R.style.customdialog_Dialog);
		this.stopDialog.setContentView(dialogView);
		
		this.saveLayout = (RelativeLayout) dialogView.findViewById(R.id.rel_stoprecord_save);
		this.giveUpLayout = (RelativeLayout) dialogView.findViewById(R.id.rel_stoprecord_giveup);
		this.cancelLayout = (RelativeLayout) dialogView.findViewById(R.id.rel_stoprecord_cancel);
		
		WindowManager.LayoutParams params = this.stopDialog.getWindow().getAttributes();
		// The stop dialog is 70% of the display width, e.g. 756 px on a 1080 px screen.
		params.width = (int) (display.getWidth() * 0.7); 
		this.stopDialog.getWindow().setAttributes(params); 
	}

	@Override
	protected void setListeners() {
		this.backLayout.setOnClickListener(this);
		this.startButton.setOnClickListener(this);
		this.pauseButton.setOnClickListener(this);
		this.resumeButton.setOnClickListener(this);
		this.stopButton.setOnClickListener(this);
		this.saveLayout.setOnClickListener(this);
		this.giveUpLayout.setOnClickListener(this);
		this.cancelLayout.setOnClickListener(this);
	}

	@Override
	protected void initExtras() {
		this.mapView = (MapView)this.findViewById(R.id.trackView);
	}
	
    /**
     * Despite its name, this moves nothing on the map: it zeroes the readouts and clears both the
     * drawn-segment list and the recorder's positions and stats, so the next syncTraceSegments
     * starts over.
     */
    public void centerMapOnLocation() {
	   this.costTimeText.setText("00:00:00");
	   this.distanceText.setText("0.00 km");
	   this.speedText.setText("0 km/h");

	   this.mapHelper.getLineList().clear();
	
	   TraceRecorder.resetStats();
	   TraceRecorder.clearPositions();
	}
	
	public void sendRefreshMessage() {
		this.handler.sendEmptyMessage(222222);
	}
	
	public void sendUpdateMessage() {
		this.handler.sendEmptyMessage(111111);
	}
	
	public void sendTimeMessage() {
		this.handler.sendEmptyMessage(333333);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // On request code 111, GPS is checked again: if it is still off, the same prompt comes
	    // back, otherwise recording starts.
	    if(111 == requestCode) {
		   LocationManager locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		   boolean gpsAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		   if(!gpsAvailable) {
			  this.showDialogWithOptions("记录轨迹需要打开GPS，是否继续?", null, 
					  "打开gps", new RecordMyTraceLocationSettingsListener(this),
					  "放弃", null, null);
		   }
		   else {
		      this.startRecording();
		   }
	    }
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			 this.finishActivity();
			break;
		case R.id.btn_recordmytrack_start:
        	// Recording never starts while the GPS provider is disabled; the user is asked to turn
        	// it on instead.
        	LocationManager locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
        	boolean gpsAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        	if(!gpsAvailable) {
        		this.showDialogWithOptions("记录轨迹需要打开GPS，是否继续?", null, 
        			"打开gps", new RecordMyTraceGpsDialogListener(this),
        			"放弃", null, null);
        	}
        	else {
        	   this.startRecording();
        	}
			break;
		case R.id.btn_recordmytrack_pause:
			this.pauseRecording();
			break;
		case R.id.btn_recordmytrack_resume:
			this.resumeRecording();
			break;
		case R.id.btn_recordmytrack_stop:
			this.showStopDialog();
			break;
		case R.id.rel_stoprecord_save:
			this.stopDialog.dismiss();
			this.uploadTrace();
			break;
		case R.id.rel_stoprecord_giveup:
			 // Data is discarded before the recorder stops, and updateButtons then falls back to
			 // the idle layout.
			 this.centerMapOnLocation();
			 this.stopDialog.dismiss();
	    	 TraceRecorder.stopRecording(this);
	    	 this.updateButtons();
			break;
		case R.id.rel_stoprecord_cancel:
			// Only dismisses; the recording stays paused from showStopDialog until resume is
			// pressed.
			this.stopDialog.dismiss();
			break;
		default:
			break;
		}
	}

	class TraceOverlay extends MyLocationOverlay {

		public TraceOverlay(MapView mapView) {
			super(mapView);
		}
	}
	
	private class GpsLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
		      // Null fixes and fixes that fail the validity check are dropped before they can
		      // touch the marker or the centring.
		      if(location == null) {
		    	  return;
		      }

		      if(!PhoneValidator.isValidLocation(location.getLongitude(), location.getLatitude())) {
		    	  return;
		      }

		      RecordMyTraceActivity.this.locationData.longitude = location.getLongitude();
		      RecordMyTraceActivity.this.locationData.latitude = location.getLatitude();
		      RecordMyTraceActivity.this.locationData.direction = location.getDerect();

			  RecordMyTraceActivity.this.locationOverlay.setData(locationData);  
			  // Each accepted fix also posts a time message, so the elapsed-time readout can be
			  // refreshed.
			  sendTimeMessage();

		      RecordMyTraceActivity.this.centerOnFirstFix();
		      
		}

		@Override
		public void onReceivePoi(BDLocation location) {
			
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    this.initLocation();
		this.initOverlay();
	}

	@Override
	protected void onDestroy() {
		if(this.locationClient != null) {
		      // Stopped unconditionally, since onPause may not have run for every path that
		      // destroys the activity.
		      this.locationClient.stop();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Location updates and trace broadcasts are both switched off while the screen is not in
		// front.
		this.stopLocation();
		this.unregisterTraceReceiver();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		this.hasCentered = false;
	    this.startLocation();
		this.registerTraceReceiver();
		
		// The refresh message and updateButtons bring the map and buttons back in line with
		// TraceRecorder after a return to the screen.
		this.sendRefreshMessage();
		this.updateButtons();
	}
}
