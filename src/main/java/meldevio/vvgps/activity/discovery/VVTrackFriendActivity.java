/*
 * Shows a friend's live position on a map and keeps it current. onCreate prepares the marker and
 * circle overlays, reads the friend's id and nickname from the intent, sends the first track
 * request, configures the location client and stores a tracking record. While the screen is
 * resumed, a timer repeats the track and address requests, the phone's own location feeds a
 * distance label, and a wake lock keeps the screen lit; onPause undoes all three. All views of the
 * friend read the newest entry of mapHelper's line list, whose coordinate string is
 * "longitude,latitude". refreshTrack draws that entry as a marker, plus a circle for one locate
 * type, and showStatusDialog turns resultInfo.errorCode into a message.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVMapActivity;
import meldevio.vvgps.database.ChatMessage;
import meldevio.vvgps.database.TrackDatabase;
import meldevio.vvgps.model.AlarmRecord;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.GeoPoint2;
import meldevio.vvgps.model.TimeRecord;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.track.TrackPoint;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.util.TimeFormatter;

/**
 * 实时跟踪Activity
 *
 * 显示实时位置信息
 */
public class VVTrackFriendActivity extends VVMapActivity implements OnClickListener{
	
	private RelativeLayout leftLayout;
	private TextView titleText;                               //标题
	private TextView distanceText;                            //距离
	private TextView geoInfoText;                             //查询地址信息
    private Button talkButton;                                //对讲按钮
    private Button gotoButton;                                //到那去
	
	/**
	 * Null whenever no refresh schedule is running; startTimer creates it in onResume and
	 * stopTimer drops it in onPause.
	 */
	private Timer timer = null;
	private RefreshTask refreshTask = null;
	/**
	 * The person icon, scaled in loadMarkerIcon and put on each new marker in updateCarOverlay.
	 */
	private Drawable markerDrawable = null;                   //地图标记
	private LocationClient locationClient = null;             //定位
	private MyLocationListener locationListener = null;       //定位监听
	private CarOverlay carOverlay = null;                     //定位车辆
	private PowerManager powerManager = null;
	/**
	 * Held only between onResume and onPause; null means none is held.
	 */
	private PowerManager.WakeLock wakeLock = null;
	
	/**
	 * Set from the newest track point by updateCarOverlay and updateCircle.
	 */
	private double friendLongitude = 0;                       // 经度
	private double friendLatitude = 0;                        // 纬度
	/**
	 * Own position from the location listener, used as the navigation start; both stay 0 until the
	 * first valid fix arrives.
	 */
	private double myLongitude = 0;                           // 经度
	private double myLatitude = 0;                            // 纬度
	/**
	 * False until the first refreshTrack; it gates the one-time centering and recent-item save,
	 * and decides which point canViewLocation checks.
	 */
	private boolean centered = false;                         // 是否已经将地图居中
	/**
	 * Read only by centerMap; this class never writes it.
	 */
	GeoPoint2 position = new GeoPoint2();                      // 用于居中显示的位置
	
	/**
	 * Friend id from the "customid" extra; 0 if the extra is absent.
	 */
	private long customId = 0;
	private String nickname = "";
	
	//当前只有圈圈
	private GraphicsOverlay graphicsOverlay = null;
	/**
	 * Rebuilt by updateCircle whenever the newest point has locate type -2.
	 */
	private Geometry circleGeometry = null;
	private Graphic circleGraphic = null;
	private Symbol circleSymbol = null;
    private Symbol.Color strokeColor = null;
    private Symbol.Color fillColor = null;
	
	/**
	 * Must have initHelper called before saveTrackRecord, as startTracking does.
	 */
	private TrackDatabase requestSender = new TrackDatabase();

	@Override
	protected void initData() {
		setContentView(R.layout.activity_vvtrackfriend);
	}

	@Override
	protected void findViews() {
		titleText = (TextView) findViewById(R.id.tvTitle);
		titleText.setTextSize(18);
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		
		distanceText = (TextView) findViewById(R.id.tv_trackfriend_distance);
		geoInfoText = (TextView) findViewById(R.id.tv_trackfriend_geoinfo);
		talkButton = (Button) findViewById(R.id.btn_vvtrackfriend_talk);
		gotoButton = (Button) findViewById(R.id.btn_vvtrackfriend_goto);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		talkButton.setOnClickListener(this);
		gotoButton.setOnClickListener(this);
	}

	@Override
	protected void initExtras() {
		mapView = (MapView) findViewById(R.id.mapview_trackfriend_map);
	}
	
