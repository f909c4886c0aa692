/*
 * Runs a screen with a map header above a grid of entries, where each entry is a device, friend or
 * group, and every map marker opens a tracking screen. While the screen is resumed, a Timer
 * re-requests the entry list every 10 seconds and posts handler messages chosen by the
 * trace-recording state. The map path is refreshViews: it drops entries with no usable location
 * from locationList, fits the camera to the rest, rebuilds two overlay items per location, then
 * lists the dropped names. A long press stores the entry in selectedIndex and opens one of four
 * dialogs. Their rows confirm and send cookie JSON requests whose listeners are built with this
 * activity; the shared state they touch is entryList, selectedIndex and deviceDetail.
 */
package meldevio.vvgps.activity.discovery;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import meldevio.vvgps.R;
import meldevio.vvgps.adapter.DiscoveryObjectAdapter;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.AlarmRecord;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.GeoPoint2;
import meldevio.vvgps.model.MessageCount;
import meldevio.vvgps.model.ServerConfig;
import meldevio.vvgps.model.TrackRecord;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.util2.StringUtils;
import meldevio.vvgps.util2.TraceRecorder;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.util2.ViewBitmapUtil;
import meldevio.vvgps.widget.HeaderGridView;
import meldevio.vvgps.widget.QunHeadNetworkImage;
import meldevio.vvgps.widget.SatelliteControlView;
import meldevio.vvgps.widget.ZoomControlView;

/**
 * One onClick handles the main screen buttons and the clickable rows of all five dialogs by
 * switching on the view id, and the grid's tap and long-press events come here too.
 */
