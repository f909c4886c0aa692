/*
 * Shows the recorded track of one device for a chosen time range as a replay on a Baidu map. The
 * user picks a preset range or a custom one, and startQuery loads the points on a worker thread.
 * The load pages through the server with fetchHistory, drops non-moving points for some icon types
 * and builds a list of stops from time gaps. The result is reported through handler messages.
 * Replay then advances playbackIndex one point per message 1005, posted every frameDelay
 * milliseconds. It moves the vehicle marker, updates the time, speed and heading text, and at the
 * end shows a distance and stop-time summary. onCreate has to run its init steps in the order
 * shown, because later steps use fields that earlier ones set.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import meldevio.vvgps.R;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.base.VVCommonBaseActivity;
import meldevio.vvgps.track.TrackPoint;
import meldevio.vvgps.model.LongHolder;
import meldevio.vvgps.model.NetworkReply;
import meldevio.vvgps.model.SpeedRecord;
import meldevio.vvgps.thirdparty.timesetwidget.TimePickerModel;
import meldevio.vvgps.thirdparty.timesetwidget.TimePickerView;
import meldevio.vvgps.util.ChatDataStore;
import meldevio.vvgps.util.HttpRequester;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.util.ResponseParser;
import meldevio.vvgps.util.TimeFormatter;
import meldevio.vvgps.util2.MapManager;
import meldevio.vvgps.widget.CustomDialog;
import meldevio.vvgps.widget.LoadingDialog;
import meldevio.vvgps.widget.SatelliteControlView;
import meldevio.vvgps.widget.ToastUtil;
import meldevio.vvgps.widget.ZoomControlView;

/**
 * Handles clicks only for the three custom-range buttons (next, ok, cancel) through onClick. Every
 * other control gets its own inner listener class, and each of those reads and writes this
 * activity's fields directly.
 */
public class HistoryActivity extends VVCommonBaseActivity implements View.OnClickListener
{
  private String deviceId;
  private String deviceName;
  private String deviceType;
  private int deviceIcon;
  /**
   * startTime and endTime hold the query range as strings that onClick and fetchHistory parse as
   * longs. fetchHistory overwrites startTime with each paging cursor, so after a load startTime no
   * longer holds the start the user picked.
   */
  private String startTime;
  private String endTime;
  private RelativeLayout leftLayout;
  private RelativeLayout rightLayout;
  private RelativeLayout customTimeLayout;
  private TextView customTimeTitle;
  private LinearLayout customEndTimeLayout;
  private Button customNextButton;
  private Button customOkButton;
  private Button customCancelButton;
  /**
   * SpeedRecord entries filled by buildStops in track order. StopOverlay item k (k ≥ 1) maps to
   * stops.get(k - 1).
   */
  private List stops = new ArrayList();
  private ChatDataStore dataService = new ChatDataStore();
  private HttpRequester requestSender = null;
  private ResponseParser recordParser = new ResponseParser();
  /**
   * fetchHistory sets errorCode 30001 when no response comes back; otherwise the parser fills it.
   */
  NetworkReply queryStatus = new NetworkReply();
  /**
   * Owns the list of TrackPoints that every method here reads through getLineList(), and draws the
   * track line.
   */
  private MapManager playbackController = null;
  private TimeFormatter gpsTimeHelper = new TimeFormatter();
  private TimeFormatter beginTimeHelper = new TimeFormatter();
  private TimeFormatter endTimeHelper = new TimeFormatter();
  private BMapManager mapManager = null;
  private MapView mapView = null;
  private MapController mapController = null;
  private StopOverlay carOverlay = null;
  private LocationOverlay locationOverlay = null;
  private LocationData locationData = new LocationData();
  private Drawable stopIcon = null;
  private Drawable carIcon = null;
  private Drawable markerIcon = null;
  /**
   * The time popup opens by itself only on the first window focus.
   */
  private boolean firstShow = true;
  /**
   * Only the first query starts the loading thread directly. Later queries go through handler
   * message 1004.
   */
  private boolean firstLoad = true;
  boolean playing = true;
  /**
   * Lets exitActivity post its delayed 1003 message only once, even if back is pressed repeatedly.
   */
  private boolean exiting = true;
  /**
   * Count of points already shown, starting at 1. playNextFrame reads point playbackIndex - 1, and
   * the seek bar progress mirrors this value.
   */
  private int playbackIndex = 0;
  double totalDistance = 0.0D;
  private int totalStopTime = 0;
  /**
   * Cycles 0 to 3. SpeedClickListener maps the levels to frame delays of 800, 600, 400 and 200 ms.
   */
  private int speedLevel = 0;
  private long frameDelay = 800L;
  /**
   * Minimum time difference between neighbouring points that counts as a stop, in
   * TrackPoint.getTime() units. It is 180 by default and 900 after configureSpeedGap for slow
   * device types.
   */
  private long stopThreshold = 180L;
  private Button newPlaybackButton = null;
  private TextView titleView = null;
  private TextView gpsTimeView = null;
  private TextView speedView = null;
  private TextView orientationView = null;
  private Button speedButton = null;
  private ViewGroup chooseTimeView = null;
  private PopupWindow chooseTimePopup = null;
  private TextView todayView = null;
  private TextView yesterdayView = null;
  private TextView beforeYesterdayView = null;
  private TextView lastHourView = null;
  private TextView customView = null;
  private ZoomControlView zoomControl = null;
  private SatelliteControlView satelliteControl = null;
  private LoadingDialog loadingDialog = null;
  private PowerManager powerManager = null;
  private PowerManager.WakeLock wakeLock = null;
  private TimePickerView timePicker = null;
  private ImageButton playButton = null;
  private SeekBar progressBar = null;
  private View stopPopupView = null;
  private TextView stopIdView = null;
  private TextView stopBeginView = null;
  private TextView stopEndView = null;
  private TextView stopDurationView = null;
  CustomDialog progressDialog = null;
  CustomDialog.DialogBuilder progressDialogBuilder = null;
  /**
   * Receives the message codes 1001 to 1005 that this class posts. The pause button and startQuery
   * remove 1005 to halt replay.
   */
  Handler handler = new HistoryActivityHandler(this);
  
