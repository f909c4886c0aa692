/*
 * Removes one picked image, at its grid position, from SelectionState under the
 * SelectionState.class lock, and then redraws the grid.
 */
package meldevio.vvgps.activity.tianya;

import android.view.View;

import meldevio.vvgps.thirdparty.imageloader.CacheDirectory;
import meldevio.vvgps.thirdparty.imageloader.SelectionState;

class TestLaunchImageRemoveClickListener implements
		View.OnClickListener {
	final TestLaunchThemeActivity.ImageGridAdapter holder;
	private final int position;
	TestLaunchImageRemoveClickListener(TestLaunchThemeActivity.ImageGridAdapter holder,int position){
		this.holder = holder;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		synchronized (SelectionState.class) {
            // Removing the only path resets both lists and the count and clears the cache
            // directory. Otherwise the bitmap and path at position go and selectedCount drops by
            // one: with 3 images, removing position 1 shifts index 2 to 1.
            if(SelectionState.selectedPaths.size() == 1){
                SelectionState.allImages.clear();
                SelectionState.selectedPaths.clear();
                SelectionState.selectedCount = 0;
                CacheDirectory.clearCache();
            }else{
                SelectionState.allImages.remove(position);
                SelectionState.selectedPaths.remove(position);
                SelectionState.selectedCount--;
            }
        }

        holder.activity.adapter.notifyDataSetChanged();
	}

}
