/*
 * Base for screens with a Baidu map: initMapManager takes the application's shared map manager,
 * and initMapView wires the controller, the MapManager helper and the satellite and zoom controls
 * and turns off rotation gestures. Once the base onCreate has run every hook, the map is centred
 * on the user's stored location at zoom 16. The map view also receives forwarded destroy and
 * instance-state calls.
 */
package meldevio.vvgps.base;

import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import meldevio.vvgps.R;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.model.GeoPoint2;
import meldevio.vvgps.util2.MapManager;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.widget.SatelliteControlView;
import meldevio.vvgps.widget.ZoomControlView;

/**
 * 具有地图的activity
 *
 */
public abstract class VVMapActivity extends VVBaseActivity {

	protected BMapManager       mapManager;
	public MapView              mapView;
	protected MapController     mapController;

	public MapManager           mapHelper;
	protected ZoomControlView   zoomControl;
	protected SatelliteControlView satelliteControl;

	/**
	 * Converts degrees to the integer micro-degrees GeoPoint takes, truncating, e.g. 22.5 becomes
	 * 22500000.
	 */
	private void centerMapOnLocation() {
		mapController.setZoom(16.0F);
		GeoPoint2 geoPoint = UserInfo.getInstance().getLocation();
		// GeoPoint takes latitude first; UserInfo keeps each coordinate under its own name.
		GeoPoint centerPoint = new GeoPoint((int) (geoPoint.latitude * 1E6),
				(int) (geoPoint.longitude * 1E6));
		mapController.setCenter(centerPoint);
	}

	@Override
	protected void initMapManager() {
		mapManager = ((MainApp) getApplication()).getMapManager();
	}

	@Override
	protected void initMapView() {

		// mapView must already be assigned by a subclass in initData or initExtras, which run
		// before this hook, and the layout must hold satelliteControl and zoomControl.
		mapView.setBuiltInZoomControls(false);
		mapController = mapView.getController();
		mapHelper = new MapManager(mapView, this);
		mapHelper.setMapController(mapController);

		satelliteControl = (SatelliteControlView) findViewById(R.id.satelliteControl);
		satelliteControl.setMap(mapView);

		zoomControl = (ZoomControlView) findViewById(R.id.zoomControl);
		zoomControl.setMap(mapView);

		mapController.setRotateWithTouchEventCenterEnabled(false);
		mapController.setRotationGesturesEnabled(false);
		mapController.setZoomWithTouchEventCenterEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		centerMapOnLocation();

	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the base dismisses dialogs and unregisters.
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

}
