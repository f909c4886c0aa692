/*
 * Manages the app's folder tree on external storage: fixed subfolder paths, saving bitmaps as
 * JPEG, a free-space check, and size totals and recursive deletion for the cache folders. Both
 * save methods call isSdCardAvailable before creating the file and close the stream in a finally
 * block. They report failure by returning null or an empty string rather than by throwing.
 * getCacheSize and clearCache cover the same five subfolders and leave TEMP_DIR out.
 */
package meldevio.vvgps.util2;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtils2 {
	/**
	 * Every path ends with a slash, so a file name can be appended directly, as saveBitmap does.
	 */
	public final static String ROOT_DIR = Environment
			.getExternalStorageDirectory() + "/vv/";
	public final static String HEAD_PIC_DIR = ROOT_DIR + "headpic/";
	public final static String LOG_DIR = ROOT_DIR + "log/";
	public final static String CRASH_LOG_DIR = ROOT_DIR + "crashlog/";
	public final static String FORMATS_DIR = ROOT_DIR + "formats/";
	public final static String SAVE_DIR = ROOT_DIR + "save/";
	public final static String TEMP_DIR = ROOT_DIR + "temp/";

	/**
	 * path must end with a separator because the file name is concatenated onto it. The folder is
	 * created even when the storage check then fails. Returns null when storage is unavailable or
	 * writing throws.
	 */
	public static File saveBitmap(Bitmap bitmap, String path, String filename) {
		File f = null;
		ensureDir(path);
		path += filename;
		FileOutputStream fOut = null;
		try {
			if (!isSdCardAvailable())
				return null;
			f = new File(path);
			f.createNewFile();
			fOut = new FileOutputStream(f);
			// Quality 100 is the highest JPEG setting, and the output is JPEG whatever extension
			// filename carries.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (Exception e) {
			e.printStackTrace();
			f = null;
		} finally {
			try {
				if (fOut != null) {
					fOut.flush();
					fOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return f;
	}
	
	/**
	 * Unlike saveBitmap, this creates no parent folders, so the folder in path must already exist.
	 * It returns the same path on success and an empty string otherwise.
	 */
	public static String saveBitmapToPath(Bitmap bitmap, String path) {
		FileOutputStream fOut = null;
		File f = null;
		try {
			if (!isSdCardAvailable())
				return "";
			f = new File(path);
			f.createNewFile();
			fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (Exception e) {
			e.printStackTrace();
			path = "";
		} finally {
			try {
				if (fOut != null) {
					fOut.flush();
					fOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}

	/**
	 * Deletes depth first: children go before their folder, because File.delete fails on a folder
	 * that still holds entries. If listFiles returns null on an I/O error, only the delete of the
	 * folder itself is tried.
	 */
	public static void deleteRecursive(File f) {
		if (f.exists() == false)
			return;
		if (f.isFile()) {
			f.delete();
		} else {
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				if (files == null || files.length == 0) {
					f.delete();
				} else {
					for (File file : files) {
						deleteRecursive(file);
					}
					f.delete();
				}
			}
		}
	}

	public static void ensureDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Returns true only when storage is mounted and at least 2048 KB is free. For example, 1000
	 * available blocks of 4096 bytes give 4096000 / 1024 = 4000 KB, so the result is true.
	 */
	public static boolean isSdCardAvailable() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			// blockSize is a long, so the product below is computed in long arithmetic and a large
			// card does not overflow int.
			long blockSize = stat.getBlockSize();
			Long sdCardFreeMemory = (stat.getAvailableBlocks() * blockSize) / 1024;
			return sdCardFreeMemory >= 2048 ? true : false;
		} else
			return false;
	}

	public static long getCacheSize() {
		long total = 0;
		total += getFileSize(new File(HEAD_PIC_DIR));
		total += getFileSize(new File(LOG_DIR));
		total += getFileSize(new File(CRASH_LOG_DIR));
		total += getFileSize(new File(FORMATS_DIR));
		total += getFileSize(new File(SAVE_DIR));
		return total;
	}

	/**
	 * Returns a file's length, or for a folder the sum of length() over its direct entries without
	 * descending into nested folders. A missing path gives 0.
	 */
	public static long getFileSize(File f) {
		long size = 0;
		if (f.exists()) {
			if (f.isFile()) {
				size += f.length();
			} else {
				if (f.isDirectory()) {
					File[] files = f.listFiles();
					if (files != null && files.length != 0) {
						for (File file : files) {
							size += file.length();
						}
					}
				}
			}
		}
		return size;
	}
	
	public static boolean fileExists(String path) {
		File f = new File(path);
		return f.exists();
	}

	public static void clearCache() {
		deleteRecursive(new File(HEAD_PIC_DIR));
		deleteRecursive(new File(LOG_DIR));
		deleteRecursive(new File(CRASH_LOG_DIR));
		deleteRecursive(new File(FORMATS_DIR));
		deleteRecursive(new File(SAVE_DIR));
	}
}
