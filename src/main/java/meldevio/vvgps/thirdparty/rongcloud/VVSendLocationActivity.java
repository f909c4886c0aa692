/*
 * Lets the user pick a location to send in chat. onCreate starts a Baidu LocationClient that
 * requests fixes every 5 seconds with GPS on, in bd09ll coordinates, and binds the points list to
 * its adapter. The first valid fix centres the map, shows the centre marker and calls
 * requestNearby. From then on MapViewListenerImpl repeats the request after each map drag.
 * NearbyResponseListener and NearbyErrorListener fill points and resultInfo and call
 * onNearbyLoaded or onNearbyFailed. The first loaded row, or a tapped row, sets the selected
 * coordinates and name. The send button builds a LocationMessage from those values and hands it to
 * the callback held in LocationCallbackHolder.
 */
package meldevio.vvgps.thirdparty.rongcloud;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import io.rong.message.LocationMessage;

import java.util.ArrayList;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.adapter.AddressSearchAdapter;
import meldevio.vvgps.base.VVMapActivity;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.PositionRecord;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util.PhoneValidator;

/**
 * 发送位置
 */
public class VVSendLocationActivity extends VVMapActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener{



	// layout

	private RelativeLayout rightLayout;
	private RelativeLayout leftLayout;


	private ListView listView;
	private ImageView centerImage;
	private AddressSearchAdapter adapter;


	// data

	private LocationMessage message = null;
	private LocationClient locationClient = null;
	private LocationReceiver locationReceiver = null;

	/**
	 * Shared with the adapter and the nearby listeners; they change it in place and refreshList
	 * redraws it.
	 */
	ArrayList<PositionRecord> points = new ArrayList<PositionRecord>();

	/**
	 * Written by every location fix and by MapViewListenerImpl on each map move; requestNearby
	 * reads whichever value was written last.
	 */
	double longitude = 0.0;
	double latitude = 0.0;


	/**
	 * What sendLocation sends; these stay 0.0 and "" until onNearbyLoaded or a row tap selects a
	 * point.
	 */
	private double selectedLongitude = 0.0;
	private double selectedLatitude = 0.0;
	private String  selectedPoi	 =	"";

	/**
	 * Becomes true on the first valid fix, so later fixes no longer recentre the map or request
	 * nearby places.
	 */
	private boolean located = false;

	// other

	private SendLocationOverlay centerOverlay = null;
	/**
	 * Registered in initLocation; it writes this activity's longitude and latitude and calls
	 * requestNearby.
	 */
	MKMapViewListener mapListener = new MapViewListenerImpl(this);

	@Override
	protected void initData() {
		setContentView(R.layout.activity_vvsendlocation);
	}

	@Override
	protected void findViews() {
		// The satellite and zoom controls are hidden on this screen.
		satelliteControl.setVisibility(View.GONE);
		zoomControl.setVisibility(View.GONE);
		centerImage = (ImageView) findViewById(R.id.sendlocation_center);
		listView = (ListView) findViewById(R.id.sendlocation_listview);

		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		((TextView) findViewById(R.id.btnRight)).setText("发送");

	}

	@Override
	protected void setListeners() {
		listView.setOnItemClickListener(this);
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
	}

	@Override
	protected void initExtras() {
		this.mapView = (MapView)findViewById(R.id.sendlocation_mapview);

	}

	/**
	 * Only binds the adapter to points; the map itself is centred later by the first valid
	 * location fix.
	 */
	public void centerMapOnLocation() {

		adapter = new AddressSearchAdapter(this, points);
		listView.setAdapter(adapter);
	}