public class DiscoveryActivity extends VVBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Button hideButton;
	private RelativeLayout maillistLayout;
	private RelativeLayout msgLayout;
	private TextView statusHeadText;
	private TextView statusBackText;
	TextView unreadMsgText;
	
	/**
	 * Lives inside the map header, so it is looked up in initMapView rather than findViews, and
	 * updateUnvisibleText shows or hides it.
	 */
	private TextView unvisibleMemberText;
	
	/**
	 * Widgets of the own-device dialog; onItemLongClick fills the name, id and icon, and
	 * showDeviceInfo and toggleHideState set the hide icon.
	 */
	private Dialog myDeviceDialog;
	private QunHeadNetworkImage deviceHeadImage;
	private TextView deviceNameText;
	private TextView deviceIdText;
	private ImageView hideStatusImage;
	private RelativeLayout hideDeviceLayout;
	private RelativeLayout deleteDeviceLayout;
	private RelativeLayout deviceDetailLayout;
	
	private Dialog deviceDetailDialog;
	private TextView detailNameText;
	private TextView detailTypeText;
	private TextView detailImeiText;
	private TextView detailSimText;
	private TextView detailFenceText;
	private TextView detailAttentionCountText;
	private RelativeLayout closeDetailLayout;
	
	private Dialog attentionDialog;
	private QunHeadNetworkImage attentionHeadImage;
	private TextView attentionNameText;
	private TextView attentionIdText;
	private RelativeLayout deleteAttentionLayout;
	
	private Dialog friendDialog;
	private QunHeadNetworkImage friendHeadImage;
	private TextView friendNameText;
	private TextView friendIdText;
	private RelativeLayout deleteFriendLayout;
	
	private Dialog groupDialog;
	private QunHeadNetworkImage groupHeadImage;
	private TextView groupNameText;
	private RelativeLayout deleteGroupLayout;
	
	
	/**
	 * Taken from myDeviceDialog's window in initDialogs and applied to all five dialogs, so they
	 * share one width.
	 */
	private WindowManager.LayoutParams dialogLayoutParams;
	
	/**
	 * Stays null until initSensors runs, which is why registerShakeListener and
	 * unregisterShakeListener check it first.
	 */
	private SensorManager sensorManager;
	Vibrator vibrator;
	
	private HeaderGridView objectListView;
	private DiscoveryObjectAdapter objectAdapter;
	
	private View headView;
	/** 百度地图相关 */
	private BMapManager mapManager;
	private MapView mapView;
	private MapController mapController;
	private SatelliteControlView satelliteControl;
	private ZoomControlView zoomControl;
	TextView recordTraceStatusText;
	
	private View trackStatusPopupView;
	private TextView trackStateText;
	
	/**
	 * Holds two items per entry of locationList, a marker followed by a name label;
	 * TrackOverlay.onTap depends on that pairing to find the record.
	 */
	private TrackOverlay trackOverlay;
	
	/**
	 * AlarmRecord rows that back the grid adapter; index 0 may be the placeholder with id -1 added
	 * by addAddDeviceEntry.
	 */
	ArrayList entryList;
	/**
	 * TrackRecord rows drawn on the map; collectUnvisibleNames removes every record whose
	 * locationStatus is not 1, so after refreshViews only those with status 1 remain.
	 */
	ArrayList locationList;
	MessageCount groupInfo;

	/**
	 * Non-null exactly while polling is active; startPolling checks it to avoid scheduling a
	 * second timer.
	 */
	private Timer pollTimer;
	private StatusPollTask pollTask;
	
	/**
	 * Set from UserInfo in onResume; while null, requestEntryStatus passes null id and type to the
	 * list URL.
	 */
	private AlarmRecord currentEntry;

	/**
	 * entryList index of the last long-pressed row, read later by hideDevice, deleteDevice and
	 * showDetailFailed after the dialog closes.
	 */
	private int selectedIndex;
	
	/**
	 * Comma-separated names of the entries removed from locationList by the last
	 * collectUnvisibleNames call.
	 */
	private String unvisibleNames;
	
	/**
	 * Detail of the device whose dialog is open; showDeviceInfo and hideDevice read its hidden
	 * flag, and toggleHideState flips it locally.
	 */
	ServerConfig deviceDetail;
	
	long lastRequestTime;
	
	/**
	 * Created once so the exact instance passed to registerListener can later be handed to
	 * unregisterListener.
	 */
	private SensorEventListener sensorListener;

	/**
	 * Receives the codes posted by StatusPollTask from the timer thread.
	 */
	Handler messageHandler;
	
	/**
	 * Sets every shared collection and default before any lifecycle call, so the list, map and
	 * poll methods never see null collections; the listener and handler are bound to this
	 * instance.
	 */
	public DiscoveryActivity(){
		
		super();
		
		this.entryList = new ArrayList();
		
		this.locationList = new ArrayList();
		
		this.groupInfo = new MessageCount();
		
		this.pollTimer = null;
		this.pollTask = null;
		
		this.currentEntry = null;
		
		this.selectedIndex = 0;
		
		this.unvisibleNames = "";
		
		this.deviceDetail = new ServerConfig();
		
		this.lastRequestTime = 0L;
		
		this.sensorListener = new DiscoverySensorListener(this);
		
		this.messageHandler = new DiscoveryMessageHandler(this);
	
	}

	/**
	 * Flips the local hidden flag in UserInfo instead of reading it from a response, and does so
	 * before updateStatusView so the labels show the new state. It then reloads locations and
	 * shows a toast; a hidden value other than 0 or 1 gets no toast.
	 */
	final void refreshStatus() {
		dismissLoading();
		UserInfo.getInstance().toggleHidden();
		updateStatusView();
		loadLocationsAsync();
		if (UserInfo.getInstance().getHidden() == 0)
			showToast("您已经处于在线状态");
		else if (1 == UserInfo.getInstance()
				.getHidden())
			showToast("您已经处于隐身状态");
	}

	/**
	 * Leaves UserInfo's hidden flag untouched, so the status labels keep showing the old state.
	 */
	final void onSwitchStatusFailed() {
		dismissLoading();
		showToast("切换状态失败");
	}

	/**
	 * Sends the discovery list request with method code 0; the id and type come from currentEntry
	 * when one is set, otherwise both stay null.
	 */
	private void requestEntryStatus() {
		String objectId = null;
		String objectType = null;
		
		if (currentEntry != null) {
			objectId = String.valueOf(currentEntry.id);
			objectType = String.valueOf(currentEntry.type);
		}
		
		String url = requestBuilder.getDiscoveryListUrl(objectId, objectType);
		
		CookieJsonRequest request = new CookieJsonRequest(0, url, null, 
				new DiscoveryListResponseListener(this),
				new DiscoveryListErrorListener(this));
		sendRequestWithDefaults(request);
	}

	/**
	 * First run after 1 ms, then every 10000 ms on the Timer's own thread, so the task must not
	 * touch views directly.
	 */
	private void startPolling() {
		if (pollTimer == null) {
			pollTimer = new Timer();
			pollTask = new StatusPollTask();
			pollTimer.schedule(pollTask, 1, 10000);
		}
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so both fields are cleared and startPolling
	 * will build fresh ones.
	 */
	private void stopPolling() {
		if (pollTimer == null)
			return;
		pollTimer.cancel();
		pollTimer = null;
		pollTask = null;
	}

	/**
	 * Scales the resource to width by height and then rotates it by heading degrees; createBitmap
	 * sizes the result to the rotated bounds, so a 30 by 30 icon turned 45 degrees comes out about
	 * 42 pixels square.
	 */
	private BitmapDrawable createRotatedDrawable(int resourceId, int width,
			int height, int heading) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);
		matrix.postScale(scaleWidth, scaleHeight);
		matrix.postRotate(heading);

		Bitmap nbmp2 = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		BitmapDrawable bmpDraw = new BitmapDrawable(nbmp2);
		return bmpDraw;
	}

	/**
	 * Removes entries through the iterator, which lets the list shrink while it is walked without
	 * a concurrent modification error. Example: A with status 1, B with 0 and C with 2 leave only
	 * A in locationList and build "B,C,", which the last step trims to "B,C".
	 */
	public void collectUnvisibleNames() {
		Iterator iterator = locationList.iterator();
		
		unvisibleNames = "";
		
		while(iterator.hasNext()){
			TrackRecord record = (TrackRecord) iterator.next();
			
			if (record.locationStatus != 1){
				unvisibleNames += (record.name + ",");
				iterator.remove();
			}
		}
		
		unvisibleNames = StringUtils.substringBeforeLast(unvisibleNames, ",");
	}

	/**
	 * Writes its result into the three GeoPoints passed in, as degrees times one million truncated
	 * to int. With no locations they keep their values; with one they all become that point.
	 * Otherwise top gets the largest longitude and latitude and bottom the smallest.
	 */
	private void computeMapBounds(ArrayList locations, GeoPoint center,
			GeoPoint top, GeoPoint bottom) {
		
		if (locations.size() == 0)
			return;
		if (locations.size() == 1) {
			TrackRecord lr = (TrackRecord) locations.get(0);
			center.setLongitudeE6((int) (lr.longitude * 1000000.0D));
			center.setLatitudeE6((int) (lr.latitude * 1000000.0D));
			top.setLongitudeE6((int) (lr.longitude * 1000000.0D));
			top.setLatitudeE6((int) (lr.latitude * 1000000.0D));
			bottom.setLongitudeE6((int) (lr.longitude * 1000000.0D));
			bottom.setLatitudeE6((int) (lr.latitude * 1000000.0D));
			return;
		}
		int i = 0;
		int size = locations.size();
		TrackRecord lr = (TrackRecord) locations.get(0);
		// The four extremes start at the first record, so the loop only needs to widen them.
		double maxLon = lr.longitude;
		double topLat = lr.latitude;
		double minLon = lr.longitude;
		double bottomLat = lr.latitude;
		while (i < size) {
			lr = (TrackRecord) locations.get(i);
			double lon = lr.longitude;
			double lat = lr.latitude;
			if (lon > maxLon) {
				maxLon = lon;
			}
			if (lon < minLon) {
				minLon = lon;
			}
			if (lat > topLat) {
				topLat = lat;
			}
			if (lat < bottomLat) {
				bottomLat = lat;
			}
			i++;
		}

		// Midpoint of the bounding box, not the mean of the points. Example: longitudes 116.4 and
		// 116.6 with latitudes 39.8 and 40.0 give a center of 116.5, 39.9, stored as 116500000 and
		// 39900000.
		double centerLat = (bottomLat + topLat) / 2.0D;
		double centerLon = (minLon + maxLon) / 2.0D;
		center.setLongitudeE6((int) (centerLon * 1000000.0D));
		center.setLatitudeE6((int) (centerLat * 1000000.0D));
		top.setLongitudeE6((int) (maxLon * 1000000.0D));
		top.setLatitudeE6((int) (topLat * 1000000.0D));
		bottom.setLongitudeE6((int) (minLon * 1000000.0D));
		bottom.setLatitudeE6((int) (bottomLat * 1000000.0D));
	}

	/**
	 * Three cases: with no locations it centers on the user's own position at zoom 14; with one it
	 * centers there at zoom 14; with more it fits the bounding box and then moves out one level.
	 * Example: a fit of 15 becomes 14, while a fit of 2 or less is kept as is.
	 */
	public void centerMap() {
		GeoPoint center = new GeoPoint(0, 0);
		GeoPoint top = new GeoPoint(0, 0);
		GeoPoint bottom = new GeoPoint(0, 0);

		if (locationList.size() == 0) {
			GeoPoint2 location = UserInfo.getInstance().getLocation();
			center.setLongitudeE6((int) (location.longitude * 1000000.0D));
			center.setLatitudeE6((int) (location.latitude * 1000000.0D));
			mapController.setCenter(center);
			mapController.setZoom(14.0F);
			return;
		}
		computeMapBounds(locationList, center, top, bottom);
		mapController.setCenter(center);
		float zoom = 14.0F;
		if (locationList.size() != 1) {
			zoom = mapView.getZoomToBound(top, bottom);
			if (zoom > 2.0F)
				zoom -= 1.0F;
		}
		mapController.setZoom(zoom);
	}

	/**
	 * Does nothing until initMapView has created the overlay. Every record adds its marker first
	 * and then its label, so items 2k and 2k+1 both belong to locationList[k].
	 */
	public void refreshOverlays() {
		if (trackOverlay != null) {
			trackOverlay.removeAll();

			for (int i = 0; i < locationList.size(); i++) {
				
				TrackRecord record = (TrackRecord) locationList.get(i);
				// GeoPoint takes latitude first, then longitude.
				GeoPoint point = new GeoPoint(
						(int) (record.latitude * 1000000.0D),
						(int) (record.longitude * 1000000.0D));
				String userId = String.valueOf(record.id);
				String title = record.name;
				
				Drawable iconDrawable = null;
				// The cast binds to density alone, so density is truncated before it is
				// multiplied. Example: density 2.0 gives 60 pixels and density 1.5 gives 30.
				int scaledAvatarSize = 30;
				// Type 3 records use a fixed person icon; every other type picks its icon from the
				// status code parsed out of portrait and from the move variant.
				if (3 == record.type)
					iconDrawable = PhoneValidator.scaleDrawable(
							getResources().getDrawable(
									R.drawable.person_online),
							(int) density * scaledAvatarSize,
							(int) density * scaledAvatarSize);
				else {
					int realtimeVariant = record.move;
					int realtimeStatusCode = Integer
							.valueOf(record.portrait);
					int realtimeHeading = record.course;
					// Status codes below 20 are drawn unrotated whatever course the record
					// reports.
					if (realtimeStatusCode < 20)
						realtimeHeading = 0;
					int iconResourceId = PhoneValidator
							.getIconResId(realtimeStatusCode, realtimeVariant);
					// Status 31 is drawn at twice the size of the others.
					if (31 != realtimeStatusCode)
						iconDrawable = createRotatedDrawable(iconResourceId,
								(int) density * scaledAvatarSize,
								(int) density * scaledAvatarSize,
								realtimeHeading);
					else
						iconDrawable = createRotatedDrawable(iconResourceId,
								(int) density * scaledAvatarSize * 2,
								(int) density * scaledAvatarSize * 2,
								realtimeHeading);
				}
				OverlayItem overlayItem = new OverlayItem(point,
						String.valueOf(userId), record.name);
				overlayItem.setMarker(iconDrawable);
				// Types 1 and 2 are anchored at the icon center, and other types at the bottom
				// middle so the pin tip sits on the point.
				if ((1 == record.type) || (2 == record.type))
					overlayItem.setAnchor(0.5F, 0.5F);
				else {
					overlayItem.setAnchor(0.5F, 1.0F);
				}
				trackOverlay.addItem(overlayItem);
				// The name label is built as a view and turned into a bitmap because overlay items
				// take drawables. Its bottom-left anchor places the text above and to the right of
				// the point.
				View view = LayoutInflater.from(this).inflate(
						R.layout.popup_personinfo, null);
				TextView nametext = (TextView) view
						.findViewById(R.id.textcache);
				nametext.setText(title);
				Bitmap bitmap = ViewBitmapUtil.viewToBitmap(view);
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				OverlayItem overlayItem2 = new OverlayItem(point,
						String.valueOf(userId), null);
				overlayItem2.setMarker(drawable);
				overlayItem2.setAnchor(0.0F, 1.0F);
				trackOverlay.addItem(overlayItem2);
			}
			// A single redraw after the whole batch of items has been added.
			mapView.refresh();
		}

	}

	/**
	 * Inserts the placeholder row with id -1 at the head of the list; onItemClick sends it to
	 * AddObjectActivity, and onItemLongClick ignores it.
	 */
	public void addAddDeviceEntry() {
		AlarmRecord record = new AlarmRecord();
		record.id = -1L;
		record.name = "加好友·设备";
		entryList.add(0, record);

		notifyListChanged();
	}
	
	public void loadDevicesAsync() {
		new DiscoveryConversationTask(this).execute();
	}
	
	public void loadLocationsAsync() {
		new DiscoveryCacheTask(this).execute();
	}
	
	public void updateUnvisibleText() {
		if(unvisibleNames.length() > 0){
			unvisibleMemberText.setText(unvisibleNames + "等人位置不可见");
			unvisibleMemberText.setVisibility(View.VISIBLE);
		}else{
			unvisibleMemberText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Called as soon as the own-device dialog opens, so the dialog is shown before its detail
	 * fields and hide icon are filled.
	 */
	public void requestDeviceInfo(long id){
		String url = this.requestBuilder.getDeviceDetailUrl(String.valueOf(id));
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new DiscoveryQueryResponseListener(this),
				new DiscoveryQueryErrorListener(this));
		sendRequestWithDefaults(request);
	}

	@Override
	protected void initData() {
		// Sets the layout every later findViewById lookup depends on.
		setContentView(R.layout.activity_discovery);
	}

	@Override
	protected void findViews() {
		hideButton = (Button) findViewById(R.id.btn_discovery_hide);
		maillistLayout = (RelativeLayout) findViewById(R.id.rel_discovery_maillist);
		msgLayout = (RelativeLayout) findViewById(R.id.rel_discovery_msg);
		statusHeadText = (TextView) findViewById(R.id.tv_discovery_statushead);
		statusBackText = (TextView) findViewById(R.id.tv_discovery_statusback);
		unreadMsgText = (TextView) findViewById(R.id.tv_discovery_unreadmsg);

		// The popup is added to mapView, which initExtras assigns, so initExtras must already have
		// run. It is attached centered and starts hidden, with its state text hidden as well.
		trackStatusPopupView = LayoutInflater.from(this).inflate(R.layout.popup_trackstatusinfo, null);
		trackStateText = (TextView) trackStatusPopupView.findViewById(R.id.pop_trackinfo_state);
		trackStateText.setVisibility(View.GONE);
		MapView.LayoutParams trackPopupParam = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, 
				MapView.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER);
		mapView.addView(trackStatusPopupView, trackPopupParam);
		trackStatusPopupView.setVisibility(View.GONE);
		
	}

	@Override
	protected void setListeners() {
		// objectListView comes from initExtras and the buttons from findViews, so both must run
		// before this.
		objectListView.setOnItemClickListener(this);
		objectListView.setOnItemLongClickListener(this);
		hideButton.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		maillistLayout.setOnClickListener(this);
	}

	@Override
	protected void initMapManager() {
		// Uses the map manager held by the application object rather than creating one per screen.
		mapManager = ((MainApp)getApplication()).getMapManager();
	}

	@Override
	protected void initExtras() {

		objectListView = (HeaderGridView) findViewById(R.id.gv_discovery_objectlist);
		
		headView = LayoutInflater.from(this).inflate(R.layout.headview_baidumap, null);

		// Map height is the screen height less 309 dp; for example a 1280 pixel screen at density
		// 2 gives 1280 − 618 = 662 pixels.
		double preferredMapHeight = screenHeight - density * 309.0D;
		
		headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)preferredMapHeight));
		// The map sits in a grid header view, so it scrolls together with the entries.
		objectListView.addHeaderView(headView);
		
		/** 百度地图相关 */
		mapView = (MapView) headView.findViewById(R.id.discovery_head_mapview);
	}
	
	@Override
	protected void initMapView() {
		// Built-in zoom buttons and rotation gestures are turned off; the satellite and zoom
		// widgets set up below act on the map instead.
		mapView.setBuiltInZoomControls(false);
		mapController = mapView.getController();
		mapController.setRotateWithTouchEventCenterEnabled(false);
		mapController.setRotationGesturesEnabled(false);
		mapController.setZoomWithTouchEventCenterEnabled(false);
		mapController.setZoom(16F);
		
		GeoPoint2 location = UserInfo.getInstance().getLocation();
		
		// Starts on the user's own location at zoom 16 until centerMap replaces the center and
		// zoom.
		GeoPoint defcent = new GeoPoint((int) (location.latitude * 1000000.0D),
				(int) (location.longitude * 1000000.0D));
		mapController.setCenter(defcent);

		satelliteControl = (SatelliteControlView) headView.findViewById(R.id.discovery_head_satellite);
		satelliteControl.setMap(mapView);
		zoomControl = (ZoomControlView) headView.findViewById(R.id.discovery_head_zoom);
		zoomControl.setMap(mapView);
		
		unvisibleMemberText = (TextView) headView.findViewById(R.id.discovery_head_unvisiblemember);
		recordTraceStatusText = (TextView) headView.findViewById(R.id.discovery_head_recordtracestatus);
		
		// car_run is only the overlay's default marker, because refreshOverlays gives every item
		// its own.
		trackOverlay = new TrackOverlay(this.getResources().getDrawable(R.drawable.car_run), mapView);
		mapView.getOverlays().add(trackOverlay);
		
		mapView.refresh();
	}

	/**
	 * Inner class, so onTap reads the activity's current locationList; a tap is valid only while
	 * that list matches the items last added.
	 */
	class TrackOverlay extends ItemizedOverlay<OverlayItem> {

		public TrackOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		protected boolean onTap(int i) {
			// every location adds two items: its marker and its name label
			TrackRecord record = (TrackRecord) locationList.get(i / 2);
			// Type 3 opens friend tracking and passes the id as a long along with the nickname;
			// every other type opens TrackActivity with the id as a String. Returning true
			// consumes the tap.
			Intent intent = null;
			if (3 == record.type){
				intent = new Intent(DiscoveryActivity.this, VVTrackFriendActivity.class);
				intent.putExtra("customid", record.id);
				intent.putExtra("nickname", record.name);
			}
			else{
				intent = new Intent(DiscoveryActivity.this, TrackActivity.class);
				intent.putExtra("deviceid", String.valueOf(record.id));
			}
			startActivity(intent);
			return true;
		}

	}

	public void initAdapter() {

		// The adapter is handed entryList itself, so any change to the list shows up after
		// notifyListChanged.
		objectAdapter = new DiscoveryObjectAdapter(this, entryList);
		objectListView.setAdapter(objectAdapter);
		
	}

	/**
	 * All five dialogs are built once up front, and each clickable row gets this activity as its
	 * click listener so onClick can route it by id.
	 */
	public void initDialogs() {
		LayoutInflater inflater = LayoutInflater.from(this);
		
		/**
		 * initialize the dialog of my device
		 * */
		View myDeviceView = inflater.inflate(R.layout.dialog_discovery_mydevice, null);
		myDeviceDialog = new Dialog(this, R.style.customdialog_Dialog);
		myDeviceDialog.setContentView(myDeviceView);
		
		deviceHeadImage = (QunHeadNetworkImage) myDeviceView.findViewById(R.id.img_discovery_mydevicepopview_devicehead);
		deviceHeadImage.setup(this, 40);
		deviceNameText = (TextView) myDeviceView.findViewById(R.id.tv_discovery_mydevicepopview_devicename);
		deviceIdText = (TextView) myDeviceView.findViewById(R.id.tv_discovery_mydevicepopview_deviceid);
		hideStatusImage = (ImageView) myDeviceView.findViewById(R.id.img_discovery_mydevicepopview_hidestatus);
		hideDeviceLayout = (RelativeLayout) myDeviceView.findViewById(R.id.rel_discovery_mydevicepopview_hidedevice);
		deleteDeviceLayout = (RelativeLayout) myDeviceView.findViewById(R.id.rel_discovery_mydevicepopview_deletedevice);
		deviceDetailLayout = (RelativeLayout) myDeviceView.findViewById(R.id.rel_discovery_mydevicepopview_devicedetail);
		
		hideDeviceLayout.setOnClickListener(this);
		deleteDeviceLayout.setOnClickListener(this);
		deviceDetailLayout.setOnClickListener(this);
		
		/***
		 * initialize dialog of device more detail
		 * */
		View deviceDetailView = inflater.inflate(R.layout.dialog_discovery_mydevicedetail, null);
		deviceDetailDialog = new Dialog(this, R.style.customdialog_Dialog);
		deviceDetailDialog.setContentView(deviceDetailView);
		
		detailNameText = (TextView) deviceDetailView.findViewById(R.id.tv_discovery_mydevicedetail_devicename);
		detailTypeText = (TextView) deviceDetailView.findViewById(R.id.tv_discovery_mydevicedetail_devicetype);
		detailImeiText = (TextView) deviceDetailView.findViewById(R.id.tv_discovery_mydevicedetail_deviceimei);
		detailSimText = (TextView) deviceDetailView.findViewById(R.id.tv_discovery_mydevicedetail_devicesim);
		detailFenceText = (TextView) deviceDetailView.findViewById(R.id.tv_discovery_mydevicedtail_devicefence);
		detailAttentionCountText = (TextView) deviceDetailView.findViewById(R.id.tv_discovery_mydevicedetail_deviceattentionercount);
		closeDetailLayout = (RelativeLayout) deviceDetailView.findViewById(R.id.rel_discovery_mydevicedetail_closedetail);
		
		closeDetailLayout.setOnClickListener(this);
		
		/**
		 * initialize dialog of my attention
		 * */
		View attentionView = inflater.inflate(R.layout.dialog_discovery_myattention, null);
		attentionDialog = new Dialog(this, R.style.customdialog_Dialog);
		attentionDialog.setContentView(attentionView);
		
		attentionHeadImage = (QunHeadNetworkImage) attentionView.findViewById(R.id.img_discovery_myattentionpopview_attentionhead);
		attentionHeadImage.setup(this, 40);
		attentionIdText = (TextView) attentionView.findViewById(R.id.tv_discovery_myattentionpopview_attentionid);
		attentionNameText = (TextView) attentionView.findViewById(R.id.tv_discovery_myattentionpopview_attentionname);
		deleteAttentionLayout = (RelativeLayout) attentionView.findViewById(R.id.rel_discovery_myattentionpopview_delattention);
		
		deleteAttentionLayout.setOnClickListener(this);
		
		/**
		 * initialize dialog of my friend
		 * */
		View friendView = inflater.inflate(R.layout.dialog_discovery_myfriend, null);
		friendDialog = new Dialog(this, R.style.customdialog_Dialog);
		friendDialog.setContentView(friendView);
		
		friendHeadImage = (QunHeadNetworkImage) friendView.findViewById(R.id.img_discovery_myfriendpopview_friendhead);
		friendHeadImage.setup(this, 40);
		friendIdText = (TextView) friendView.findViewById(R.id.tv_discovery_myfriendpopview_friendid);
		friendNameText = (TextView) friendView.findViewById(R.id.tv_discovery_myfriendpopview_friendname);
		deleteFriendLayout = (RelativeLayout) friendView.findViewById(R.id.rel_discovery_myfriendpopview_delfriend);
		
		deleteFriendLayout.setOnClickListener(this);
		
		/**
		 * initialize dialog of my group
		 * */
		View groupView = inflater.inflate(R.layout.dialog_discovery_mygroup, null);
		groupDialog = new Dialog(this, R.style.customdialog_Dialog);
		groupDialog.setContentView(groupView);
		
		groupHeadImage = (QunHeadNetworkImage) groupView.findViewById(R.id.img_discovery_mygrouppopview_grouphead);
		groupHeadImage.setup(this, 40);
		groupNameText = (TextView) groupView.findViewById(R.id.tv_discovery_mygrouppopview_groupname);
		deleteGroupLayout = (RelativeLayout) groupView.findViewById(R.id.rel_discovery_mygrouppopview_delgroup);
		
		deleteGroupLayout.setOnClickListener(this);
		
		/**
		 * set dialog style
		 * */
		dialogLayoutParams = myDeviceDialog.getWindow().getAttributes();
		dialogLayoutParams.width = (int) (display.getWidth() * 0.7);
		
		myDeviceDialog.getWindow().setAttributes(dialogLayoutParams);
		deviceDetailDialog.getWindow().setAttributes(dialogLayoutParams);
		attentionDialog.getWindow().setAttributes(dialogLayoutParams);
		friendDialog.getWindow().setAttributes(dialogLayoutParams);
		groupDialog.getWindow().setAttributes(dialogLayoutParams);
		
	}
	
	/**
	 * Read again on every resume so the next poll request uses the latest recent item.
	 */
	public void loadCurrentEntry(){
		currentEntry = UserInfo.getInstance().getRecentItem();
	}

	public void initSensors() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}
	
	/**
	 * Uses the accelerometer at normal rate; onPause removes the listener, so it only runs while
	 * the screen is resumed.
	 */
	public void registerShakeListener(){
		if (sensorManager != null) {
			sensorManager.registerListener(sensorListener, sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}
	
	public void unregisterShakeListener(){
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
	}

	/**
	 * Needs initAdapter to have run, otherwise objectAdapter is null.
	 */
	public void notifyListChanged() {
		objectAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Hidden value 0 shows full white text; any other value shows the dimmed color and the hidden
	 * label.
	 */
	public void updateStatusView(){
		if (UserInfo.getInstance().getHidden() == 0) {
			statusHeadText
					.setTextColor(getResources()
							.getColor(R.color.new_textcolor_white));
			statusHeadText.setText("在线");
			statusBackText.setTextColor(getResources().getColor(
					R.color.new_textcolor_white));
		} else {
			statusHeadText
					.setTextColor(getResources()
							.getColor(R.color.new_textcolor_transparent50white));
			statusHeadText.setText("隐身");
			statusBackText.setTextColor(getResources().getColor(
					R.color.new_textcolor_transparent50white));
		}
	}

	/**
	 * Asks for the opposite of the local flag, so any value other than 1 requests 1. The flag
	 * itself is not changed here; that is left to the response path.
	 */
	public void toggleHideStatus() {
		final int status;
		if (1 == UserInfo.getInstance().getHidden()) {
			status = 0;
		} else {
			status = 1;
		}
		
		String url = requestBuilder.getSwitchStatusUrl(status);
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new DiscoveryNoticeResponseListener(this),
				new DiscoveryNoticeErrorListener(this));
		showLoading("切换状态中");
		sendRequestWithDefaults(request);
		
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_discovery_hide:
			toggleHideStatus();
			break;

		case R.id.rel_discovery_maillist:
			Intent intent1 = new Intent();
			intent1.setClass(DiscoveryActivity.this,
					MyFriendListActivity.class);
			startActivity(intent1);
			break;

		case R.id.rel_discovery_msg:
			Intent intent = new Intent();
			intent.setClass(DiscoveryActivity.this,
					AllMessageListActivity.class);
			startActivity(intent);
			break;

		// Leaves the device dialog open, and toggleHideState swaps its hide icon in place.
		case R.id.rel_discovery_mydevicepopview_hidedevice:
			hideDevice();
			break;

		// Each delete or leave row closes its own dialog first, then opens a confirm dialog whose
		// confirm and cancel listeners are built with this activity.
		case R.id.rel_discovery_mydevicepopview_deletedevice:
			myDeviceDialog.dismiss();
			showDialogWithOptions("确认删除你的这个设备?", null, "确认", new DiscoveryDeleteDeviceConfirmListener(this), 
					"取消", new DiscoveryDeleteDeviceCancelListener(this), null);
			break;

		// The detail dialog replaces the device dialog; its close row only dismisses it.
		case R.id.rel_discovery_mydevicepopview_devicedetail:
			myDeviceDialog.dismiss();
			deviceDetailDialog.show();
			break;

		case R.id.rel_discovery_mydevicedetail_closedetail:
			deviceDetailDialog.dismiss();
			break;

		case R.id.rel_discovery_myattentionpopview_delattention:
			attentionDialog.dismiss();
			showDialogWithOptions("确认不再关注该设备?", null, "确认", new DiscoveryUnfollowConfirmListener(this), 
					"取消", new DiscoveryUnfollowCancelListener(this), null);
			break;

		case R.id.rel_discovery_myfriendpopview_delfriend:
			friendDialog.dismiss();
			showDialogWithOptions("确认删除该好友?", null, "确认", new DiscoveryDeleteFriendConfirmListener(this), 
					"取消", new DiscoveryDeleteFriendCancelListener(this), null);
			break;

		case R.id.rel_discovery_mygrouppopview_delgroup:
			groupDialog.dismiss();
			showDialogWithOptions("确认退出该群组?", null, "确认", new DiscoveryLeaveGroupConfirmListener(this), 
					"取消", new DiscoveryLeaveGroupCancelListener(this), null);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initAdapter uses objectListView and initDialogs uses display, so both must be set by
		// this point.
		super.onCreate(savedInstanceState);
		
		initAdapter();
		initDialogs();
		initSensors();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Grid positions are offset by 4 from entryList indexes, so position 4 maps to entry 0,
		// which is the add placeholder when one is present.
		AlarmRecord record = (AlarmRecord) entryList.get(position - 4);
		
		Intent intent = new Intent();
		
		// The checks run in order: the placeholder id, then the user's own id, then the entry
		// type.
		if (-1 == record.id){
			intent.setClass(this, AddObjectActivity.class);
		}
		else if (record.id == UserInfo.getInstance().getUserId()){
			intent.setClass(this, RecordMyTraceActivity.class);
		}
		else if (1 == record.type) {
			intent.setClass(this, TrackActivity.class);
			intent.putExtra("deviceid", String.valueOf(record.id));
		}
		else if (2 == record.type) {
			intent.setClass(this, TrackActivity.class);
			intent.putExtra("deviceid", String.valueOf(record.id));
		}
		else if (3 == record.type) {
			intent.setClass(this, VVTrackFriendActivity.class);
			intent.putExtra("customid", record.id);
			intent.putExtra("nickname", record.name);
		}
		else if (4 == record.type) {
			intent.setClass(this, VVMonitorFriendActivity.class);
			intent.putExtra("groupid", record.id);
			intent.putExtra("groupname", record.name);
		}
		
		startActivity(intent);
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// Same offset of 4 as onItemClick; the index is kept for the dialog actions that run after
		// this method returns.
		selectedIndex = position - 4;
		
		AlarmRecord record = (AlarmRecord) entryList.get(selectedIndex);
		// The placeholder and the user's own entry get no dialog, but the long press is still
		// consumed.
		if(-1 == record.id || UserInfo.getInstance().getUserId() == record.id){
			return true;
		}
		
		if(1 == record.type){
			deviceIdText.setText("设备短号:V" + String.valueOf(record.id));
			deviceNameText.setText(record.name);
			// For types 1 and 2 the image field holds a numeric status to parse, while for types 3
			// and 4 it is used as a URL.
			int status = Integer.parseInt(record.image);
			deviceHeadImage.setIcon(PhoneValidator.getStatusIconResId(status, 3));
			deviceHeadImage.setStyle(3, 13);
			
			myDeviceDialog.show();
			
			requestDeviceInfo(record.id);
		}
		else if (2 == record.type){
			attentionIdText.setText("设备短号:V" + String.valueOf(record.id));
			attentionNameText.setText(record.name);
			int status = Integer.parseInt(record.image);
			attentionHeadImage.setIcon(PhoneValidator.getStatusIconResId(status, 3));
			attentionHeadImage.setStyle(3, 13);
			
			attentionDialog.show();
		}
		else if (3 == record.type){
			friendIdText.setText("vv号:" + String.valueOf(record.id));
			friendNameText.setText(record.name);
			friendHeadImage.setUrl(record.image);
			friendHeadImage.setStyle(3, 0);
			
			friendDialog.show();
		}
		else if (4 == record.type){
			groupNameText.setText(record.name);
			groupHeadImage.setUrl(record.image);
			groupHeadImage.setStyle(3, 13);
			
			groupDialog.show();
		}
		
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back opens the home screen instead of finishing this activity, so the activity stays
		// alive underneath. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	/**
	 * Runs on the Timer thread, so it only sends the network request and posts code 12345 or 54321
	 * to the handler, depending on whether the trace recorder reports "running".
	 */
	private class StatusPollTask extends TimerTask{

		@Override
		public void run() {
			requestEntryStatus();
			
			if(TraceRecorder.getRecordState(DiscoveryActivity.this).equals("running")){
				DiscoveryActivity.this.messageHandler.sendEmptyMessage(12345);
			}else{
				DiscoveryActivity.this.messageHandler.sendEmptyMessage(54321);
			}
		}
		
	}

	@Override
	protected void onPause() {
		// Stops the shake listener and polling, matching what onResume starts.
		super.onPause();
		unregisterShakeListener();
		stopPolling();
	}

	@Override
	protected void onResume() {
		// currentEntry is loaded before polling starts, so the first poll 1 ms later already uses
		// it.
		super.onResume();
		updateStatusView();
		loadCurrentEntry();
		startPolling();
		registerShakeListener();
	}


	/**
	 * Starts the async device load, rebuilds the map from the current locationList, then prepends
	 * the placeholder row.
	 */
	public void refreshAllData() {
		loadDevicesAsync();
		refreshViews();
		addAddDeviceEntry();
	}

	public void showHeadUpdateFailed() {
		// Uses the error code of the last result held in resultInfo.
		showToast(ErrorMessages.describeCode(resultInfo.errorCode) + ",更新首页信息失败!");
	}

	/**
	 * Sets the hide icon from deviceDetail.hidden; fence status values outside 1 to 3 leave the
	 * fence line as it was.
	 */
	public void showDeviceInfo() {
		
		if(1 == deviceDetail.hidden){
			hideStatusImage.setBackgroundResource(R.drawable.icon_devicehide);
		}
		else{
			hideStatusImage.setBackgroundResource(R.drawable.icon_devicenothide);
		}
		
		detailNameText.setText("(" + deviceDetail.deviceName + ")");
		detailTypeText.setText("设备类型: " + deviceDetail.deviceType);
		detailImeiText.setText("IMEI号: " + deviceDetail.imei);
		detailSimText.setText("流量卡号: " + deviceDetail.simCard);
		
		if(1 == deviceDetail.efenceStatus){
			detailFenceText.setText("识别圈: 未设置");
		}
		else if(2 == deviceDetail.efenceStatus){
			detailFenceText.setText("识别圈: 关闭");
		}
		else if(3 == deviceDetail.efenceStatus){
			detailFenceText.setText("识别圈: 开启");
		}
		
		detailAttentionCountText.setText("关注人数: " + deviceDetail.fansNum + " 人");
	}

	public void showDetailFailed() {
		// The device id comes from selectedIndex, that is, the entry long-pressed last.
		showToast("获取设备详情失败," + ErrorMessages.describeCode(resultInfo.errorCode) + ",deviceid is "
						+ ((AlarmRecord) entryList.get(selectedIndex)).id);
	}
	
	/**
	 * Asks for the inverse of deviceDetail.hidden for the selected entry, with its id prefixed by
	 * "v".
	 */
	public void hideDevice(){
		
		final int status;
		
		if (1 == deviceDetail.hidden) {
			status = 0;
		} else {
			status = 1;
		}
		
		final String deviceId = "v" + String.valueOf(((AlarmRecord) entryList.get(selectedIndex)).id);
		String url = requestBuilder.getHideDeviceUrl(deviceId, String.valueOf(status));
		
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new DiscoveryStatusResponseListener(this),
				new DiscoveryStatusErrorListener(this));
		sendRequestWithDefaults(request);
		
	}

	/**
	 * Flips the local copy and the icon without asking the server again for detail.
	 */
	public void toggleHideState() {
		if(1 == deviceDetail.hidden){
			deviceDetail.hidden = 0;
			hideStatusImage.setBackgroundResource(R.drawable.icon_devicenothide);
		}
		else{
			deviceDetail.hidden = 1;
			hideStatusImage.setBackgroundResource(R.drawable.icon_devicehide);
		}
	}

	public void showHideFailed() {
		showToast("切换设备在线状态失败!");
	}

	/**
	 * Sends the id and type of the selected entry; the loading indicator stays up until
	 * onDeleteDeviceSucceeded or onDeleteDeviceFailed dismisses it.
	 */
	public void deleteDevice() {
		
		showLoading("删除中");
		
		String url = requestBuilder.getDeleteObjectUrl(String.valueOf(((AlarmRecord) entryList.get(
				selectedIndex)).id),
				String.valueOf(((AlarmRecord) entryList.get(
						selectedIndex)).type));
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new DiscoveryFriendResponseListener(this),
				new DiscoveryFriendErrorListener(this));
		sendRequestWithDefaults(request);
		
	}
	

	public void onDeleteDeviceSucceeded() {
		dismissLoading();
		
		deviceDetailDialog.dismiss();
		// The list is requested again rather than the row being removed locally.
		requestEntryStatus();
	}

	public void onDeleteDeviceFailed() {
		dismissLoading();
		
		showToast("删除对象失败!");
		deviceDetailDialog.dismiss();
	}

	/**
	 * Order matters: pruning locationList first keeps entries with no location out of the bounds
	 * and the markers, and the label then shows the names collected in that first step.
	 */
	public void refreshViews() {
		collectUnvisibleNames();
		centerMap();
		refreshOverlays();
		updateUnvisibleText();
	}
}
