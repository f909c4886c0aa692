/*
 * Shows one alarm on a Baidu map: a marker at the alarm position, a popup with the device name,
 * formatted GPS time and alarm state, and a bottom line with the address. onCreate stores the
 * "pushid" extra, loads and scales the marker icon, attaches an empty AlarmOverlay and requests
 * the alarm detail. refreshInfo then places the marker and popup and requests the address.
 * refreshGeoInfo and the two error methods write their result to the bottom text view. No method
 * here assigns alarmInfo, so it must be set before refreshInfo runs.
 */
package meldevio.vvgps.activity.discovery;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVMapActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.PointRecord;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.util.TimeFormatter;

public class AlarmDetailActivity extends VVMapActivity implements View.OnClickListener {

	private RelativeLayout leftLayout;
	private TextView titleView;
	private TextView geoInfoView;
	/**
	 * Formats the alarm's GPS time, which is shown in the popup's speed view.
	 */
	private TimeFormatter addressHelper = new TimeFormatter();
	private View popupView = null;
	private TextView popupNameView = null;
	private TextView popupSpeedView = null;
	private TextView popupStateView = null;
	private ImageButton popupInfoButton = null;
	private AlarmOverlay overlay = null;
	private Drawable markerIcon = null;
	PointRecord alarmInfo = null;
	/**
	 * Stays 0 until centerMapOnLocation runs; it becomes -1 when the intent has no "pushid".
	 */
	private long pushId = 0;
	
	public void showAlarmError(){
		// resultInfo is inherited; its errorCode is turned into text and followed by the detail
		// failure note.
		geoInfoView.setText(ErrorMessages.describeCode(resultInfo.errorCode)+",查询报警详情失败!");
	}
	
	private void updateGeoInfo(){
		// The text comes from ApiUrls.getGeoAddress, not from a parameter.
		geoInfoView.setText(ApiUrls.getGeoAddress());
	}
	
	
	final void refreshGeoInfo(){
		updateGeoInfo();
	}
	
	final void showGeoError(){
		geoInfoView.setText(ErrorMessages.describeCode(resultInfo.errorCode) + ",查询地理信息失败");
	}
	
	
	@Override
	protected void initData() {
		setContentView(R.layout.activity_alarmdetail);
		
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout)findViewById(R.id.relLeft);
		titleView = (TextView)findViewById(R.id.tvTitle);
		titleView.setText("报警详情");
		// The popup is inflated without a parent, then added to the map view. It stays hidden
		// until showPopup places it at the marker.
		popupView = LayoutInflater.from(this).inflate(
				R.layout.popup_alarmdetailsinfo, null);
		popupNameView = (TextView) popupView
				.findViewById(R.id.pop_name);
		popupStateView = (TextView) popupView
				.findViewById(R.id.pop_state);
		popupSpeedView = (TextView) popupView
				.findViewById(R.id.pop_speed);
		popupInfoButton = (ImageButton)popupView.findViewById(R.id.pop_info);
		popupInfoButton.setVisibility(View.GONE);
		mapView.addView(popupView, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				17));
		popupView.setVisibility(View.GONE);
		geoInfoView = (TextView)findViewById(R.id.alarmdetail_bottom_geoinfo);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
	}



	@Override
	protected void initExtras() {
		// findViews calls mapView.addView, so mapView must be set by this hook before the views
		// are found.
		mapView = (MapView)findViewById(R.id.alarmdetailView);
	}
	
 public void centerMapOnLocation(){
	 // Only stores the push id; the map does not move here, and a missing extra puts -1 into the
	 // detail URL.
	 pushId = getIntent().getLongExtra("pushid", -1);
 }
 
 public void addOverlay(){
 // The overlay starts empty; showPopup adds the single marker later.
 overlay = new AlarmOverlay(markerIcon,mapView);
 mapView.getOverlays().add(overlay);
 mapView.refresh();
 }
	
 public void loadMarkerIcon(){
	markerIcon = getResources().getDrawable(R.drawable.default_online); 
	// Scales the icon to 30 times the density, with the cast applied before the multiply. Density
	// 2.0 gives 60 by 60, and density 1.5 truncates to 1 and gives 30.
	markerIcon = PhoneValidator.resizeDrawable(markerIcon, (int)density*30, (int)density*30);
 }
	
 public void showPopup(){
	 // Does nothing if addOverlay has not created the overlay yet.
	 if(overlay != null){
	//添加到地图中
	double latitude = alarmInfo.latitude;
	double longitude = alarmInfo.longitude;
	// GeoPoint takes microdegrees, so latitude 39.915 becomes 39915000; the int cast truncates
	// toward zero.
	GeoPoint point = new GeoPoint((int)(latitude*1e6), (int)(longitude*1e6));
	OverlayItem item = new OverlayItem(point, "", "");
	item.setMarker(markerIcon);
	overlay.addItem(item);
	mapController.setCenter(point);
	mapController.setZoom(16); 
	mapView.refresh();
	//设置popup信息
	addressHelper.setTime(alarmInfo.gpsTime);
	popupSpeedView.setText(addressHelper.getFormattedTime());
	popupNameView.setText(alarmInfo.deviceName);
	popupStateView.setText(PhoneValidator.formatState(alarmInfo.alarmType));
	// Anchors the popup at the marker point. The y offset is -70 times the density, worked out in
	// double and then cast, so density 2.0 gives -140.
	mapView.updateViewLayout(popupView, new MapView.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, point,
			10,(int)(-70.0*density),
			3));
	popupView.setVisibility(View.VISIBLE);				
	}
 }
	
 public void requestGeoAddress(){
	 // This URL takes longitude before latitude, the reverse of the GeoPoint order in showPopup.
	 String getUrl = ApiUrls.geoAddressUrl(alarmInfo.longitude, alarmInfo.latitude);
	 CookieJsonRequest jsonRequest = new CookieJsonRequest(0, getUrl, null, new AlarmGeoResponseListener(this), new AlarmGeoErrorListener(this));
	 sendRequestWithDefaults(jsonRequest);
 }
 
 public void requestAlarmDetail(){
	 String getUrl = ApiUrls.alarmDetailUrl(String.valueOf(pushId));
	 CookieJsonRequest jsonRequest = new CookieJsonRequest(0, getUrl, null, new AlarmDetailResponseListener(this), new AlarmDetailErrorListener(this));
	 sendRequestWithDefaults(jsonRequest);
 }
 
 
 public void refreshInfo(){
	 // The marker and popup are drawn at once, while the address arrives later through the geo
	 // listeners.
	 showPopup();
	 requestGeoAddress();
 }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.relLeft:
			finishActivity();
			break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// requestAlarmDetail builds its URL from pushId, so this call must come before it.
		centerMapOnLocation();
		loadMarkerIcon();
		addOverlay();
		requestAlarmDetail();
	}
	
    class AlarmOverlay extends ItemizedOverlay {

		public AlarmOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}
		
		@Override
		// 点击一个item时显示popup
		protected boolean onTap(int index) {
			popupView.setVisibility(View.VISIBLE);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			if (popupView.getVisibility() == View.VISIBLE) {
				popupView.setVisibility(View.GONE);
			} else {
				popupView.setVisibility(View.VISIBLE);
			}
			return true;
		}
		}

}