	/**
	 * Despite the name, this asks for the friend's track, not an address: it builds the track URL
	 * for customId and hands this activity to both result listeners.
	 */
	private void queryGeoInfo() {
		String uri = ApiUrls.trackUrl(customId);
		CookieJsonRequest request = new CookieJsonRequest(0, uri, null,
				new TrackFriendLoadListener(this), new TrackFriendErrorListener(this));
		sendRequestWithDefaults(request);
	}

	/**
	 * Precondition: the line list holds at least one point, since the marker and circle both read
	 * its last entry.
	 */
	final void refreshTrack() {
		dismissLoading();
		if (!centered) {
			// Centering comes before drawing, but only on the first successful load, so later
			// refreshes don't move a map the user has panned.
			centerMap();
		}
		updateCarOverlay();
		updateCircle();
		if (!centered) {
			centered = true;				
			// Viewing yourself is not saved; for anyone else a recent item of type 3 is stored
			// once per screen opening.
			if (customId != UserInfo.getInstance().getUserId()) {
				AlarmRecord recentItem = new AlarmRecord();
				recentItem.id = customId;
				recentItem.name = nickname;
				recentItem.type = 3;
				UserInfo.getInstance().saveRecentItem(recentItem);
			}
		}
	}
	
	final void showStatusDialog() {
		dismissLoading();
		// Code 30001 closes the loading view and shows nothing.
		if (30001 == resultInfo.errorCode) {
			//do nothing.
		} else {
			String message = "";
			// 20042 gets a not-your-friend message; any other code uses ErrorMessages' text
			// followed by a can't-view suffix.
			if (20042 == resultInfo.errorCode) {
				message = nickname + "不是你的好友，无法查看位置";
			} else {
				String info = ErrorMessages.describeCode(resultInfo.errorCode);
				message = info + ",无法查看此人位置";
			}
			showDialogWithOptions(message, null, "确定", new TrackFriendDialogListener(this), null, null,
					new TrackFriendCancelFinishListener(this));
		}
	}
	
	/**
	 * Geocodes the newest track point; refreshData calls it only after points exist.
	 */
	private void queryAddress() {
		if (mapHelper.getLineList().size() < 0) {
			showQueryFailed();
			return;
		}
		// The coordinate is "longitude,latitude", so "116.404,39.915" gives longti 116.404 and
		// lati 39.915.
		String coordinate = ((TrackPoint) mapHelper.getLineList().get(mapHelper.getLineList().size() - 1)).getCoordinate();
		double longti = Double.valueOf(coordinate.split(",")[0]);
		double lati = Double.valueOf(coordinate.split(",")[1]);
		String uri = ApiUrls.geocodeUrl(longti, lati);
		CookieJsonRequest request = new CookieJsonRequest(0, uri, null,
				new TrackFriendLocationListener(this), new TrackFriendLocationErrorListener(this));
		sendRequestWithDefaults(request);		
	}
	
	final void showGeoInfo() {
		displayGeoInfo();
	}
	
	final void showQueryFailed() {
		geoInfoText.setText("查询地理信息失败");
	}
	
	/**
	 * 读取好友信息
	 * 
	 * 从Intent中获取好友的id和nickname，头部显示实时位置(nickname)
	 */
	private void centerMapOnLocation() {
		// Must run before refreshData in onCreate, because the track query and the tracking record
		// both use customId. A missing id reads as 0.
		Intent intent = getIntent();
		customId = intent.getLongExtra("customid", 0);
		nickname = intent.getStringExtra("nickname");
		// A missing nickname extra leaves nickname null, and the title then reads 实时位置(null).
		titleText.setText("实时位置(" + nickname + ")");
	}
	
	/**
	 * 加载地图标记
	 * 
	 * 从资源中获得标记, 进行缩放
	 */
	private void loadMarkerIcon() {
		markerDrawable = getResources().getDrawable(R.drawable.person_online);
		// The cast applies to density alone, so at density 2.0 the icon becomes 60 by 60 px.
		markerDrawable = PhoneValidator.scaleDrawable(markerDrawable, (int) density * 30, (int) density * 30);
	}
	
	/**
	 * 初始化地图标记
	 * 初始化轨迹列表, 清空所有轨迹点, 添加车辆覆盖物
	 */
	private void initCarOverlay() {
		// Starts from an empty point list; everything that reads the newest point must wait until
		// points exist.
		mapHelper.setLineList(new ArrayList<TrackPoint>());
		mapHelper.getLineList().clear();
		mapHelper.clearOverlay();
		// The car_run drawable is only the overlay's default; each item gets markerDrawable in
		// updateCarOverlay.
		carOverlay = new CarOverlay(getResources().getDrawable(R.drawable.car_run), mapView);
		mapView.getOverlays().add(carOverlay);
	}
	
