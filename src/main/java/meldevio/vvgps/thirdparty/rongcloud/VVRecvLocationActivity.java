/*
 * Shows a location received in chat and can start navigation to it. After super.onCreate,
 * centerMapOnLocation reads the LocationMessage from the "location" extra, centres the map on it
 * at zoom 14, and adds a marker and a popup showing the place name. The goto button calls
 * openNavigation, which asks Baidu Maps for a route from LocationUploader's coordinates to that
 * same point. When Baidu Maps cannot navigate, a dialog wired to NaviConfirmListener and
 * NaviCancelListener appears. The back area finishes the screen.
 */
package meldevio.vvgps.thirdparty.rongcloud;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import io.rong.message.LocationMessage;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVMapActivity;
import meldevio.vvgps.location.LocationUploader;

public class VVRecvLocationActivity extends VVMapActivity implements android.view.View.OnClickListener{
	// layout
	private RelativeLayout leftLayout;
	private TextView titleView;

	private TextView gotoButton;

	// data
	private double longitude;
	/**
	 * Set once from the message and reused by openNavigation as the route's end point.
	 */
	private double latitude;

	private String  poi;

	/**
	 * Loaded from the intent; it must be present before centerMapOnLocation reads its coordinates.
	 */
	private LocationMessage message = null;


	// other
	private RecvLocationOverlay overlay = null;


	/**
	 * Popup holding the place name, pinned above the marker.
	 */
	private View popupView = null;
	private TextView addressView = null;
	@Override
	protected void initData() {
		setContentView(R.layout.activity_vvrecvlocation);
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("位置信息");
		gotoButton = (TextView) findViewById(R.id.btn_vvrecvlocation_goto);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		gotoButton.setOnClickListener(this);
	}

	@Override
	protected void initExtras() {
		this.mapView = (MapView)findViewById(R.id.sendlocation_mapview);

	}

	public void centerMapOnLocation() {

		// The extra stays in the intent, so a screen recreated with the same intent reads it again.
		if(getIntent().hasExtra("location")){
			message = getIntent().getParcelableExtra("location");
		}

		// Precondition: the intent carries a "location" extra, because message is dereferenced
		// here without a check.
		latitude = message.getLat();
		longitude = message.getLng();
		poi =  message.getPoi();

		// GeoPoint takes microdegree integers; for example, 31.230416 becomes 31230416, with the
		// cast truncating toward zero.
		GeoPoint pt = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
		this.mapController.setCenter(pt);
		this.mapController.setZoom(14);

		// A new overlay is added on every call, and removeAll makes sure it holds only the single
		// item added next.
		overlay = new RecvLocationOverlay(getResources().getDrawable(R.drawable.send_center), mapView);
		mapView.getOverlays().add(overlay);
		overlay.removeAll();
		OverlayItem item = new OverlayItem(pt, null, null);
		// An anchor of 0.5, 0.5 centres the marker icon on the point.
		item.setAnchor(0.5f, 0.5f);
		overlay.addItem(item);
		mapView.refresh();



		popupView = LayoutInflater.from(this).inflate(R.layout.popup_address, null);

		addressView = (TextView)popupView.findViewById(R.id.tv_trackfriendpop_notice);
		addressView.setText(poi);
		// The popup is added first without a geo point, then updateViewLayout pins it to pt with
		// an offset of 0 and -100.
		mapView.addView(popupView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT,null,17));
		mapView.updateViewLayout(popupView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT,pt,
				0, -100,17));


	}

	public void openNavigation(){

		// The route starts from LocationUploader's stored coordinates, converted to microdegrees
		// the same way as the end point.
		double locLongitude = LocationUploader.getInstance().getLongitude();
		double locLatitude = LocationUploader.getInstance().getLatitude();

		GeoPoint startPt = new GeoPoint((int)(locLatitude * 1e6),(int)(locLongitude * 1e6));

		GeoPoint endPt = new GeoPoint((int)(latitude * 1e6),(int)(longitude * 1e6));

		NaviPara para = new NaviPara();
		para.startPoint = startPt;
		para.startName = "从这里开始";
		para.endPoint = endPt;
		para.endName = "到这里结束";

		try {
			// The catch shows that this throws BaiduMapAppNotSupportNaviException when navigation
			// is unavailable; the dialog then lets the user get Baidu Maps or cancel.
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			showMessageDialog("提示", "您尚未安装百度地图或百度地图版本过低，请下载最新的百度地图", "确认", new NaviConfirmListener(this), "取消", new NaviCancelListener(this), null);
		}

	}

	@Override
	public void onClick(View v) {
		// The back area closes the screen, and the goto button starts navigation; any other view
		// is ignored.
		switch (v.getId()) {
			case R.id.relLeft:
				this.finishActivity();
				break;

			case R.id.btn_vvrecvlocation_goto: {
				this.openNavigation();
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs after super.onCreate because it uses mapView and mapController.
		this.centerMapOnLocation();

	}


	/**
	 * Adds nothing to ItemizedOverlay; it exists only to give a concrete overlay type for the
	 * marker.
	 */
	private class RecvLocationOverlay extends ItemizedOverlay {
		public RecvLocationOverlay(Drawable paramDrawable,
								   MapView paramMapView) {
			super(paramDrawable, paramMapView);

		}
	}
}
