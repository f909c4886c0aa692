/*
 * Test screen whose layout has a single take-photo button wired to TakePicClickListener, which
 * receives this activity. The other base-class hooks are left empty, and onCreate only defers to
 * the base class.
 */
package meldevio.vvgps.activity.tianya;

import android.os.Bundle;
import android.widget.Button;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVBaseActivity;

public class TestTakePicActivity extends VVBaseActivity {

	@Override
	protected void initData() {
		this.setContentView(R.layout.activity_testtakepic);
	}

	@Override
	protected void findViews() {
		((Button) findViewById(R.id.btn_takephoto)).setOnClickListener(new TakePicClickListener(this));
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
