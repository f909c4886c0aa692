/*
 * Sets a loaded bucket thumbnail on its ImageView only while objects[0] still equals the view's
 * tag, so a reused row never shows another bucket's image. A null view or bitmap is logged and
 * dropped.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class BucketImageCallback implements IL_BitmapCache.ImageCallback
{
	final BucketAdapter adapter;
	
	BucketImageCallback(BucketAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(ImageView view, Bitmap bitmap, Object... objects)
	{
		if (view == null || bitmap == null)
		{
			Log.e(adapter.tag, "callback, bmp null");
			return;
		}
		String path = (String) objects[0];
		if (path != null && path.equals((String) view.getTag()))
		{
			view.setImageBitmap(bitmap);
		}
		else
		{
			Log.e(adapter.tag, "callback, bmp not match");
		}
	}
}
