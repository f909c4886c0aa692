/*
 * An LruCache that weighs each entry by the bitmap's byte count, so its maximum size is a byte
 * budget rather than an entry count.
 */
package meldevio.vvgps.net;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache {
    final DiskImageCache owner;

    BitmapLruCache(DiskImageCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override protected int sizeOf(Object key, Object value) {
        return bitmapSize((String) key, (Bitmap) value);
    }

    protected int bitmapSize(String key, Bitmap value) {
        return value.getByteCount();
    }
}
