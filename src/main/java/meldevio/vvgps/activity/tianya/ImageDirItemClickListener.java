/*
 * Handles taps on the publish screen's picture grid. Positions below
 * SelectionState.allImages.size() are loaded images, and the position equal to that size is the
 * extra cell.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;

import meldevio.vvgps.thirdparty.imageloader.IL_ImageDirListActivity;
import meldevio.vvgps.thirdparty.imageloader.IL_ImageDisplayActivity;
import meldevio.vvgps.thirdparty.imageloader.SelectionState;

class ImageDirItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final TianYaThemePublishNewActivity activity;

	ImageDirItemClickListener(TianYaThemePublishNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id) {
		// the cell after the last image opens the picker
		if (position == SelectionState.allImages.size()) {
			Intent intent = new Intent(activity, IL_ImageDirListActivity.class);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, IL_ImageDisplayActivity.class);
			// The tapped position is passed under "ID" as the image index. With 3 loaded images,
			// position 2 shows the third image and position 3 opens the picker instead.
			intent.putExtra("ID", position);
			activity.startActivity(intent);
		}
	}
}
