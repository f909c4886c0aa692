/*
 * Closes the image grid screen on click without handing its selection back.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.view.View;

class GridCloseListener implements View.OnClickListener
{
	final IL_ImageGridActivity activity;
	
	GridCloseListener(IL_ImageGridActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
