package meldevio.vvgps.activity.discovery;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

/**
 * Map events of the group-member map. The markers are redrawn from the timer's replies, so no
 * map event needs any work here.
 */
class MapViewEventListener implements MKMapViewListener {

    final VVMonitorFriendActivity activity;

    MapViewEventListener(VVMonitorFriendActivity activity){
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

    }
}
