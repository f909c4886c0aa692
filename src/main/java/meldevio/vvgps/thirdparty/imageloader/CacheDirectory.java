/*
 * Manages the cache folder under external storage: clearCache removes the whole tree, and
 * deleteCachedFile removes one named file in it.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.os.Environment;

import java.io.File;

public class CacheDirectory
{
	public static String cacheDir = Environment.getExternalStorageDirectory() + "/vv/format/";
	
	public static void clearCache()
	{
		deleteDirectory(new File(cacheDir));
	}
	
	private static void deleteDirectory(File dir)
	{
		if (dir == null || !dir.exists() || !dir.isDirectory())
		{
			return;
		}
		
		// Children are removed before the directory itself, since a non-empty directory cannot be
		// deleted.
		for (File file : dir.listFiles())
		{
			if (file.isFile())
			{
				file.delete();
			}
			else if (file.isDirectory())
			{
				deleteDirectory(file);
			}
		}
		dir.delete();
	}
	
	public static void deleteCachedFile(String name)
	{
		// name is appended as given, so callers include the extension, e.g. name + ".JPEG".
		File file = new File(cacheDir + name);
		if (file.isFile())
		{
			file.delete();
		}
		file.exists();
	}
}
