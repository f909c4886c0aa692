/*
 * Draws a recorded track on a Baidu map view: a list of TrackPoint entries, each holding "lng,lat"
 * text, is turned into integer GeoPoints in millionths of a degree. drawLine is the main path: it
 * may pan the map toward the newest point drawn, then replaces the overlay's content with a
 * polyline built from the first count points. clearOverlay must run before drawLine, since it is
 * the only place the graphics overlay is created. calcDistance is a static great-circle helper
 * that does not depend on the map.
 */
package meldevio.vvgps.util2;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Display;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

import meldevio.vvgps.track.TrackPoint;

/**
 * 
 * 负责画图，定位等一些地图功能
 *
 */
public class MapManager {

    /**
     * Earth radius in kilometres, so calcDistance returns kilometres.
     */
    private static double earthRadius = 6378.137;

    public MapView mapView = null;

    public Activity activity = null;
    /**
     * Holds TrackPoint elements; it is the caller's list itself, stored by setLineList without
     * copying.
     */
    private List lineList = null;
    private MapController mapController = null;
    /**
     * Created by clearOverlay and then reused by drawLine and clearLine.
     */
    private GraphicsOverlay overlay = null;
    // 自定义图标
    private Drawable markerDrawable = null;

    private int screenWidth = 0;
    private int screenHeight = 0;
    private Display display = null;

    // 初始化
    public MapManager(MapView mapView, Activity activity) {
        if (mapView != null) {
            this.mapView = mapView;
        }
        if (activity != null) {
            this.activity = activity;
        }
    }

    private static double toRadians(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Haversine formula on a sphere. Example: (0,0) to (1,0): a is 0.017453 rad and b is 0, so s =
     * 2·asin(sin(0.0087265)) = 0.017453, and times 6378.137 that is about 111.32 km.
     */
    public static double calcDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);

        // The square root term is the haversine of the central angle; asin and the factor 2 turn
        // it back into an angle in radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                                                                          * Math.pow(Math.sin(b / 2), 2)));
        s *= earthRadius;

        return s;
    }

    /**
     * Uses the first count entries of lineList, so count must not exceed its size. Each latLng is
     * "lng,lat" text scaled to millionths and truncated, e.g. "116.4,39.9" gives latitude 39900000
     * and longitude 116400000.
     */
    private Graphic buildLine(int count) {
        Graphic g = null;
        Geometry geomL = null;
        Symbol symbol = null;

        GeoPoint[] lineGeoPoints = new GeoPoint[count];
        for (int index = 0; index < count; index++) {

            TrackPoint trackPoint = (TrackPoint) lineList.get(index);
            String latlng = trackPoint.getLatLng();
            // Each string is split twice, once for each coordinate; the text has to hold a comma
            // and two numbers, or parsing throws.
            Double longitude = Double.parseDouble(latlng.split(",")[0]);
            Double latitude = Double.parseDouble(latlng.split(",")[1]);
            longitude = longitude * 1E6;
            latitude = latitude * 1E6;
            int longInt = longitude.intValue();
            int latInt = latitude.intValue();
            GeoPoint geoPoint = new GeoPoint(latInt, longInt);
            lineGeoPoints[index] = geoPoint;
        }
        geomL = new Geometry();

        // 设置坐标点
        geomL.setPolyLine(lineGeoPoints);
        symbol = new Symbol();
        Symbol.Color lineColor = symbol.new Color();
        lineColor.red = 0;
        lineColor.green = 255;
        lineColor.blue = 0;
        lineColor.alpha = 150;
        // 设置画笔属性
        symbol.setLineSymbol(lineColor, 5);
        g = new Graphic(geomL, symbol);
        return g;
    }

    /**
     * Removes every overlay on the map, including ones not added here, then adds one empty
     * graphics overlay and redraws.
     */
    public void clearOverlay() {
        mapView.getOverlays().clear();
        overlay = new GraphicsOverlay(mapView);
        mapView.getOverlays().add(overlay);
        mapView.refresh();
    }

    public void setMapController(MapController mapController) {
        this.mapController = mapController;
    }

    /**
     * setLineList must have been called first; lineList starts null.
     */
    public void addLinePoint(TrackPoint trackPoint) {
        lineList.add(trackPoint);
    }

    // 根据传入的数量画线
    public boolean drawLine(int count) {
        // Returns false only for a count of 0, otherwise true. The steps run in this order: pan to
        // the last drawn point, handle the start point, empty the overlay, then set the new line
        // and refresh.
        boolean ret = false;

        if (count == 0) return ret;

        // 中心化
        centerOn(count);
        // 绘制起点
        showStartMarker();
        // 清除line
        clearLine();
        // 重新画
        overlay.setData(buildLine(count));
        // Without refresh, the new overlay data would not show until the map is next redrawn.
        mapView.refresh();
        ret = true;
        return ret;
    }

    /**
     * A null list is refused and logged, and the previous list is kept.
     */
    public boolean setLineList(List list) {
        boolean ret = true;

        if (list == null) {
            ret = false;
            Log.e("vvgps", "MyMapManager::setLineList() , list is null!");
        } else {
            lineList = list;
        }

        return ret;
    }

    public List<TrackPoint> getLineList() {
        if (lineList == null) {
            Log.e("vvgps", "MyMapManager::getLineList() , lineInfoList is null!");
        }
        return lineList;
    }

    /**
     * 中心化
     */
    public void centerOn(int count) {
        // 中心化
        display = activity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        GeoPoint centerPoint = null;
        // Uses the point at count - 1, the newest of the points being drawn, so count must be at
        // least 1 and no larger than the list size.
        TrackPoint trackPoint = (TrackPoint) lineList.get(count - 1);
        String latlng = trackPoint.getLatLng();
        Double longitude = Double.parseDouble(latlng.split(",")[0]);
        Double latitude = Double.parseDouble(latlng.split(",")[1]);
        longitude = longitude * 1E6;
        latitude = latitude * 1E6;
        centerPoint = new GeoPoint(latitude.intValue(), longitude.intValue());

        // 把经纬度变为本地坐标
        Projection proj = mapView.getProjection();
        // 目标屏幕坐标
        Point dstPoint = proj.toPixels(centerPoint, null);

        // 如果目标点在可视范围的中心，则不进行中心化
        if (dstPoint.x < screenWidth * 0.3
                || dstPoint.x > screenWidth * 0.7
                || dstPoint.y < screenHeight * 0.3
                || dstPoint.y > screenHeight * 0.7) {
            // The map pans only when the point lies outside the central box from 30% to 70% of
            // each screen side; on a 1080-pixel-wide screen, that means x below 324 or above 756.
            mapController.animateTo(centerPoint);
        }
    }

    public boolean showStartMarker() {
        boolean ret = false;

        // An empty list returns false before any point is read.
        if (lineList.size() == 0) {
            return ret;
        }

        TrackPoint startPoint = (TrackPoint) lineList.get(0);
        // 转换为GeoPoint
        String latlng = startPoint.getLatLng();
        Double longitude = Double.valueOf(latlng.split(",")[0]);
        Double latitude = Double.valueOf(latlng.split(",")[1]);

        // The cast truncates toward zero, giving the same millionth-degree integers as the
        // intValue conversion in buildLine.
        GeoPoint geoPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
        OverlayItem itemS = new OverlayItem(geoPoint, "start", "start");

        itemS.setMarker(markerDrawable);
        ret = true;
        return ret;
    }

    /**
     * Does nothing while overlay is still null, before clearOverlay has run.
     */
    public void clearLine() {
        if (overlay != null) {
            overlay.removeAll();
        }
    }
}
