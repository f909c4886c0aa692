package meldevio.vvgps.thirdparty.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Thumbnails of local pictures for the picker lists. A picture is shown from the memory cache when
 * it is there; otherwise a ThumbnailLoader decodes it off the UI thread, caches it and hands it to
 * the callback on the thread that built this cache.
 */
public class IL_BitmapCache
{
	final String tag = getClass().getSimpleName();
	/**
	 * Built with the cache, so the adapters (made on the UI thread) get their callbacks there.
	 */
	Handler handler = new Handler();
	/**
	 * Keyed by the path the bitmap was decoded for: the thumbnail path when there is one,
	 * otherwise the picture's own path.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Longest side of a thumbnail decoded from the picture itself.
	 */
	private static final int THUMBNAIL_SIZE = 256;

	public interface ImageCallback
	{
		/**
		 * params[0] is the picture's own path, which the caller tagged the view with.
		 */
		public void onImageLoaded(ImageView view, Bitmap bitmap, Object... params);
	}

	public void putBitmap(String key, Bitmap bitmap)
	{
		if (key != null && bitmap != null)
		{
			imageCache.put(key, new SoftReference<Bitmap>(bitmap));
		}
	}

	/**
	 * Shows the picture at sourcePath in view, from thumbPath when the system has a thumbnail for
	 * it. A cached bitmap goes to the callback at once; otherwise the view is cleared while the
	 * loader runs.
	 */
	public void displayBmp(ImageView view, String thumbPath, String sourcePath, ImageCallback callback)
	{
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath))
		{
			Log.e(tag, "no path to display");
			return;
		}

		boolean fromFile = !TextUtils.isEmpty(thumbPath);
		String key = fromFile ? thumbPath : sourcePath;

		SoftReference<Bitmap> reference = imageCache.get(key);
		Bitmap cached = reference != null ? reference.get() : null;
		if (cached != null)
		{
			if (callback != null)
			{
				callback.onImageLoaded(view, cached, sourcePath);
			}
			else
			{
				view.setImageBitmap(cached);
			}
			return;
		}

		view.setImageBitmap(null);
		new ThumbnailLoader(this, fromFile, thumbPath, sourcePath, key, callback, view).start();
	}

	/**
	 * Decodes the picture at path halved until both sides fit in THUMBNAIL_SIZE; null when the
	 * file does not decode.
	 */
	public Bitmap decodeThumbnail(String path)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int scale = 0;
		while (options.outWidth >> scale > THUMBNAIL_SIZE || options.outHeight >> scale > THUMBNAIL_SIZE)
		{
			scale++;
		}

		options.inSampleSize = (int) Math.pow(2.0D, scale);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
