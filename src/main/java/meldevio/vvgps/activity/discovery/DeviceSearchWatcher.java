package meldevio.vvgps.activity.discovery;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the loaded devices again on every change of the search box.
 */
class DeviceSearchWatcher implements TextWatcher {
	final MyDeviceListActivity activity;

	DeviceSearchWatcher(MyDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.refreshList();
	}
}
