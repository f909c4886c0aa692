/*
 * Shows a device's circular alarm zone on a Baidu map and lets the user move its centre, change
 * its radius, pick an entry or exit alarm, save it and switch it on or off. onCreate reads the
 * device point, device id and icon from the intent and the user's point from the stored location.
 * It then builds the overlays and fill symbol and registers the map listener. loadFence, saveFence
 * and fetchFenceStatus send requests whose listeners are given this activity, while refreshUi,
 * showSetFenceDialog, onFenceSaved and onCenterHidden update the shared fenceConfig and the views.
 * resultStatus records the last action and is returned to the caller with result code 666 when the
 * screen is left.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.R;
import meldevio.vvgps.base.VVMapActivity;
import meldevio.vvgps.util2.UserInfo;
import meldevio.vvgps.model.ErrorMessages;
import meldevio.vvgps.model.GeoPoint2;
import meldevio.vvgps.model.ZoneRecord;
import meldevio.vvgps.net.CookieJsonRequest;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.widget.CustomDialog;
import meldevio.vvgps.widget.CustomDialog.DialogBuilder;
import meldevio.vvgps.widget.ToastUtil;

public class ElectricFenceActivity extends VVMapActivity implements View.OnClickListener{
	
	private RelativeLayout leftLayout;
	private TextView titleText = null;
	private RelativeLayout rightLayout;
	private Button rightButton;
	
	private SeekBar radiusBar = null;
	private TextView radiusText;
	private TextView fenceInfoText = null;
	
	private GraphicsOverlay graphicsOverlay = null;
	private ItemizedOverlay itemOverlay = null;
	private Geometry geometry = null;
	private Graphic graphic = null;
	private Symbol symbol = null;
	private Symbol.Color strokeColor = null;
	private Symbol.Color fillColor = null;
	private Drawable myIcon = null;
	private Drawable deviceIcon = null;

	GeoPoint2 devicePoint = null;
	private GeoPoint2 peoplePoint = null;
	/**
	 * Current fence: centre in degrees, radius, alarm type, enabled flag and id. Every click
	 * handler and UI method here dereferences it, so it has to be assigned before they run.
	 */
	ZoneRecord fenceConfig = null;
	boolean initialized = false;
	CustomDialog dialog2 = null;
	private DialogBuilder dialogBuilder2 = null;
	
	private RelativeLayout efenceSaveLayout;
	private RelativeLayout centerLayout;
	private TextView inFenceText;
	private TextView outFenceText;
	private TextView peopleCenterText;
	private TextView deviceCenterText;
	private Button saveButton;
	private Button efenceCenterBtn;
	
	private String deviceIdText = "";
	private int deviceIconIndex = 1;//默认为首个图标
	
	/*-1表示未操作
	 *1表示设置了识别圈 
	 *2表示停用识别圈 
	 *3表示启用识别圈
	 */
	int resultStatus = -1;
	
	/**
	 * Given this activity; centerMapOnLocation registers it with the map.
	 */
	MKMapViewListener mapViewListener = new ElectricFenceMapViewListener(this);
	
	
	@Override
	protected void initData() {
		setContentView(R.layout.activity_electricfence);
		
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText("设置识别圈");
        
        rightButton = (Button) findViewById(R.id.btnRight);
        rightLayout = (RelativeLayout) findViewById(R.id.relRight);
        
        radiusBar = (SeekBar) findViewById(R.id.seekbar_electricfence_radiusbar);
        radiusBar.setProgress(0);
        // Progress 0 to 4900 maps to a radius of 100 to 5000 m through the +100 offset used by
        // FenceSeekListener and refreshUi.
        radiusBar.setMax(4900);
        radiusText = (TextView) findViewById(R.id.tv_electricfence_radius);
        fenceInfoText = (TextView) findViewById(R.id.tv_electricfence_fenceinfo);
        
        efenceSaveLayout = (RelativeLayout) findViewById(R.id.rel_electricfence_save);
        centerLayout = (RelativeLayout) findViewById(R.id.rel_electricfence_center);
        inFenceText = (TextView) findViewById(R.id.tvInFence);
        outFenceText = (TextView) findViewById(R.id.tvOutFence);
        peopleCenterText = (TextView) findViewById(R.id.tvPeopleCenter);
        deviceCenterText = (TextView) findViewById(R.id.tvDeviceCenter);
        saveButton = (Button) findViewById(R.id.btn_efence_save);
        efenceCenterBtn = (Button) findViewById(R.id.btn_efence_center);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		radiusBar.setOnSeekBarChangeListener(new FenceSeekListener());
		
		inFenceText.setOnClickListener(this);
        outFenceText.setOnClickListener(this);
        peopleCenterText.setOnClickListener(this);
        deviceCenterText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        efenceCenterBtn.setOnClickListener(this);
	}

	@Override
	protected void initExtras() {
        // mapView is assigned only here, and centerMapOnLocation relies on it, so that method has
        // to run after this one.
        mapView = (MapView) findViewById(R.id.elecfenceView);
	}
    
	public void centerMapOnLocation() {
		myIcon = getResources().getDrawable(R.drawable.icon_myself_gps);
        // The cast binds to density alone, so the size is the truncated density times 30: density
        // 2.0 gives 60 px, and 1.5 gives 30 px.
        myIcon = PhoneValidator.resizeDrawable(myIcon, (int)density*30,(int)density*30);
        
        int resId = PhoneValidator.getDeviceIconRes(deviceIconIndex,3);
        deviceIcon = this.getResources().getDrawable(resId);
        deviceIcon = PhoneValidator.createMarkerIcon(deviceIcon, (int)density*30,(int)density*30, deviceIconIndex, 50, false);

        // The graphics overlay holds the fence circle and the itemized overlay holds the device
        // and user markers; redrawFence clears and refills both.
        graphicsOverlay = new GraphicsOverlay(mapView);
        mapView.getOverlays().add(graphicsOverlay);
        
        itemOverlay = new ItemizedOverlay(myIcon, mapView);
        mapView.getOverlays().add(itemOverlay);
        
        symbol = new Symbol();
        // Color is an inner class of Symbol, so it is created through the symbol instance.
        strokeColor = symbol.new Color();
        strokeColor.red = 255;
        strokeColor.green = 0;
        strokeColor.blue = 0;
        strokeColor.alpha = 255;
        
        fillColor = symbol.new Color();
        fillColor.red = 248;
        fillColor.green = 126;
        fillColor.blue = 46;
        // An alpha of 100 out of 255 keeps the orange fill see-through, so the map under the fence
        // stays visible.
        fillColor.alpha = 100;

        // Opaque red outline, 3 wide, drawn around the translucent fill.
        Symbol.Stroke stroke = new Symbol.Stroke(3, strokeColor);
        symbol.setSurface(fillColor, 1, 3, stroke);

        mapView.refresh();
        mapView.regMapViewListener(mapManager, mapViewListener);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads only the intent and the stored location and touches no views, so it can run before
		// super.onCreate; the points are then ready for centerMapOnLocation and later redraws.
		readIntentExtras();
		super.onCreate(savedInstanceState);
	    centerMapOnLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void readIntentExtras() {
		Intent intent = getIntent();
		if (intent.hasExtra("devicepoint")) {
			devicePoint = (GeoPoint2) intent.getSerializableExtra("devicepoint");
		} else {
			// Without a device point, the device marker is placed at the user's own location.
			// Like the point EditDeviceActivity passes, it keeps the longitude in latitude and
			// the latitude in longitude; redrawFence and the centre buttons read it that way.
			devicePoint = new GeoPoint2();
			devicePoint.latitude = UserInfo.getInstance().getLocation().longitude;
			devicePoint.longitude = UserInfo.getInstance().getLocation().latitude;
		}
		
		if (intent.hasExtra("deviceid")) {
			deviceIdText = intent.getStringExtra("deviceid");
		}
		
		if (intent.hasExtra("deviceicon")) {
			deviceIconIndex = intent.getIntExtra("deviceicon",1);
		}
		
		peoplePoint=new GeoPoint2();
		// Stored crosswise like devicePoint.
		peoplePoint.latitude = UserInfo.getInstance().getLocation().longitude;
		peoplePoint.longitude = UserInfo.getInstance().getLocation().latitude;
	}
	
	/**
	 * Only sets the result; both callers finish the activity right after.
	 */
	public void setResultAndReturn() {
		Intent intent = new Intent();
        intent.putExtra("efence_status", resultStatus);
        setResult(666, intent);
	}
	
	public void loadFence() {
        String url = ApiUrls.getFenceByDevice(deviceIdText);
        CookieJsonRequest featchFenceRequest = new CookieJsonRequest(0, url, null, new ElectricFenceResponseListener(this), new ElectricFenceErrorListener(this));
        sendRequestWithDefaults(featchFenceRequest);
    }
	
	public void saveFence() {
        // Centre longitude comes first: a centre at 116.4, 39.9 with radius 500 gives
        // "116.4,39.9,500.0", since the radius is a double.
        String zoneInfo = fenceConfig.centerLongitude+","+fenceConfig.centerLatitude+","+fenceConfig.radius;
        String url = ApiUrls.saveFence(deviceIdText, zoneInfo, String.valueOf(fenceConfig.alarmType));
        CookieJsonRequest request = new CookieJsonRequest(0, url, null, new ElectricFenceCheckResponseListener(this), new ElectricFenceCheckErrorListener(this));
        sendRequestWithDefaults(request);
    }
	
	public void fetchFenceStatus() {
		  // Uses the id of the loaded fence record, so a fence must already have come from the
		  // server.
		  String url = ApiUrls.getFenceStatus(String.valueOf(fenceConfig.id));
		  CookieJsonRequest request = new CookieJsonRequest(0, url, null, new ElectricFenceQueryResponseListener(this), new ElectricFenceQueryErrorListener(this));
          sendRequestWithDefaults(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			// Like the back key, the title-bar back hands the fence status to the caller.
			setResultAndReturn();
			finishActivity();
			break;
		case R.id.relRight:
			// The title button does not toggle locally; it queries the server first. Its text
			// follows fenceConfig.enabled through updateToggleText.
			fetchFenceStatus();
			break;
		case R.id.tvInFence:
			// 1 selects the entry alarm and 0 the exit alarm, as updateFenceInfo labels them;
			// either choice is saved at once.
			fenceConfig.alarmType = 1;
			saveFence();
			break;
		case R.id.tvOutFence:
			fenceConfig.alarmType = 0;
			saveFence();
			break;
		case R.id.tvPeopleCenter:
			// Moves the centre only locally on the map; nothing is sent until an alarm type is
			// chosen and saved.
			fenceConfig.centerLongitude = peoplePoint.latitude;
			fenceConfig.centerLatitude = peoplePoint.longitude;
			centerMap();
			redrawFence();
			centerLayout.setVisibility(View.GONE);
			break;
		case R.id.tvDeviceCenter:
			fenceConfig.centerLongitude = devicePoint.latitude;
			fenceConfig.centerLatitude = devicePoint.longitude;
			centerMap();
			redrawFence();
			centerLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_efence_center:
			// Shows or hides the centre-choice panel; picking a centre option also hides it.
			if (View.GONE == centerLayout.getVisibility()) 
				centerLayout.setVisibility(View.VISIBLE);
			else 
				centerLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_efence_save:
			if(View.GONE == efenceSaveLayout.getVisibility())
				efenceSaveLayout.setVisibility(View.VISIBLE);
			else
				efenceSaveLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			setResultAndReturn();
			finishActivity();
			return true;
		}
		// Back stores the result before finishing; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	final void refreshUi() {
		// Clamping first keeps setProgress non-negative: a radius of 50 becomes 100 with progress
		// 0, and a radius of 500 gives progress 400 and the label "500m".
		if (fenceConfig.radius < 100)
			fenceConfig.radius = 100;
		radiusText.setText(String.valueOf((int)fenceConfig.radius)+"m");
		radiusBar.setProgress((int)(fenceConfig.radius - 100));
		moveMapToFence();
        updateFenceInfo();
        updateToggleText();
		redrawFence();
	}

	final void showSetFenceDialog() {
		// A nonzero error code means the fetch failed, and the user is told to reopen the screen.
		// Zero means the device has no fence yet, so the current values are drawn and resultStatus
		// becomes 1.
		if (resultInfo.errorCode != 0) {
			dialogBuilder2 = new DialogBuilder(this);
            dialogBuilder2.setMessage("获取识别圈失败，请重新进入!");
            dialogBuilder2.setPositiveButton("确认", new ElectricFenceDismissListener(this));
            dialog2 = dialogBuilder2.create();
            dialog2.show();
		} else {
			dialogBuilder2 = new DialogBuilder(this);
            dialogBuilder2.setMessage("尚未设置识别圈，请设置");
            dialogBuilder2.setPositiveButton("确认", new ElectricFenceCancelListener(this));
            dialog2 = dialogBuilder2.create();
            dialog2.show();
            fenceInfoText.setText("尚未设置识别圈");
            resultStatus = 1;
			radiusText.setText(String.valueOf((int)fenceConfig.radius) + "m");
            radiusBar.setProgress((int)(fenceConfig.radius - 100));
            moveMapToFence();
    		redrawFence();
		}
	}

	final void onFenceSaved() {
		ToastUtil.show(this, "设置识别圈成功!");
		// Hides the alarm-type panel once the save succeeds.
		efenceSaveLayout.setVisibility(View.GONE);
		updateFenceInfo();
        updateToggleText();
	}

	final void onFenceSaveFailed() {
		showToast(ErrorMessages.describeCode(resultInfo.errorCode) + ",提交识别圈失败！");
	}

	/**
	 * Flips enabled locally, sets resultStatus to 2 or 3 and refreshes the info text and toggle
	 * label.
	 */
	final void onCenterHidden() {
		centerLayout.setVisibility(View.GONE);
		toggleFence();
		updateFenceInfo();
	}

	final void onOperationFailed() {
		showToast(ErrorMessages.describeCode(resultInfo.errorCode) + ",操作识别圈失败！");
	}
	
	final void readMapCenter() {
		// Converts E6 integers to degrees, e.g. 39915000 becomes 39.915.
		fenceConfig.centerLongitude = mapView.getMapCenter().getLongitudeE6() / 1E6;
		fenceConfig.centerLatitude = mapView.getMapCenter().getLatitudeE6() / 1E6;
	}
	
	private void moveMapToFence() {
		// GeoPoint takes latitude first, in E6 units: 39.915 becomes 39915000. The zoom is reset
		// to 13 here, whereas centerMap keeps the current zoom.
		GeoPoint point = new GeoPoint((int)(fenceConfig.centerLatitude * 1E6), (int)(fenceConfig.centerLongitude * 1E6));
        mapController.setCenter(point);
        mapController.setZoom(13.0f);
	}
	
	/**
	 * Recentres without changing the zoom level, so a user's zoom survives a change of centre.
	 */
	private void centerMap() {
		GeoPoint point = new GeoPoint((int)(fenceConfig.centerLatitude * 1E6), (int)(fenceConfig.centerLongitude * 1E6));
        mapController.setCenter(point);
	}
	
	private void updateToggleText() {
		if (1 == fenceConfig.enabled) {
			rightButton.setText("关闭");
		} else {
			rightButton.setText("启动");
		}
	}

	private void toggleFence() {
		if (1 == fenceConfig.enabled) {
			fenceConfig.enabled = 0;
			resultStatus = 2;
			ToastUtil.show(this, "关闭识别圈成功!");
		} else {
			fenceConfig.enabled = 1;
			resultStatus = 3;
			ToastUtil.show(this, "开启识别圈成功!");
		}
		updateToggleText();
	}
	
	/**
	 * For example, enabled 1, alarmType 0 and radius 500 show "出识别圈报警已开启，半径: 500m"; when disabled,
	 * the radius is not shown.
	 */
	private void updateFenceInfo() {
        String alarmTypeDesc = (1 == fenceConfig.alarmType) ? "进识别圈报警" : "出识别圈报警";
        if (1 == fenceConfig.enabled) {
        	fenceInfoText.setText(alarmTypeDesc + "已开启" + "，半径: " + (int)fenceConfig.radius + "m");
        	
        } else {
        	fenceInfoText.setText("识别圈已关闭");
        	
        }        
	}
	
	final void redrawFence() {
		// Both overlays are emptied first, so each call leaves one circle and at most two markers
		// instead of piling up on every seek-bar step.
		itemOverlay.removeAll();
        graphicsOverlay.removeAll();
		
		GeoPoint point = new GeoPoint((int)(fenceConfig.centerLatitude * 1E6), (int)(fenceConfig.centerLongitude * 1E6));
        geometry = new Geometry();
        // The radius is truncated to a whole number, e.g. 250.7 draws as 250.
        geometry.setCircle(point, (int)fenceConfig.radius);

        graphic = new Graphic(geometry, symbol);
        graphicsOverlay.setData(graphic);
        
        GeoPoint point2 = new GeoPoint((int)(devicePoint.longitude * 1E6), (int)(devicePoint.latitude * 1E6));
        OverlayItem item = new OverlayItem(point2, "", "");
        item.setMarker(deviceIcon);
        itemOverlay.addItem(item);

        if (peoplePoint != null) {
            GeoPoint point3 = new GeoPoint((int)(peoplePoint.longitude * 1E6), (int)(peoplePoint.latitude * 1E6));
            OverlayItem item2 = new OverlayItem(point3, "", "");
            // Centres the user icon on its location; the device marker keeps its default anchor.
            item2.setAnchor(0.5f, 0.5f);
            item2.setMarker(myIcon);
            itemOverlay.addItem(item2);
        }
        
        mapView.refresh();
	}
	
	/**
	 * Any progress change, whether from the user or from setProgress in refreshUi and
	 * showSetFenceDialog, rewrites the radius and redraws at once.
	 */
	class FenceSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// the bar starts at the minimum radius of 100 m
			fenceConfig.radius = (double) (progress + 100);
			// For example, progress 400 gives a radius of 500 and the label "500m".
			radiusText.setText(String.valueOf((int)fenceConfig.radius) + "m");
			redrawFence();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}	
	}
}
