/*
 * Click handler for one row of the clock list, holding the row position given at construction. It
 * writes that position to the activity's selectedIndex and then calls sendSelectedClock.
 */
package meldevio.vvgps.activity.discovery;

import android.view.View;

class WatchClockItemClickListener implements View.OnClickListener {
	
	final WatchClockListActivity.ClockListAdapter adapter;
	private final int position;

	WatchClockItemClickListener(WatchClockListActivity.ClockListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		this.adapter.activity.selectedIndex = this.position;
		this.adapter.activity.sendSelectedClock();
	}
}
