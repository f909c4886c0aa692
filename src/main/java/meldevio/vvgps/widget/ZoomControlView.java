package meldevio.vvgps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapView;

/**
 * Zoom in and zoom out buttons laid over a map, in place of the map's built-in controls.
 */
public class ZoomControlView extends LinearLayout {

	private MapView mapView;

	public ZoomControlView(Context context) {
		super(context);
		addButtons(context);
	}

	public ZoomControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addButtons(context);
	}

	private void addButtons(Context context) {
		setOrientation(VERTICAL);

		Button zoomInButton = new Button(context);
		zoomInButton.setText("+");
		zoomInButton.setOnClickListener(new ZoomClickListener(true));
		addView(zoomInButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button zoomOutButton = new Button(context);
		zoomOutButton.setText("-");
		zoomOutButton.setOnClickListener(new ZoomClickListener(false));
		addView(zoomOutButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setMap(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * One zoom level per click; the map's controller keeps the level inside its range.
	 */
	private class ZoomClickListener implements View.OnClickListener {
		private final boolean zoomIn;

		ZoomClickListener(boolean zoomIn) {
			this.zoomIn = zoomIn;
		}

		@Override
		public void onClick(View v) {
			if (zoomIn) {
				mapView.getController().zoomIn();
			} else {
				mapView.getController().zoomOut();
			}
		}
	}
}