  private void showLoading()
  {
    // Created lazily and dropped again in hideLoading, so each load gets a fresh dialog.
    if (this.loadingDialog == null)
    {
      this.loadingDialog = LoadingDialog.create(this);
      this.loadingDialog.setMessage("正在加载中...");
    }
    this.loadingDialog.show();
  }
  
  final void hideLoading()
  {
    if (this.loadingDialog != null)
    {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
  }
  
  /**
   * The play button is only made clickable, never disabled, while the seek bar is also enabled.
   */
  final void enableProgressControls()
  {
    this.progressBar.setClickable(true);
    this.progressBar.setEnabled(true);
    this.playButton.setClickable(true);
  }
  
  final void disableProgressControls()
  {
    this.progressBar.setClickable(false);
    this.progressBar.setEnabled(false);
    this.playButton.setClickable(false);
  }
  
  /**
   * Draws one replay frame and schedules the next. The first frame is point 0, because
   * playbackIndex starts at 1.
   */
  final void playNextFrame()
  {
    // With an empty track nothing is drawn. The check below then sees 1 >= 0 and goes straight to
    // the summary dialog.
    if (this.playbackController.getLineList().size() != 0)
    {
      this.playbackController.drawLine(this.playbackIndex);
      // clearOverlays removes and nulls the marker overlay, so the first frame after a new query
      // builds it again here.
      if (this.locationOverlay == null)
      {
        this.locationOverlay = new LocationOverlay(this.mapView);
        this.locationOverlay.enableCompass();
        this.locationOverlay.setMarker(this.carIcon);
        this.mapView.getOverlays().add(this.locationOverlay);
      }
      // Positions are "longitude,latitude" strings. For example, "113.98,22.54" gives longitude
      // 113.98 and latitude 22.54.
      String latlon = ((TrackPoint)this.playbackController.getLineList().get(this.playbackIndex - 1)).getPosition();
      int direction = ((TrackPoint)this.playbackController.getLineList().get(this.playbackIndex - 1)).getDirection();
      this.locationData.longitude = Double.valueOf(latlon.split(",")[0]).doubleValue();
      this.locationData.latitude = Double.valueOf(latlon.split(",")[1]).doubleValue();
      // Only icon numbers above 20 turn the marker with the recorded heading. Other icons stay
      // upright with direction 0.
      if (this.deviceIcon > 20) {
        this.locationData.direction = direction;
      } else {
        this.locationData.direction = 0.0F;
      }
      this.locationOverlay.setData(this.locationData);
      this.mapView.refresh();
      
      long time = ((TrackPoint)this.playbackController.getLineList().get(this.playbackIndex - 1)).getTime();
      int speed = ((TrackPoint)this.playbackController.getLineList().get(this.playbackIndex - 1)).getSpeed();
      int orientation = ((TrackPoint)this.playbackController.getLineList().get(this.playbackIndex - 1)).getDirection();
      this.gpsTimeHelper.setTimestamp(time);
      this.gpsTimeView.setText(this.gpsTimeHelper.formatTime());
      // a speed of -2 marks a position taken from the cell tower
      if (-2 == speed) {
        this.speedView.setText("基站定位");
      } else {
        this.speedView.setText(String.valueOf(speed) + "km/h");
      }
      this.orientationView.setText(PhoneValidator.getDirectionName(orientation));
    }
    // Reached once the last point has been shown, for example index 50 on a 50-point track.
    if (this.playbackIndex >= this.playbackController.getLineList().size())
    {
      // end of the track: show the statistics dialog
      this.playButton.setBackgroundResource(R.drawable.icon_playback_play);
      // With playing false, the next tap on the play button flips it to true and posts 1005.
      // Unless the seek bar moved first, that goes straight back to this summary.
      this.playing = false;
      this.totalStopTime = 0;
      this.totalDistance = 0.0D;
      // Each point carries its own previous position, so summing every point's hop covers the
      // whole track without pairing neighbours. calcDistance takes latitude before longitude for
      // both ends.
      for (int i = 0; i < this.playbackController.getLineList().size(); i++)
      {
        String from = ((TrackPoint)this.playbackController.getLineList().get(i)).getPrevPosition();
        String to = ((TrackPoint)this.playbackController.getLineList().get(i)).getPosition();
        double fromLongitude = Double.valueOf(from.split(",")[0]).doubleValue();
        double fromLatitude = Double.valueOf(from.split(",")[1]).doubleValue();
        double toLongitude = Double.valueOf(to.split(",")[0]).doubleValue();
        this.totalDistance = MapManager.calcDistance(Double.valueOf(to.split(",")[1]).doubleValue(), toLongitude, fromLatitude, fromLongitude) + this.totalDistance;
      }
      // Adds up each stop's endTime - beginTime. For example, stops of 300 and 1200 give 1500,
      // which formatDuration then renders.
      for (int i = 0; i < this.stops.size(); i++)
      {
        SpeedRecord record = (SpeedRecord)this.stops.get(i);
        long stopTime = this.totalStopTime;
        this.totalStopTime = (int)(record.endTime - record.beginTime + stopTime);
      }
      NumberFormat numberFormat = NumberFormat.getNumberInstance();
      // Caps the distance at two decimals, so 12.3456 shows as "12.35 km".
      numberFormat.setMaximumFractionDigits(2);
      View view = LayoutInflater.from(this).inflate(R.layout.dialog_history_statistics, null);
      ((TextView)view.findViewById(R.id.history_begintime)).setText(this.beginTimeHelper.formatTime());
      ((TextView)view.findViewById(R.id.history_endtime)).setText(this.endTimeHelper.formatTime());
      ((TextView)view.findViewById(R.id.editTotal)).setText(numberFormat.format(this.totalDistance) + " km");
      TextView stopTimeView = (TextView)view.findViewById(R.id.editStopTime);
      String stopTimeText = PhoneValidator.formatDuration((long)this.totalStopTime);
      // A zero total shows a literal zero-seconds text instead of calling formatDuration.
      stopTimeView.setText(this.totalStopTime == 0 ? "0秒" : stopTimeText);
      this.progressDialogBuilder = new CustomDialog.DialogBuilder(this);
      this.progressDialogBuilder.setTitle("回放完成");
      this.progressDialogBuilder.setContentView(view);
      this.progressDialogBuilder.setPositiveButton("确定", new PlaybackDoneClickListener(this));
      this.progressDialog = this.progressDialogBuilder.create();
      this.progressDialog.show();
      // Returns without posting 1005 again, which ends the replay loop.
      releaseWakeLock();
      return;
    }
    // Advances first and then schedules. The next frame therefore reads the point this frame just
    // counted.
    this.playbackIndex++;
    this.handler.sendEmptyMessageDelayed(1005, this.frameDelay);
  }
  
  /**
   * Redraws the start marker and every stop reached so far, but only when the number of passed
   * stops has changed since the last redraw.
   */
  final void updateStopMarkers()
  {
    // carOverlay's selectedIndex stores the stop count of the last redraw. An unchanged count
    // means the markers are already correct.
    if ((this.playbackController.getLineList().size() == 0) || (countStops() == this.carOverlay.getSelectedIndex())) {
      return;
    }
    this.carOverlay.setSelectedIndex(countStops());
    this.carOverlay.removeAll();
    
    String latlon = ((TrackPoint)this.playbackController.getLineList().get(0)).getPosition();
    double longitude = Double.valueOf(latlon.split(",")[0]).doubleValue();
    double latitude = Double.valueOf(latlon.split(",")[1]).doubleValue();
    
    // GeoPoint takes millionths of a degree, so latitude 22.543037 becomes 22543037. Item 0 is
    // always the track start, which StopOverlay.onTap relies on.
    OverlayItem startItem = new OverlayItem(new GeoPoint((int)(latitude * 1000000.0D), (int)(longitude * 1000000.0D)), "", "");
    startItem.setMarker(this.stopIcon);
    this.carOverlay.addItem(startItem);
    // stops is ordered by index, so the stops added here form a prefix of the list. That keeps
    // overlay item k matched to stops.get(k - 1).
    for (int i = 0; i < this.stops.size(); i++)
    {
      SpeedRecord speedItem = (SpeedRecord)this.stops.get(i);
      if (speedItem.index <= this.playbackIndex)
      {
        OverlayItem stopItem = new OverlayItem(new GeoPoint((int)(speedItem.latitude * 1000000.0D), (int)(speedItem.longitude * 1000000.0D)), "", "");
        stopItem.setMarker(this.markerIcon);
        this.carOverlay.addItem(stopItem);
      }
    }
    this.mapView.refresh();
  }
  
  /**
   * Uses the same gap rule as buildStops, limited to the first playbackIndex points. For example,
   * with threshold 180, times 0, 100, 400, 500 and playbackIndex 4, the only gap is 300 at i = 2,
   * giving 1.
   */
  private int countStops()
  {
    int count = 0;
    for (int i = 1; i < this.playbackIndex; i++)
    {
      // prev is point i and curr is point i - 1, so the difference is the forward time gap.
      TrackPoint prev = (TrackPoint)this.playbackController.getLineList().get(i);
      TrackPoint curr = (TrackPoint)this.playbackController.getLineList().get(i - 1);
      if (prev.getTime() - curr.getTime() > this.stopThreshold) {
        count++;
      }
    }
    return count;
  }
  
  private MainApp getMainApp()
  {
    return (MainApp)getApplication();
  }
  
  private ChatDataStore getDataService()
  {
    return this.dataService;
  }
  
  /**
   * Pairs with acquireWakeLock. Nulling the field lets a later acquire create a new lock, and
   * makes repeated releases harmless.
   */
  final void releaseWakeLock()
  {
    if (this.wakeLock != null)
    {
      this.wakeLock.release();
      this.wakeLock = null;
    }
  }
  
  final void acquireWakeLock()
  {
    if (this.wakeLock == null)
    {
      // "power" is the system service name for PowerManager.
      this.powerManager = ((PowerManager)getSystemService("power"));
      this.wakeLock = this.powerManager.newWakeLock(536870922, "HistoryActivity");
      this.wakeLock.acquire();
    }
  }
  
  /**
   * deviceIcon falls back to 1 when the extra exists but holds no int.
   */
  public void readIntentExtras()
  {
    // An extra that is missing leaves its field untouched, so the strings stay null and deviceIcon
    // stays 0.
    Intent intent = getIntent();
    if (intent.hasExtra("deviceid"))
    {
      this.deviceId = intent.getStringExtra("deviceid");
    }
    if (intent.hasExtra("devicename"))
    {
      this.deviceName = intent.getStringExtra("devicename");
    }
    if (intent.hasExtra("devicetype"))
    {
      this.deviceType = intent.getStringExtra("devicetype");
    }
    if (intent.hasExtra("deviceicon"))
    {
      this.deviceIcon = intent.getIntExtra("deviceicon", 1);
    }
  }
  
  public void initMapManager()
  {
    // The map manager belongs to the application object. This activity only starts and stops it on
    // resume and pause, and drops its reference on destroy.
    this.mapManager = ((MainApp)getApplication()).getMapManager();
  }
  
  public void initMapView()
  {
    this.mapView = ((MapView)findViewById(R.id.playbackView));
    this.mapView.setBuiltInZoomControls(false);
    // Must run before initOverlays and initViews, which both use mapView and playbackController.
    this.playbackController = new MapManager(this.mapView, this);
    this.mapController = this.mapView.getController();
    // Shares the map controller so that MapManager can move and zoom the same map.
    this.playbackController.setMapController(this.mapController);
    this.mapController.setRotateWithTouchEventCenterEnabled(false);
    this.mapController.setRotationGesturesEnabled(false);
    this.mapController.setZoomWithTouchEventCenterEnabled(false);
    // GeoPoint takes latitude and longitude in millionths of a degree. This is only the view shown
    // before any track is drawn.
    GeoPoint centerPoint = new GeoPoint(22543037, 113980623);
    this.mapController.setCenter(centerPoint);
    this.mapController.setZoom(16.0F);
  }
  
  public void initOverlays()
  {
    this.playbackController.clearOverlay();
    // The default marker passed here is replaced per item in updateStopMarkers, which sets the
    // start and stop icons explicitly.
    this.carOverlay = new StopOverlay(getResources().getDrawable(R.drawable.car_run), this.mapView);
    this.mapView.getOverlays().add(this.carOverlay);
    this.locationOverlay = new LocationOverlay(this.mapView);
    this.locationOverlay.enableCompass();
    // Needs carIcon, so loadIcons has to run before this method.
    this.locationOverlay.setMarker(this.carIcon);
    this.mapView.getOverlays().add(this.locationOverlay);
    this.mapView.refresh();
  }
  
  public void loadIcons()
  {
    int icon = PhoneValidator.getDeviceIconRes(this.deviceIcon, 3);
    this.carIcon = getResources().getDrawable(icon);
    // Scales the vehicle icon to a 20 dp square using the screen density from the base activity.
    this.carIcon = PhoneValidator.scaleDrawable(this.carIcon, (int)this.density * 20, (int)this.density * 20, this.deviceIcon, 30, true);
    this.stopIcon = getResources().getDrawable(R.drawable.icon_st);
    this.markerIcon = getResources().getDrawable(R.drawable.icon_marka);
  }
  
  public void initViews()
  {
    // The same requester serves every page in fetchHistory and is cancelled by exitActivity.
    this.requestSender = new HttpRequester();
    
    this.titleView = ((TextView)findViewById(R.id.tvTitle));
    this.titleView.setText(this.deviceName);
    
    this.leftLayout = ((RelativeLayout)findViewById(R.id.relLeft));
    this.leftLayout.setOnClickListener(new BackClickListener());
    this.rightLayout = ((RelativeLayout)findViewById(R.id.relRight));
    this.rightLayout.setOnClickListener(new PopupToggleListener());
    
    this.newPlaybackButton = ((Button)findViewById(R.id.btnRight));
    this.newPlaybackButton.setBackgroundResource(R.drawable.bg_btn_newplayback);
    this.newPlaybackButton.setText("时间");
    
    this.speedButton = ((Button)findViewById(R.id.btn_play_speed));
    this.speedButton.setOnClickListener(new SpeedClickListener());
    
    this.chooseTimeView = ((ViewGroup)getLayoutInflater().inflate(R.layout.dialog_history_choosetime, null));
    
    this.todayView = ((TextView)this.chooseTimeView.findViewById(R.id.todayTv));
    this.todayView.setOnClickListener(new TodayClickListener());
    
    this.yesterdayView = ((TextView)this.chooseTimeView.findViewById(R.id.yesterdayTv));
    this.yesterdayView.setOnClickListener(new YesterdayClickListener());
    
    this.beforeYesterdayView = ((TextView)this.chooseTimeView.findViewById(R.id.beforeYesterdayTv));
    this.beforeYesterdayView.setOnClickListener(new BeforeYesterdayClickListener());
    
    this.lastHourView = ((TextView)this.chooseTimeView.findViewById(R.id.lastHourTv));
    this.lastHourView.setOnClickListener(new LastHourClickListener());
    
    this.customView = ((TextView)this.chooseTimeView.findViewById(R.id.customTv));
    this.customView.setOnClickListener(new CustomTimeClickListener());
    
    // -2 is WRAP_CONTENT for both sides. The popup holds focus, so it takes key and touch input
    // while open.
    this.chooseTimePopup = new PopupWindow(this.chooseTimeView, -2, -2, true);
    this.chooseTimePopup.setTouchable(true);
    this.chooseTimePopup.setFocusable(true);
    this.chooseTimePopup.setOutsideTouchable(true);
    this.chooseTimePopup.update();
    // A transparent background drawable is what lets outside touches dismiss the popup on older
    // platform versions.
    this.chooseTimePopup.setBackgroundDrawable(new ColorDrawable(0));
    
    this.gpsTimeView = ((TextView)findViewById(R.id.gps_time));
    this.speedView = ((TextView)findViewById(R.id.device_speed));
    this.orientationView = ((TextView)findViewById(R.id.device_orientation));
    
    this.zoomControl = ((ZoomControlView)findViewById(R.id.zoomControl));
    this.zoomControl.setMap(this.mapView);
    this.satelliteControl = ((SatelliteControlView)findViewById(R.id.satelliteControl));
    this.satelliteControl.setMap(this.mapView);
    
    this.progressBar = ((SeekBar)findViewById(R.id.seekBar));
    this.progressBar.setOnSeekBarChangeListener(new ProgressSeekBarListener());
    this.progressBar.setProgress(0);
    
    this.playButton = ((ImageButton)findViewById(R.id.stopButton));
    this.playButton.setOnClickListener(new PlayPauseClickListener());
    
    // Replay controls stay disabled until startQuery enables them on the first load.
    disableProgressControls();
    
    this.stopPopupView = LayoutInflater.from(this).inflate(R.layout.popup_stopinfo, null);
    this.stopIdView = ((TextView)this.stopPopupView.findViewById(R.id.stopinfo_id));
    this.stopBeginView = ((TextView)this.stopPopupView.findViewById(R.id.stopinfo_bgtime));
    this.stopEndView = ((TextView)this.stopPopupView.findViewById(R.id.stopinfo_edtime));
    this.stopDurationView = ((TextView)this.stopPopupView.findViewById(R.id.stopinfo_lasttime));
    
    // The stop popup is added to the map once and hidden. StopOverlay.onTap later moves it to the
    // tapped stop with updateViewLayout.
    MapView.LayoutParams thisLayout = new MapView.LayoutParams(-2, -2, null, 17);
    this.mapView.addView(this.stopPopupView, thisLayout);
    this.stopPopupView.setVisibility(View.GONE);
  }
  
  public void initCustomTimeViews()
  {
    this.customTimeLayout = ((RelativeLayout)findViewById(R.id.rel_customtime_begintime));
    this.customTimeTitle = ((TextView)findViewById(R.id.tv_customtime_title));
    this.customEndTimeLayout = ((LinearLayout)findViewById(R.id.ll_customtime_endtime));
    this.customNextButton = ((Button)findViewById(R.id.btn_customtime_next));
    this.customCancelButton = ((Button)findViewById(R.id.btn_customtime_cancel));
    this.customOkButton = ((Button)findViewById(R.id.btn_customtime_ok));
    // These three buttons drive the two-step custom range: pick a start, press next, pick an end,
    // then press ok.
    this.customNextButton.setOnClickListener(this);
    this.customCancelButton.setOnClickListener(this);
    this.customOkButton.setOnClickListener(this);
    
    View dialogView = findViewById(R.id.customtime_timepicker);
    TimePickerModel timePickerModel = new TimePickerModel(this);
    this.timePicker = new TimePickerView(dialogView, true);
    this.timePicker.pickerData = timePickerModel.getPickerData();
    
    resetCustomTimePicker();
  }
  
  /**
   * Presets the picker to the current local time. The Calendar fields read are year, zero-based
   * month, day of month, hour of day and minute.
   */
  public void resetCustomTimePicker()
  {
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(1);
    int month = calendar.get(2);
    int day = calendar.get(5);
    int hour = calendar.get(11);
    int minute = calendar.get(12);
    
    this.timePicker.setDate(year, month, day, hour, minute);
  }
  
  /**
   * Needs deviceType from readIntentExtras. It raises the gap so a device that reports less often
   * is not seen as stopping after every report.
   */
  public void configureSpeedGap()
  {
    if (PhoneValidator.isDeviceTypeSlow(this.deviceType)) {
      this.stopThreshold = 900L;
    }
  }
  
  public void updatePlayButton()
  {
    this.playButton.setBackgroundResource(R.drawable.icon_playback_pause);
    // Sets the bar's maximum to the point count, so progress equals playbackIndex one to one.
    this.progressBar.setMax(this.playbackController.getLineList().size());
  }
  
  /**
   * For icon numbers 20 and above, drops every point with speed 0 or below, including the -2
   * cell-tower positions. The iterator's remove avoids a concurrent modification error while
   * walking the list.
   */
  public void removeZeroSpeedPoints()
  {
    if (this.deviceIcon >= 20) {
      for (Iterator i = this.playbackController.getLineList().iterator(); i.hasNext();)
      {
        TrackPoint tp = (TrackPoint)i.next();
        if (tp.getSpeed() <= 0) {
          i.remove();
        }
      }
    }
  }
  
  /**
   * Records one stop for each neighbouring pair whose time gap exceeds stopThreshold. Clearing
   * first keeps a re-query from stacking old stops.
   */
  public void buildStops()
  {
    this.stops.clear();
    for (int i = 1; i < this.playbackController.getLineList().size(); i++)
    {
      TrackPoint tp0 = (TrackPoint)this.playbackController.getLineList().get(i);
      TrackPoint tp1 = (TrackPoint)this.playbackController.getLineList().get(i - 1);
      // For example, with threshold 180 and times 1000, 1100, 1500, the gap of 400 at i = 2 gives
      // index 2, begin 1100, end 1500, and the position of point 2.
      if (tp0.getTime() - tp1.getTime() > this.stopThreshold)
      {
        SpeedRecord spdRec = new SpeedRecord();
        spdRec.index = i;
        spdRec.beginTime = tp1.getTime();
        spdRec.endTime = tp0.getTime();
        
        String latlon = ((TrackPoint)this.playbackController.getLineList().get(i)).getPosition();
        spdRec.longitude = Double.valueOf(latlon.split(",")[0]).doubleValue();
        spdRec.latitude = Double.valueOf(latlon.split(",")[1]).doubleValue();
        
        this.stops.add(spdRec);
      }
    }
  }
  
  /**
   * synchronized so the back key and the back arrow cannot both pass the exiting check together.
   * Pending replay ticks are removed before 1003 is posted half a second later.
   */
  public synchronized void exitActivity()
  {
    this.requestSender.cancelRequest();
    
    finish();
    if (this.exiting)
    {
      this.exiting = false;
      this.handler.removeMessages(1005);
      this.handler.sendEmptyMessageDelayed(1003, 500L);
    }
  }
  
  /**
   * Runs on the loading thread. Every page is appended to one fresh list, and the result is true
   * only if the parser ever moved the cursor away from -1.
   */
  public boolean fetchHistory()
  {
    boolean result = false;
    
    List contentList = new ArrayList();
    // A new list is installed before paging, so points from an earlier query never mix in.
    this.playbackController.setLineList(contentList);
    
    LongHolder path = new LongHolder();
    path.value = Long.valueOf(-1L);
    do
    {
      String response = getDataService().queryTrackData(this.deviceId, this.startTime, this.endTime);
      String xmlData = this.requestSender.requestWithCookie(response, getMainApp(), this);
      if (xmlData == null)
      {
        this.queryStatus.errorCode = 30001;
        return result;
      }
      // A failed page ends the paging; otherwise path would keep the last cursor and the loop
      // would ask for the same page again and again.
      if (!this.recordParser.ParsePlayBackDataToList(xmlData, this.playbackController.getLineList(), path, this.queryStatus)) {
        break;
      }
      // The next page starts from the cursor the parser returned. For example, a cursor of 5000
      // starts the next request there, and a returned cursor of 0 ends the loop.
      this.startTime = String.valueOf(path.value);
    } while (path.value.longValue() > 0L);
  
    // A cursor still at -1 means no page was parsed successfully, which counts as no records.
    if (-1L != path.value.longValue()) {
      result = true;
    }
    return result;
  }
  
  public void updateProgress()
  {
    this.progressBar.setProgress(this.playbackIndex);
  }
  
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.btn_customtime_next: 
      // Stores the start, then resets the picker to now so the end time is picked from the current
      // time.
      this.startTime = this.timePicker.getSelectedTime();
      
      resetCustomTimePicker();
      this.customTimeTitle.setText("请输入结束时间");
      this.customNextButton.setVisibility(View.GONE);
      this.customEndTimeLayout.setVisibility(View.VISIBLE);
      break;
    case R.id.btn_customtime_ok: 
      this.endTime = this.timePicker.getSelectedTime();
      
      // Both times are normalized through TimeFormatter before the numeric check. A start of 100
      // with an end of 100 is rejected, because the end must be strictly greater.
      this.beginTimeHelper.setTimeString(this.startTime);
      this.startTime = this.beginTimeHelper.getTimeString();
      this.endTimeHelper.setTimeString(this.endTime);
      this.endTime = this.endTimeHelper.getTimeString();
      if (Long.valueOf(this.endTime).longValue() <= Long.valueOf(this.startTime).longValue())
      {
        ToastUtil.show(this, "结束时间应大于起始时间，请重新选择");
        
        // A rejected range closes the panel without querying, so the user has to reopen the custom
        // option.
        this.customTimeLayout.setVisibility(View.GONE);
      }
      else
      {
        this.customTimeLayout.setVisibility(View.GONE);
        startQuery();
      }
      break;
    case R.id.btn_customtime_cancel: 
      this.customTimeLayout.setVisibility(View.GONE);
      break;
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // The order matters: extras feed loadIcons and configureSpeedGap, the content view must exist
    // before findViewById, and initMapView must come before everything that uses mapView or
    // playbackController.
    readIntentExtras();
    initMapManager();
    setContentView(R.layout.activity_history);
    
    initMapView();
    loadIcons();
    initOverlays();
    initViews();
    initCustomTimeViews();
    configureSpeedGap();
  }
  
