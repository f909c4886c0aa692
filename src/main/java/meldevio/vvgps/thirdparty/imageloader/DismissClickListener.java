package meldevio.vvgps.thirdparty.imageloader;

import android.view.View;

/**
 * Closes the image picker popup it was built with when clicked.
 */
class DismissClickListener implements View.OnClickListener
{
	final IL_PublishThemeActivity.ImagePickerPopup dialog;
	
	DismissClickListener(IL_PublishThemeActivity.ImagePickerPopup dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
