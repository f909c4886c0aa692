/*
 * Opens a screen for a tapped cell of the image grid. The cell just past the last loaded bitmap
 * opens the image directory list, and any other cell opens the single-image view for its position.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import meldevio.vvgps.thirdparty.imageloader.IL_ImageDirListActivity;
import meldevio.vvgps.thirdparty.imageloader.IL_ImageDisplayActivity;
import meldevio.vvgps.thirdparty.imageloader.SelectionState;

class ImageItemClickListener implements
		AdapterView.OnItemClickListener {
	final TestLaunchThemeActivity activity;
	ImageItemClickListener(TestLaunchThemeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Only the extra trailing cell has position equal to allImages.size(). With 3 bitmaps,
		// position 3 opens the directory list, and positions 0 to 2 open the display view with
		// that index under "ID".
		if(position == SelectionState.allImages.size()){
            Intent i = new Intent(activity, IL_ImageDirListActivity.class);
            activity.startActivity(i);
        }else{
            Intent i = new Intent(activity, IL_ImageDisplayActivity.class);
            i.putExtra("ID", position);
            activity.startActivity(i);
        }
		
	}

}
