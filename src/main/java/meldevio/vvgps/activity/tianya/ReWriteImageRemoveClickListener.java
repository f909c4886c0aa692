/*
 * Removes one picked image from the shared SelectionState lists when its delete button on the
 * rewrite screen is tapped, then refreshes that grid.
 */
package meldevio.vvgps.activity.tianya;

import android.view.View;

import meldevio.vvgps.thirdparty.imageloader.CacheDirectory;
import meldevio.vvgps.thirdparty.imageloader.SelectionState;

class ReWriteImageRemoveClickListener implements View.OnClickListener
{
	final TianYaThemeReWriteActivity.ReWritePicAdapter holder;

	ReWriteImageRemoveClickListener(TianYaThemeReWriteActivity.ReWritePicAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// Takes the same lock the image loader thread uses, so the lists and the count change
		// together.
		synchronized (SelectionState.class) {
			if (SelectionState.selectedPaths.size() == 1) {
				SelectionState.allImages.clear();
				SelectionState.selectedPaths.clear();
				SelectionState.selectedCount = 0;
				CacheDirectory.clearCache();
			} else {
				// The view tag holds the index. Both lists drop that same position, so they stay
				// aligned.
				SelectionState.allImages.remove(Integer.parseInt(String.valueOf(view.getTag())));
				SelectionState.selectedPaths.remove(Integer.parseInt(String.valueOf(view.getTag())));
				SelectionState.selectedCount--;
			}
		}

		holder.activity.picAdapter.notifyDataSetChanged();
	}
}
