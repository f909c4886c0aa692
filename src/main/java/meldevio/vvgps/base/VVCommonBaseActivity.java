/*
 * Minimal activity base with no network or dialog helpers; it registers with AppExitHelper before
 * super.onCreate, removes itself after super.onDestroy, and stores the default display and its
 * density for subclasses.
 */
package meldevio.vvgps.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import meldevio.vvgps.app.AppExitHelper;

public class VVCommonBaseActivity extends Activity {

	@SuppressWarnings("deprecation")
	protected Display display;
	protected double  density;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppExitHelper.addActivity(this);
		super.onCreate(savedInstanceState);
		
		// Runs inside onCreate, so density is set before a subclass's onCreate continues past its
		// super call.
		initDisplay();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppExitHelper.removeActivity(this);
	}

	@SuppressWarnings("deprecation")
	protected void initDisplay() {
		display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		density = metrics.density;
	}

}