	public void initLocation(){
		// The map listener is registered before location starts, so map moves are tracked from the
		// first fix onward.
		mapView.regMapViewListener(mapManager, mapListener);
		locationReceiver = new LocationReceiver();

		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationReceiver);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 5000 ms makes the client report a fix every 5 seconds until stopLocation
		// runs.
		option.setScanSpan(5 * 1000);
		option.setPriority(1);
		locationClient.setLocOption(option);
		this.startLocation();

	}

	/**
	 * Builds a new overlay on each call; only the first valid fix calls it, because located blocks
	 * later calls.
	 */
	public void showCenterOverlay() {
		GeoPoint pt = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
		centerOverlay = new SendLocationOverlay(getResources().getDrawable(R.drawable.icon_myself), mapView);
		mapView.getOverlays().add(centerOverlay);
		centerOverlay.removeAll();
		OverlayItem item = new OverlayItem(pt, null, null);
		item.setAnchor(0.5f, 0.5f);
		centerOverlay.addItem(item);
		mapView.refresh();

	}

	private void startLocation(){

		if(!locationClient.isStarted())
			locationClient.start();

	}

	private void stopLocation(){

		// The null check covers onDestroy running when initLocation never created the client.
		if(locationClient != null && locationClient.isStarted())
			locationClient.stop();

	}

	final void requestNearby(){
		// Uses the coordinates current at call time, either the latest fix or the map centre.
		String url = ApiUrls.nearbyUrl(this.longitude, this.latitude);
		CookieJsonRequest request = new CookieJsonRequest(0, url, null,
				new NearbyResponseListener(this), new NearbyErrorListener(this));

		sendRequestWithDefaults(request);
	}

	final void onNearbyLoaded(){
		if(points.size()>0){

			// The first result is preselected so that Send has a target without a tap.
			points.get(0).selected = true;
			this.loadSelectedPoint(0);
		}

		this.refreshList();
	}

	final void onNearbyFailed(){

		showToast(ErrorMessages.describeCode(resultInfo.errorCode));
	}

	/**
	 * Copies one row's coordinates and name into the fields sendLocation reads.
	 */
	private void	loadSelectedPoint(int position){
		selectedLongitude = points.get(position).longitude;
		selectedLatitude = points.get(position).latitude;
		selectedPoi = points.get(position).name;
	}

	private void refreshList() {
		adapter.notifyDataSetChanged();
	}


	private void sendLocation() {
		// Builds a 240 by 240 static map image at zoom 14, using longitude first; for example,
		// longitude 121.47 and latitude 31.23 give markers=121.47,31.23.
		Uri uri = Uri.parse("http://api.map.baidu.com/staticimage")
				.buildUpon()
				.appendQueryParameter("width", "240")
				.appendQueryParameter("height", "240")
				.appendQueryParameter("zoom", "14")
				.appendQueryParameter("markers", selectedLongitude+","+selectedLatitude)
				.appendQueryParameter("center", selectedLongitude+","+selectedLatitude)
				.build();
		// LocationMessage.obtain takes latitude before longitude, the reverse of the image URL
		// order.
		message = LocationMessage.obtain(selectedLatitude, selectedLongitude,selectedPoi,uri);

		// When the callback is null (already used or cleared), nothing is sent, and the caller
		// still finishes the screen.
		if (LocationCallbackHolder.getInstance().getCallback() == null)
			return;

		if (message != null)
			LocationCallbackHolder.getInstance().getCallback().onSuccess(message);
		else
			LocationCallbackHolder.getInstance().getCallback().onFailure("发送位置失败");

		// Cleared after one use so the same callback is never invoked twice.
		LocationCallbackHolder.getInstance().setCallback(null);
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.relLeft:
				this.finishActivity();
				break;
			// Sends and then closes the screen, whether or not a callback was present.
			case R.id.relRight:
				//发送位置
				this.sendLocation();
				this.finishActivity();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		this.initLocation();
		this.centerMapOnLocation();

	}

	@Override
	protected void onDestroy() {
		this.stopLocation();

		// Clears the callback when the screen closes, so leaving without sending leaves no stale
		// callback for the next request.
		LocationCallbackHolder.getInstance().setCallback(null);
		super.onDestroy();
	}

	// 定位

	private class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Every fix overwrites the shared coordinates, not only the first one.
			latitude = location.getLatitude();
			longitude = location.getLongitude();

			// Only the first fix that passes isValidLocation centres the map at zoom 14, shows the
			// centre image and the marker, and requests nearby places.
			if(PhoneValidator.isValidLocation(longitude, latitude) && !located){
				GeoPoint newPoint = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
				mapController.setCenter(newPoint);
				mapController.setZoom(14);
				centerImage.setVisibility(View.VISIBLE);
				located = true;
				showCenterOverlay();
				requestNearby();
			}


		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}

	}

	private class SendLocationOverlay extends ItemizedOverlay {
		public SendLocationOverlay(Drawable paramDrawable,
									 MapView paramMapView) {
			super(paramDrawable, paramMapView);

		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Clears every flag and then sets the tapped row's flag, so exactly one row is marked as
		// selected.
		for(int j = 0; j < points.size();j++){

			points.get(j).selected = false;
		}

		points.get(position).selected = true;

		this.refreshList();

		// Recentres the map on the tapped place and makes it the point that sendLocation will
		// send.
		GeoPoint pt = new GeoPoint((int)(points.get(position).latitude * 1e6),(int)(points.get(position).longitude * 1e6));
		mapController.setCenter(pt);

		this.loadSelectedPoint(position);

	}

}