  protected void onDestroy()
  {
    hideLoading();
    
    // Dismissing the popup before the window goes away keeps it from leaking the activity's
    // window.
    this.chooseTimePopup.dismiss();
    
    this.mapView.destroy();
    this.mapView = null;
    // Only the reference is dropped. The manager itself belongs to the application and is not
    // stopped here.
    if (this.mapManager != null) {
      this.mapManager = null;
    }
    releaseWakeLock();
    
    super.onDestroy();
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
    // Back goes through exitActivity. Other keys go to the default handling.
    case KeyEvent.KEYCODE_BACK: 
      exitActivity(); return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  protected void onPause()
  {
    this.mapView.onPause();
    if (this.mapManager != null) {
      this.mapManager.stop();
    }
    super.onPause();
  }
  
  protected void onResume()
  {
    this.mapView.onResume();
    if (this.mapManager != null) {
      this.mapManager.start();
    }
    super.onResume();
  }
  
  protected void onStart()
  {
    super.onStart();
  }
  
  /**
   * The popup is anchored to the title button, which can only host a drop-down once the window is
   * attached, so this waits for the first focus instead of showing it in onCreate.
   */
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    if (this.firstShow)
    {
      this.chooseTimePopup.showAsDropDown(this.newPlaybackButton);
      this.firstShow = false;
    }
  }
  
