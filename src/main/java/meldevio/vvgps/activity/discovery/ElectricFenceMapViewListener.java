package meldevio.vvgps.activity.discovery;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

/**
 * Loads the fence once the map has loaded, and moves the fence centre to the map centre after
 * every drag. The other callbacks do nothing here.
 */
class ElectricFenceMapViewListener implements MKMapViewListener {

	final ElectricFenceActivity activity;

	ElectricFenceMapViewListener(ElectricFenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapMoveFinish() {
		// Before the fence reply there is no fence to move.
		if (activity.fenceConfig != null) {
			activity.readMapCenter();
			activity.redrawFence();
		}
	}

	@Override
	public void onClickMapPoi(MapPoi mapPoiInfo) {
	}

	@Override
	public void onGetCurrentMap(Bitmap b) {
	}

	@Override
	public void onMapAnimationFinish() {
	}

	@Override
	public void onMapLoadFinish() {
		// The fence is requested only for the first load.
		if (!activity.initialized) {
			activity.initialized = true;
			activity.loadFence();
		}
	}
}
