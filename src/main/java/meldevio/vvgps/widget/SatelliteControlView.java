package meldevio.vvgps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.MapView;

/**
 * A button over a map that switches it between the satellite and the normal view. Its text names
 * the view a click switches to.
 */
public class SatelliteControlView extends Button {

	private MapView mapView;

	public SatelliteControlView(Context context) {
		super(context);
		setOnClickListener(new SatelliteClickListener());
	}

	public SatelliteControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new SatelliteClickListener());
	}

	public void setMap(MapView mapView) {
		this.mapView = mapView;
		showState();
	}

	private void showState() {
		setText(mapView.isSatellite() ? "平面" : "卫星");
	}

	private class SatelliteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mapView.setSatellite(!mapView.isSatellite());
			showState();
		}
	}
}
