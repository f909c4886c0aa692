/*
 * Sets a loaded grid thumbnail only while objects[0] still equals the ImageView's tag, so a
 * recycled cell keeps its own image. A null view or bitmap is logged and ignored.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class GridImageCallback implements IL_BitmapCache.ImageCallback
{
	final GridAdapter adapter;

	GridImageCallback(GridAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(ImageView view, Bitmap bitmap, Object... objects)
	{
		if(view==null || bitmap==null)
		{
			Log.e(adapter.tag, "callback, bmp null");
			return;
		}
		String path = (String)objects[0];
		if(path!=null && path.equals((String)view.getTag()))
		{
			view.setImageBitmap(bitmap);
		}
		else
		{
			Log.e(adapter.tag, "callback, bmp not match");
		}
	}
}
