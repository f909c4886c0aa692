/*
 * On message 0, shows a toast stating the limit of 4 images. ThumbnailClickListener sends this
 * message when the limit is already reached. Other message codes do nothing.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MaxSelectionHandler extends Handler
{
	final IL_ImageGridActivity activity;
	
	MaxSelectionHandler(IL_ImageGridActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int arg = msg.what;
		switch (arg)
		{
		case 0:
			Toast.makeText(activity, "最多选取" + String.valueOf(4) + "张图片", 400).show();
			break;

		default:
			break;
		}
	}
}
