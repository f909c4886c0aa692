/*
 * Implements Volley's ImageLoader.ImageCache with two tiers: a 5 MB in-memory LruCache and a 10 MB
 * DiskLruCache in a "bitmap" folder under the app cache directory. The constructor builds both
 * tiers. If opening the disk cache throws, diskCache stays null, the disk methods return early,
 * and only memory caching works. Reads check memory first and copy disk hits into memory, while
 * writes go to both tiers. Memory keys are the StringUtils.getFileName form of the URL and disk
 * keys are that form hashed to text, so every store and lookup must apply the same transformation.
 */
package meldevio.vvgps.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import meldevio.vvgps.util2.StorageUtils2;
import meldevio.vvgps.util2.StringUtils;

public class DiskImageCache implements ImageLoader.ImageCache {

	private Context context;
	private LruCache memoryCache = null;
	private DiskLruCache diskCache = null;

	public DiskImageCache(Context context) {
		this.context = context;
		createMemoryCache();
		openDiskCache();
	}

	private int getAppVersion(Context context) {
		int versionCode = 1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private File getCacheFile(Context context, String diskName) {
		// Uses the external cache directory when external storage is mounted or built in, and the
		// internal cache directory otherwise.
		final String cachePath = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable() ? context
				.getExternalCacheDir().getPath() : context.getCacheDir()
				.getPath();
		return new File(cachePath + File.separator + diskName);
	}

	private String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps a signed byte to 0..255, and the pad keeps two digits per
			// byte: byte -1 gives "ff", and byte 10 gives "a", padded to "0a".
			final String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	private String hashKey(String key) {
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("DB");
			mDigest.update(key.getBytes());
			cacheKey = bytesToHex(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// If the digest is unavailable, the disk key becomes the decimal text of
			// String.hashCode, which may carry a minus sign.
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	private void createMemoryCache() {
		// 5 MB memory cache
		memoryCache = new BitmapLruCache(this, 5 * 1024 * 1024);
	}

	private void openDiskCache() {
		try {
			// Find the dir to save cached images
			File cacheDir = getCacheFile(context, "bitmap");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}

			// DiskLruCache.open discards existing entries when the stored version differs, so a
			// new app version starts with an empty disk cache.
			int appVersion = getAppVersion(context);
			// Open the disk cache in that location for this app version,
			// limited to 10 MB
			diskCache = DiskLruCache.open(cacheDir, appVersion, 1, 10 * 1024 * 1024);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Bitmap getFromMemory(String key) {
		key = StringUtils.getFileName(key);
		return (Bitmap) memoryCache.get(key);
	}

	private Bitmap getFromDisk(String key) {
		Bitmap bitmap = null;
		if (diskCache == null) {
			return bitmap;
		}
		try {
			key = StringUtils.getFileName(key);
			key = hashKey(key);

			DiskLruCache.Snapshot s = diskCache.get(key);
			if (s != null) {
				InputStream is = s.getInputStream(0);
				bitmap = BitmapFactory.decodeStream(is);
				s.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	private void putInMemory(String key, Bitmap bitmap) {
		key = StringUtils.getFileName(key);
		memoryCache.put(key, bitmap);
	}

	private void writeToDisk(String key, Bitmap bitmap) {
		if (diskCache == null) {
			return;
		}
		key = StringUtils.getFileName(key);
		key = hashKey(key);

		DiskLruCache.Editor s = null;
		OutputStream os = null;
		try {
			// edit returns null while another edit of the same key is open, and in that case
			// nothing is written.
			s = diskCache.edit(key);
			if (s != null) {
				os = s.newOutputStream(0);
				// The entry is committed only if compression succeeds; abort discards a partial
				// write.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
					s.commit();
				} else {
					s.abort();
				}
			}
		
			diskCache.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * get the size in bytes of the cache folder
	 * 
	 * @return get the size in bytes of the cache folder
	 */
	public long getCacheSize() {
		File file = getCacheFile(context, "bitmap");
		if (!file.exists()) {
			return 0;
		} else {
			return StorageUtils2.getFileSize(file);
		}
	}

	/**
	 * clear the cache folder
	 */
	public void clearCache() {
		File file = getCacheFile(context, "bitmap");
		if (file.exists()) {
			StorageUtils2.deleteRecursive(file);
		}

	}

	@Override
	public Bitmap getBitmap(String url) {
		// A disk hit is copied into memory, so the next lookup for the same URL skips disk access
		// and decoding.
		Bitmap bitmap = getFromMemory(url);
		if (bitmap == null) {
			bitmap = getFromDisk(url);
			if (bitmap != null) {
				putInMemory(url, bitmap);
			} else {
				bitmap = null;
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		// The disk copy is re-encoded as JPEG at quality 100, so a later disk read returns that
		// JPEG rather than the originally downloaded bytes.
		putInMemory(url, bitmap);
		writeToDisk(url, bitmap);
	}

	/*
	 * 如果请求到的图片url对应的cache获取不到，那么就按从大到小的顺序获取内存cache中的缩略图
	 * （308x200, 150*150, 80*80）
	 */
	public Bitmap getWithFallback(String key) {

		String widerKey = StringUtils.getFileName(key) + "_308x200.jpg";
		String middleKey = StringUtils.getJpgName(key) + "_150x150.jpg";
		String smallerKey = StringUtils.getJpgName(key) + "_80x80.jpg";

		// The exact key is tried in memory and then on disk. After that, thumbnails are tried in
		// memory only, largest first: 308x200, then 150x150, then 80x80. A thumbnail hit is
		// returned without being stored under the requested key.
		Bitmap bitmap = getFromMemory(key);
		if (bitmap == null) {
			bitmap = getFromDisk(key);
			if (bitmap != null) {
				putInMemory(key, bitmap);
			} else {
				// first load wider
				bitmap = getFromMemory(widerKey);
				if (bitmap == null) {
					// load middle
					bitmap = getFromMemory(middleKey);
					if (bitmap == null) {
						// load smaller
						bitmap = getFromMemory(smallerKey);
						if (bitmap == null) {
							return null;
						}
					}
				}

			}
		}
		return bitmap;
	}
}