	/**
	 * 初始化位置圆圈图形
	 */
	private void initCircleGraphics() {
		graphicsOverlay = new GraphicsOverlay(mapView);
        mapView.getOverlays().add(graphicsOverlay);
        
        circleSymbol = new Symbol();
        // Color is an inner class of Symbol, so instances are created through the Symbol object.
        strokeColor = circleSymbol.new Color();
        strokeColor.red = 248;
        strokeColor.green = 126;
        strokeColor.blue = 46;
        strokeColor.alpha = 1;
        fillColor = circleSymbol.new Color();
        fillColor.red = 248;
        fillColor.green = 126;
        fillColor.blue = 46;
        // Both colours are the same orange; the fill uses alpha 0x64 (100) so the map shows
        // through, and the edge is 3 wide.
        fillColor.alpha = 0x64;
        Symbol.Stroke stroke = new Symbol.Stroke(3, strokeColor);
        circleSymbol.setSurface(fillColor, 1, 3, stroke);
        
        // Nothing is drawn yet: updateCircle supplies the geometry once a point arrives.
        mapView.refresh();
	}
	
	/**
	 * 定位初始化
	 */
	private void initLocation() {
		// Only sets up the client; onResume starts it and onPause stops it.
		locationListener = new MyLocationListener();
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);				//打开GPS
        option.setCoorType("bd09ll");           //设置坐标类型
        // A fix every 10000 ms, matching the 10-second track refresh.
        option.setScanSpan(10000);				//设置扫描间隔，单位毫秒
        option.setPriority(LocationClientOption.GpsFirst);      //GPS优先
        locationClient.setLocOption(option);                    //设置选项
	}
	
	/**
	 * 保存开始跟踪时间到数据库
	 */
	private void startTracking() {
		// Writes one record per screen opening, with the viewer's id, the friend's id and
		// nickname, idType 1 and the current time.
		requestSender.initHelper(this);
		ChatMessage message = new ChatMessage();
		message.myCustomId = UserInfo.getInstance().getUserId();
		message.vvId = customId;
		message.idType = 1;
		message.vvName = nickname;
		TimeFormatter formatter = new TimeFormatter();
		// The formatter returns the time as a string; Long.valueOf throws NumberFormatException if
		// it isn't numeric.
		message.lastMsgTime = Long.valueOf(formatter.getCurrentTime());
		requestSender.saveTrackRecord(message);
	}
	
	private void startTimer() {
		// The null check stops a second resume from creating a second schedule.
		if (null == timer) {
			timer = new Timer();
			refreshTask = new RefreshTask();
			// First refresh after 5 s, then every 10 s, run on the Timer's own thread rather than
			// the UI thread.
			timer.schedule(refreshTask, 5000, 10000);
		}
	}
	
	private void stopTimer() {
		if (null != timer) {
			// A cancelled Timer cannot be rescheduled, so the field is cleared and startTimer
			// builds a new one on the next resume.
			timer.cancel();
			timer = null;
			refreshTask = null;
		}
	}
	
	private void acquireWakeLock() {
		if (null == wakeLock) {
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// A screen-bright lock keeps the display on while the friend is being watched;
			// ON_AFTER_RELEASE resets the screen timeout when it is released.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
					"TrackFriendActivity");
			wakeLock.acquire();
		}
	}
	
	private void releaseWakeLock() {
		if (null != wakeLock) {
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	/**
	 * 启动定位
	 */
	private void startLocation() {
		// No null check: it relies on initLocation having run in onCreate, which comes before
		// onResume.
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
	}
	
	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (null != locationClient && locationClient.isStarted()) {
			locationClient.stop();
		}
	}

	/**
	 * 居中显示指定坐标
	 */
	private void centerMap() {
		// Degrees are converted to integer microdegrees, latitude first; for example 39.915
		// becomes 39915000. The parser keeps the friend's longitude in position.latitude and the
		// latitude in position.longitude.
		mapController.setZoom(16);
		// position.longitude goes in the latitude slot; see the note above.
		GeoPoint geopoint = new GeoPoint((int) (position.longitude * 1E6), (int) (position.latitude * 1E6));
		mapController.setCenter(geopoint);
	}

	/**
	 * Runs from onCreate and from every timer tick; the address lookup is skipped until the first
	 * track point exists.
	 */
	private void refreshData() {
		queryGeoInfo();
		if (mapHelper.getLineList().size() > 0) {
			queryAddress();
		}
	}
	
	/**
	 * 更新车辆标记
	 */
	private void updateCarOverlay() {
		// Precondition: the point list is not empty. The points so far are drawn as the track
		// line; only the newest point gets the marker, and the old marker is removed first.
		mapHelper.drawLine(mapHelper.getLineList().size());
		carOverlay.removeAll();
		String coordinate = ((TrackPoint) mapHelper.getLineList().get(mapHelper.getLineList().size() - 1)).getCoordinate();
		friendLongitude = Double.valueOf(coordinate.split(",")[0]);
		friendLatitude = Double.valueOf(coordinate.split(",")[1]);
		// GeoPoint takes microdegrees with latitude first: "116.404,39.915" becomes (39915000,
		// 116404000).
		GeoPoint geoPoint = new GeoPoint((int) (friendLatitude * 1E6), (int) (friendLongitude * 1E6));
		OverlayItem overlayItem = new OverlayItem(geoPoint, null, null);
		overlayItem.setMarker(markerDrawable);
		// Anchors the icon's bottom centre on the point, so the pin's tip marks the spot.
		overlayItem.setAnchor(0.5f, 1.0f);
		carOverlay.addItem(overlayItem);
	}
	
	/**
	 * 更新圆点图形
	 */
	private void updateCircle() {
		// The old circle is cleared first, so a point of any other locate type leaves no circle.
		graphicsOverlay.removeAll();
		TimeRecord record = new TimeRecord();
		record.type = ((TrackPoint) mapHelper.getLineList().get(mapHelper.getLineList().size() - 1)).getLocateType();
		switch (record.type) {
		case -2:
			String coordinate = ((TrackPoint) mapHelper.getLineList().get(mapHelper.getLineList().size() - 1)).getCoordinate();
			friendLongitude = Double.valueOf(coordinate.split(",")[0]);
			friendLatitude = Double.valueOf(coordinate.split(",")[1]);
			GeoPoint geoPoint = new GeoPoint((int) (friendLatitude * 1E6), (int) (friendLongitude * 1E6));
			circleGeometry = new Geometry();
			// A 50-radius circle around the newest point, drawn only for locate type -2.
			circleGeometry.setCircle(geoPoint, 50);
			circleGraphic = new Graphic(circleGeometry, circleSymbol);
			graphicsOverlay.setData(circleGraphic);
			break;
		default:
			break;
		}
		// One refresh redraws the marker from updateCarOverlay as well as the circle.
		mapView.refresh();
	}
	
	private void displayGeoInfo() {
		// Shows whatever text ApiUrls.getGeoInfo returns, unhiding the label the first time.
		geoInfoText.setText(ApiUrls.getGeoInfo());
		if (View.GONE == geoInfoText.getVisibility()) {
			geoInfoText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 判断是否查看位置，
	 * 
	 * 如果标记类型为-9无法查询， 标记时间早于当前系统时间10分钟以上或标记类型为-1无法查询,
	 * 否则可以查询
	 * 
	 * @return 是否显示位置
	 */
	final boolean canViewLocation() {
		boolean show = false;
		int last = 0;
		// Before the first refreshTrack it checks the first point (index 0); afterwards it checks
		// the newest.
		if (centered) {
			last = mapHelper.getLineList().size() - 1;
		}
		TrackPoint mark = (TrackPoint) mapHelper.getLineList().get(last);
		if (mark.getLocateType() == -9) {
			// The error codes set here are for showStatusDialog to turn into a message.
			resultInfo.errorCode = 30015;
		} else {
			TimeRecord timeRecord = new TimeRecord();
			timeRecord.time = mark.getGpsTime();
			// GPS time and now are both in seconds: now 1000 and gpsTime 300 differ by 700 > 600,
			// so the point is stale and the code is 30016.
			long nowTime = Calendar.getInstance().getTimeInMillis() / 1000;
			//判断Gps时间是否在当前时间10分钟以内
			if ((nowTime - timeRecord.time) > 600) {   
				resultInfo.errorCode = 30016;
			} else if (mark.getLocateType() == -1) {
				resultInfo.errorCode = 30016;
			} else {
				show = true;
			}
		}
		return show;
	}
	
	/**
	 * 打开聊天页面
	 */
	private void openChat() {
		Intent intent = new Intent();
		intent.setClass(this, VVSingleChatActivity.class);
		// The chat screen receives the id as a string, not a long.
		intent.putExtra("customid", String.valueOf(customId));
		intent.putExtra("customname", nickname);
		intent.putExtra("single_detail", true);
		startActivity(intent);
	}
	
	/**
	 * 打开导航
	 */
	private void openNavigation() {
		if (0 == mapHelper.getLineList().size()) {
			return;
		}
		String coordinate = ((TrackPoint) mapHelper.getLineList().get(mapHelper.getLineList().size() - 1)).getCoordinate();
		double longti = Double.valueOf(coordinate.split(",")[0]);
		double lati = Double.valueOf(coordinate.split(",")[1]);
		// Only the friend's point is validated; the start point is 0,0 if no location fix has
		// arrived yet.
		if (PhoneValidator.isValidLocation(longti, lati)) {
			GeoPoint startPoint = new GeoPoint((int) (myLatitude * 1E6), (int) (myLongitude * 1E6));
			GeoPoint endPoint = new GeoPoint((int) (lati * 1E6), (int) (longti * 1E6));
			NaviPara para = new NaviPara();
			para.startPoint = startPoint;
			para.startName = "从这里开始";
			para.endPoint = endPoint;
			para.endName = "到这里结束";
			try {
				BaiduMapNavigation.openBaiduMapNavi(para, this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
				showMessageDialog("提示", "您尚未安装百度地图或百度地图版本过低，请下载最新的百度地图", "确认", new TrackFriendNavigateListener(this),
						"取消", new TrackFriendDismissListener(this), null);
			}
		}
	}
	
	/**
	 * 点击监听
	 * 
	 * R.id.relLeft-返回, R.id.btn_vvtrackfriend_talk-聊天, R.id.btn_vvtrackfriend_goto-导航
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.btn_vvtrackfriend_talk:
			openChat();
			break;
		case R.id.btn_vvtrackfriend_goto:
			openNavigation();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 刷新任务
	 */
	private class RefreshTask extends TimerTask {
		/**
		 * Runs on the Timer thread, so refreshData and the requests it sends start off the UI
		 * thread.
		 */
		@Override
		public void run() {
			refreshData();
		}
	}

	/**
	 * 车辆覆盖类
	 */
	private class CarOverlay extends ItemizedOverlay {

		public CarOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		/**
		 * Tapping a marker does nothing beyond the default overlay behaviour.
		 */
		@Override
		public boolean onTap(GeoPoint p, MapView mapView) {
			return super.onTap(p, mapView);
		}
	}
				
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The overlays come first, so the empty point list and both overlays exist before any
		// track result arrives.
		initCarOverlay();
		initCircleGraphics();
		centerMapOnLocation();
		// The icon must be loaded before the first refreshTrack puts it on the marker.
		loadMarkerIcon();
		refreshData();
		// The loading view stays up until refreshTrack or showStatusDialog dismisses it.
		showLoading("正在查询");
		initLocation();
		startTracking();
	}
	
	@Override
	protected void onDestroy() {
		// Stopped here even though onPause already stops a started client.
		if (null != locationClient) {
			locationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Mirrors onResume: refreshes, the wake lock and location updates run only while the
		// screen is in front.
		stopTimer();
		releaseWakeLock();
		stopLocation();
		super.onPause();
	}

	@Override
	protected void onResume() {
		startLocation();
		startTimer();
		acquireWakeLock();
		super.onResume();
	}
	
	/**
	 * 定位监听类
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null == location) {
				return;
			}
			// Fixes are ignored until the friend has at least one track point to measure against.
			if (null == mapHelper || null == mapHelper.getLineList() || 0 == mapHelper.getLineList().size()) {
				return;
			}
			double latitude = location.getLatitude();
			double longtitude = location.getLongitude();
			//坐标无效则忽略
			if (!PhoneValidator.isValidLocation(longtitude, latitude)) {
				return;
			}
			myLongitude = longtitude;
			myLatitude = latitude;
			String coordinate = ((TrackPoint) mapHelper.getLineList().get(mapHelper.getLineList().size() - 1)).getCoordinate();
			// These locals hide the fields of the same name, so the fields keep the values from
			// the last marker update.
			double friendLongitude = Double.valueOf(coordinate.split(",")[0]);
			double friendLatitude  = Double.valueOf(coordinate.split(",")[1]);
			double distance = PhoneValidator.distance(latitude, longtitude, friendLatitude, friendLongitude);
			// Rounds to one decimal and labels the result in kilometres, e.g. 3.456 shows as 3.5.
			DecimalFormat df = new DecimalFormat("0.0");
			distanceText.setText("距离我: " + df.format(distance) + " 公里");
			if (View.GONE == distanceText.getVisibility()) {
				distanceText.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
