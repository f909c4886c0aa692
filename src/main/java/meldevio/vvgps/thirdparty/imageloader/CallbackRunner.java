/*
 * Carries a finished ThumbnailLoader's bitmap to its callback. It is posted to the cache's
 * handler, so onImageLoaded runs on that handler's thread, with key passed as objects[0].
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.widget.ImageView;

class CallbackRunner implements Runnable
{
	final ThumbnailLoader loader;
	private final IL_BitmapCache.ImageCallback callback;
	private final ImageView view;
	private final String key;

	CallbackRunner(ThumbnailLoader loader, IL_BitmapCache.ImageCallback callback, ImageView view, String key)
	{
		super();
		this.loader = loader;
		this.callback = callback;
		this.view = view;
		this.key = key;
	}

	@Override
	public void run()
	{
		callback.onImageLoaded(view, loader.bitmap, key);
	}
}
