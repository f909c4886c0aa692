/*
 * Background thread that builds one thumbnail, stores it in the owning IL_BitmapCache under
 * cacheKey, and posts a CallbackRunner to the cache's handler. With fromFile, it decodes filePath
 * and falls back to cache.decodeThumbnail(sourcePath) when the result is null; otherwise it uses
 * decodeThumbnail only.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

class ThumbnailLoader extends Thread
{
	final IL_BitmapCache cache;
	private final boolean fromFile;
	private final String filePath;
	private final String sourcePath;
	private final String cacheKey;
	private final IL_BitmapCache.ImageCallback callback;
	private final ImageView imageView;
	Bitmap bitmap;

	ThumbnailLoader(IL_BitmapCache cache, boolean fromFile, String filePath, String sourcePath, String cacheKey,
			IL_BitmapCache.ImageCallback callback, ImageView imageView)
	{
		super();
		this.cache = cache;
		this.fromFile = fromFile;
		this.filePath = filePath;
		this.sourcePath = sourcePath;
		this.cacheKey = cacheKey;
		this.callback = callback;
		this.imageView = imageView;
	}

	@Override
	public void run()
	{
		
		try
		{
			if(this.fromFile)
			{
				bitmap = BitmapFactory.decodeFile(this.filePath);
				if (bitmap == null)
				{
					bitmap = cache.decodeThumbnail(this.sourcePath);
				}
			}
			else
			{
				bitmap = cache.decodeThumbnail(this.sourcePath);
			}
		}
		catch (Exception e)
		{
		}
		
		// If an exception or a failed decode leaves bitmap null, it is replaced by
		// IL_ImageDirListActivity.defaultBitmap before caching and callback.
		if(bitmap == null)
		{
			bitmap = IL_ImageDirListActivity.defaultBitmap;
		}
		Log.e(cache.tag, "-------thumb------" + bitmap);
		cache.putBitmap(cacheKey, bitmap);
		if(callback != null)
		{
			// sourcePath becomes objects[0] in onImageLoaded, the value the callbacks compare with
			// the view's tag.
			cache.handler.post(new CallbackRunner(this, callback, imageView, this.sourcePath));
		}
	}
}
