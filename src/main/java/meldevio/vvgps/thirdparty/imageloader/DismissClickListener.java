/*
 * Dismisses the publishing screen's image picker popup when the bound view is clicked.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.view.View;

import meldevio.vvgps.activity.tianya.TianYaThemePublishNewActivity;

public class DismissClickListener implements View.OnClickListener
{
	final TianYaThemePublishNewActivity.ImagePickerPopup dialog;
	
	public DismissClickListener(TianYaThemePublishNewActivity.ImagePickerPopup dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
