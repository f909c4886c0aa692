package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;

/**
 * Only sets its layout; every other setup hook is empty.
 */
public class VVFriendHomePageActivity extends VVBaseActivity {

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_vvfriendhomepage);
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	protected void showData() {
		
	}

}
