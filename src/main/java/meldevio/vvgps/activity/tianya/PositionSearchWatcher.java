package meldevio.vvgps.activity.tianya;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Narrows the position list to the entries containing the typed text, after every change of the
 * city-name input.
 */
class PositionSearchWatcher implements TextWatcher
{
	final TianYaThemeSetPositionActivity activity;

	PositionSearchWatcher(TianYaThemeSetPositionActivity activity) {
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
		activity.filterPositions();
	}
}
