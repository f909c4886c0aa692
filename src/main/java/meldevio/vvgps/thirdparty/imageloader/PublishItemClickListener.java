/*
 * Handles taps on the publish screen's image grid. A position equal to allImages.size() opens the
 * picker popup; any other position opens IL_ImageDisplayActivity with that index as the "ID"
 * extra. For example, with 3 images, position 3 opens the popup and positions 0 to 2 open the
 * display.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import meldevio.vvgps.activity.tianya.TianYaThemePublishNewActivity;

class PublishItemClickListener implements AdapterView.OnItemClickListener
{
	final TianYaThemePublishNewActivity activity;
	
	PublishItemClickListener(TianYaThemePublishNewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (position == SelectionState.allImages.size())
		{
			activity.new ImagePickerPopup(activity, activity.parentView);
		}
		else
		{
			Intent intent = new Intent(activity, IL_ImageDisplayActivity.class);
			intent.putExtra("ID",position);
			activity.startActivity(intent);
		}
	}
}
