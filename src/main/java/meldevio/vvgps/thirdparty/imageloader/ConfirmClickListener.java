/*
 * On confirm in the display screen, copies the edited image list, paths and count into
 * SelectionState. It then deletes the cached JPEG of each image removed there and closes the
 * screen.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener
{
	final IL_ImageDisplayActivity activity;
	
	ConfirmClickListener(IL_ImageDisplayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		SelectionState.allImages = activity.images;
		SelectionState.selectedPaths = activity.imagePaths;
		SelectionState.selectedCount = activity.imageCount;
		
		//删除所选择照片
		for (int i=0; i<activity.deletedNames.size(); i++)
		{
			CacheDirectory.deleteCachedFile((String)activity.deletedNames.get(i) + ".JPEG");
		}
		activity.finish();
	}
}
