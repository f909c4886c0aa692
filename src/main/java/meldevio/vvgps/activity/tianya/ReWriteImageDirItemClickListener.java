/*
 * Handles taps on the rewrite screen's picture grid. Positions below
 * SelectionState.allImages.size() are loaded images, and the position equal to that size is the
 * extra cell.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import meldevio.vvgps.thirdparty.imageloader.IL_ImageDirListActivity;
import meldevio.vvgps.thirdparty.imageloader.IL_ImageDisplayActivity;
import meldevio.vvgps.thirdparty.imageloader.SelectionState;

class ReWriteImageDirItemClickListener implements AdapterView.OnItemClickListener
{
	final TianYaThemeReWriteActivity activity;

	ReWriteImageDirItemClickListener(TianYaThemeReWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// the cell after the last image opens the picker
		if (position == SelectionState.allImages.size()) {
			Intent intent = new Intent(activity, IL_ImageDirListActivity.class);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, IL_ImageDisplayActivity.class);
			// The tapped position is passed under "ID" as the image index. With 2 loaded images,
			// position 1 shows the second image and position 2 opens the picker instead.
			intent.putExtra("ID", position);
			activity.startActivity(intent);
		}
	}
}
