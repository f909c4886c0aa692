package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;

/**
 * Only sets its layout; every other setup hook is empty.
 */
public class VVFriendHomePageActivity extends VVBaseActivity {

	@Override
	protected void initData() {
		setContentView(R.layout.activity_vvfriendhomepage);
	}

	@Override
	protected void findViews() {
		
	}

	@Override
	protected void setListeners() {
		
	}

	@Override
	protected void initMapManager() {
		
	}

	@Override
	protected void initExtras() {
		
	}

	@Override
	protected void initMapView() {
		
	}

}
