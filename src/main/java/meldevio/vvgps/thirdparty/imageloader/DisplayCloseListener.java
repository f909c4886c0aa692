/*
 * Closes the image display screen on click and leaves SelectionState unchanged.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.view.View;

class DisplayCloseListener implements View.OnClickListener
{
	final IL_ImageDisplayActivity activity;
	
	DisplayCloseListener(IL_ImageDisplayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