  /**
   * Entry point for every range choice, whether preset or custom. It hides the stop popup and
   * clears the map before loading.
   */
  public void startQuery()
  {
    this.stopPopupView.setVisibility(View.GONE);
    
    clearOverlays();
    if (this.firstLoad)
    {
      this.firstLoad = false;
      
      showLoading();
      
      LoadTrackRunnable runnable = new LoadTrackRunnable();
      Thread worker = new Thread(runnable);
      worker.start();
      
      // The controls are enabled as soon as the thread starts, not when the data arrives.
      enableProgressControls();
    }
    else
    {
      // Later queries stop the current replay and hand the reload to message 1004.
      this.handler.removeMessages(1005);
      this.handler.sendEmptyMessage(1004);
    }
  }
  
  /**
   * Keeps carOverlay but empties it. locationOverlay is removed and nulled so playNextFrame
   * rebuilds it.
   */
  public void clearOverlays()
  {
    this.playbackController.clearLine();
    if (this.locationOverlay != null)
    {
      this.mapView.getOverlays().remove(this.locationOverlay);
      this.locationOverlay = null;
    }
    if (this.carOverlay != null) {
      this.carOverlay.removeAll();
    }
    this.mapView.refresh();
  }
  
  public void releaseAndFinish()
  {
    if (this.carOverlay != null) {
      this.carOverlay = null;
    }
    if (this.locationOverlay != null) {
      this.locationOverlay = null;
    }
    finish();
  }
  
