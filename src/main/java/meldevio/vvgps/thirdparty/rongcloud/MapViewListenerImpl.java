/*
 * Map listener for VVSendLocationActivity. Only the end of a map move does anything: it copies the
 * map centre into the activity's coordinates and asks for nearby places there.
 */
package meldevio.vvgps.thirdparty.rongcloud;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

class MapViewListenerImpl implements MKMapViewListener {

    final VVSendLocationActivity activity;

    MapViewListenerImpl(VVSendLocationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGetCurrentMap(Bitmap b) {

    }

    @Override
    public void onMapAnimationFinish() {

    }

    @Override
    public void onClickMapPoi(MapPoi mapPoiInfo) {

    }

    @Override
    public void onMapLoadFinish() {

    }


    @Override
    public void onMapMoveFinish() {

        // Map centre values are in microdegrees, so dividing by 1E6 gives degrees; for example,
        // 121473700 becomes 121.4737.
        activity.longitude = activity.mapView.getMapCenter().getLongitudeE6() / 1E6;
        activity.latitude = activity.mapView.getMapCenter().getLatitudeE6() / 1E6;

        activity.requestNearby();
    }
}