  /**
   * Toggles the custom-range panel. Opening it always starts at the start-time step with the
   * picker set to now.
   */
  public void showCustomTimePicker()
  {
    this.chooseTimePopup.dismiss();
    
    resetCustomTimePicker();
    // 0 is View.VISIBLE.
    if (this.customTimeLayout.getVisibility() == 0)
    {
      this.customTimeLayout.setVisibility(View.GONE);
    }
    else
    {
      this.customTimeTitle.setText("请设置开始时间");
      this.customNextButton.setVisibility(View.VISIBLE);
      this.customEndTimeLayout.setVisibility(View.GONE);
      this.customTimeLayout.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * The back arrow takes the same exit path as the hardware back key.
   */
  class BackClickListener
    implements View.OnClickListener
  {
    BackClickListener() {}
    
    public void onClick(View v)
    {
      HistoryActivity.this.exitActivity();
    }
  }
  
  /**
   * Each preset listener sets both range fields from its helper, closes the popup and the custom
   * panel, and then starts a query.
   */
  class YesterdayClickListener
    implements View.OnClickListener
  {
    YesterdayClickListener() {}
    
    public void onClick(View v)
    {
      HistoryActivity.this.startTime = HistoryActivity.this.beginTimeHelper.getYesterdayStart();
      HistoryActivity.this.endTime = HistoryActivity.this.endTimeHelper.getYesterdayEnd();
      
      HistoryActivity.this.chooseTimePopup.dismiss();
      HistoryActivity.this.customTimeLayout.setVisibility(View.GONE);
      HistoryActivity.this.startQuery();
    }
  }
  
  class BeforeYesterdayClickListener
    implements View.OnClickListener
  {
    BeforeYesterdayClickListener() {}
    
    public void onClick(View v)
    {
      HistoryActivity.this.startTime = HistoryActivity.this.beginTimeHelper.getBeforeYesterdayStart();
      HistoryActivity.this.endTime = HistoryActivity.this.endTimeHelper.getBeforeYesterdayEnd();
      
      HistoryActivity.this.chooseTimePopup.dismiss();
      HistoryActivity.this.customTimeLayout.setVisibility(View.GONE);
      HistoryActivity.this.startQuery();
    }
  }
  
  class LastHourClickListener
    implements View.OnClickListener
  {
    LastHourClickListener() {}
    
    public void onClick(View v)
    {
      HistoryActivity.this.startTime = HistoryActivity.this.beginTimeHelper.getLastHourStart();
      HistoryActivity.this.endTime = HistoryActivity.this.endTimeHelper.getLastHourEnd();
      
      HistoryActivity.this.chooseTimePopup.dismiss();
      HistoryActivity.this.customTimeLayout.setVisibility(View.GONE);
      HistoryActivity.this.startQuery();
    }
  }
  
  class CustomTimeClickListener
    implements View.OnClickListener
  {
    CustomTimeClickListener() {}
    
    public void onClick(View v)
    {
      HistoryActivity.this.showCustomTimePicker();
    }
  }
  
  class TodayClickListener
    implements View.OnClickListener
  {
    TodayClickListener() {}
    
    public void onClick(View v)
    {
      HistoryActivity.this.startTime = HistoryActivity.this.beginTimeHelper.getTodayStart();
      HistoryActivity.this.endTime = HistoryActivity.this.endTimeHelper.getTodayEnd();
      
      HistoryActivity.this.chooseTimePopup.dismiss();
      HistoryActivity.this.customTimeLayout.setVisibility(View.GONE);
      HistoryActivity.this.startQuery();
    }
  }
  
  class PopupToggleListener
    implements View.OnClickListener
  {
    PopupToggleListener() {}
    
    public void onClick(View v)
    {
      if (HistoryActivity.this.chooseTimePopup.isShowing()) {
        HistoryActivity.this.chooseTimePopup.dismiss();
      } else {
        HistoryActivity.this.chooseTimePopup.showAsDropDown(v);
      }
    }
  }
  
  /**
   * Pausing removes any queued tick. Resuming posts one at once instead of waiting a full
   * frameDelay.
   */
  class PlayPauseClickListener
    implements View.OnClickListener
  {
    PlayPauseClickListener() {}
    
    public void onClick(View v)
    {
      HistoryActivity.this.playing = (!HistoryActivity.this.playing);
      if (HistoryActivity.this.playing)
      {
        HistoryActivity.this.handler.sendEmptyMessage(1005);
        HistoryActivity.this.playButton.setBackgroundResource(R.drawable.icon_playback_pause);
      }
      else
      {
        HistoryActivity.this.handler.removeMessages(1005);
        HistoryActivity.this.playButton.setBackgroundResource(R.drawable.icon_playback_play);
      }
    }
  }
  
  /**
   * Runs off the main thread. Filtering comes before buildStops, so stop indexes refer to the
   * filtered list. The outcome reaches the handler as 1002 on success or 1001 on failure.
   */
  class LoadTrackRunnable
    implements Runnable
  {
    LoadTrackRunnable() {}
    
    public void run()
    {
      HistoryActivity.this.playbackIndex = 1;
      HistoryActivity.this.updateProgress();
      boolean hasRecords = HistoryActivity.this.fetchHistory();
      if (hasRecords)
      {
        HistoryActivity.this.removeZeroSpeedPoints();
        HistoryActivity.this.buildStops();
        HistoryActivity.this.handler.sendEmptyMessage(1002);
      }
      else
      {
        HistoryActivity.this.handler.sendEmptyMessage(1001);
      }
    }
  }
  
  class ProgressSeekBarListener
    implements SeekBar.OnSeekBarChangeListener
  {
    ProgressSeekBarListener() {}
    
    /**
     * Fires for both user drags and updateProgress calls. Progress 0 maps to index 1, because
     * playNextFrame reads point playbackIndex - 1.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
      if (progress == 0) {
        HistoryActivity.this.playbackIndex = 1;
      } else {
        HistoryActivity.this.playbackIndex = progress;
      }
    }
    
    public void onStartTrackingTouch(SeekBar seekBar) {}
    
    public void onStopTrackingTouch(SeekBar seekBar) {}
  }
  
  class SpeedClickListener
    implements View.OnClickListener
  {
    SpeedClickListener() {}
    
    /**
     * speedLevel starts at 0, so the first tap selects level 1 at 600 ms. A tap at level 3 wraps
     * back to 0 at 800 ms. The new delay applies from the next scheduled frame.
     */
    public void onClick(View v)
    {
      HistoryActivity.this.speedLevel += 1;
      if (HistoryActivity.this.speedLevel > 3) {
        HistoryActivity.this.speedLevel = 0;
      }
      switch (HistoryActivity.this.speedLevel)
      {
      case 0: 
        HistoryActivity.this.speedButton.setText("慢");
        HistoryActivity.this.speedButton.setBackgroundResource(R.drawable.icon_playback_speed_slow);
        HistoryActivity.this.frameDelay = 800L;
        
        break;
      case 1: 
        HistoryActivity.this.speedButton.setText("普通");
        HistoryActivity.this.speedButton.setBackgroundResource(R.drawable.icon_playback_speed_normal);
        HistoryActivity.this.frameDelay = 600L;
        
        break;
      case 2: 
        HistoryActivity.this.speedButton.setText("快");
        HistoryActivity.this.speedButton.setBackgroundResource(R.drawable.icon_playback_speed_quickly);
        HistoryActivity.this.frameDelay = 400L;
        
        break;
      case 3: 
        HistoryActivity.this.speedButton.setText("很快");
        HistoryActivity.this.speedButton.setBackgroundResource(R.drawable.icon_playback_speed_fastquickly);
        HistoryActivity.this.frameDelay = 200L;
      }
    }
  }
  
  /**
   * Draws the moving vehicle, using the marker and direction that playNextFrame sets.
   */
  class LocationOverlay
    extends MyLocationOverlay
  {
    public LocationOverlay(MapView mapView)
    {
      super(mapView);
    }
  }
  
  /**
   * Holds the start marker at item 0 followed by the stops reached so far. selectedIndex stores
   * the stop count of the last redraw in updateStopMarkers, not a selected item.
   */
  class StopOverlay
    extends ItemizedOverlay
  {
    private int selectedIndex = 0;
    
    public StopOverlay(Drawable marker, MapView mapView)
    {
      super(marker, mapView);
      this.selectedIndex = 0;
    }
    
    public int getSelectedIndex()
    {
      return this.selectedIndex;
    }
    
    public void setSelectedIndex(int selectedIndex)
    {
      this.selectedIndex = selectedIndex;
    }
    
    protected boolean onTap(int index)
    {
      // item 0 is the start marker, the rest are stops
      if (index != 0)
      {
        HistoryActivity.this.stopPopupView.setVisibility(View.VISIBLE);
        // Anchors the popup at the tapped item's point, with an offset scaled by screen density.
        MapView.LayoutParams thisLayout = new MapView.LayoutParams(-2, -2, getItem(index).getPoint(), 10, (int)(HistoryActivity.this.density * -120.0), 3);
        HistoryActivity.this.mapView.updateViewLayout(HistoryActivity.this.stopPopupView, thisLayout);
        
        SpeedRecord record = (SpeedRecord)HistoryActivity.this.stops.get(index - 1);
        HistoryActivity.this.stopIdView.setText(String.valueOf(index));
        
        HistoryActivity.this.gpsTimeHelper.setTimestamp(record.beginTime);
        HistoryActivity.this.stopBeginView.setText(HistoryActivity.this.gpsTimeHelper.formatTime());
        HistoryActivity.this.gpsTimeHelper.setTimestamp(record.endTime);
        HistoryActivity.this.stopEndView.setText(HistoryActivity.this.gpsTimeHelper.formatTime());
        
        // The duration is end minus begin of the recorded stop. For example, 1100 to 1500 passes
        // 400 to formatDuration.
        String dur = PhoneValidator.formatDuration((long)(int)(record.endTime - record.beginTime));
        HistoryActivity.this.stopDurationView.setText(dur);
      }
      // Returns true for every item, so a tap on the start marker is also consumed, although it
      // shows nothing.
      return true;
    }
    
    public boolean onTap(GeoPoint pt, MapView mapView)
    {
      // Hiding first means a tap away from the markers closes the popup. If the default handling
      // then reports a hit item, onTap(int) shows the popup again.
      HistoryActivity.this.stopPopupView.setVisibility(View.GONE);
      
      return super.onTap(pt, mapView);
    }
  }
}
