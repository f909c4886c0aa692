/*
 * Holds the image selection shared across the picker screens in static fields. It also offers a
 * helper that decodes an image reduced to at most 1000 pixels per side. The listeners read and
 * replace these lists directly, and reset clears them together with the cache directory.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectionState
{
	public static int selectedCount = 0;
	public static boolean firstSelection = true;
	public static List allImages = new ArrayList();
	public static List<String> selectedPaths = new ArrayList<String>();

	public static Bitmap loadSampledBitmap(String path) throws IOException
	{
		BufferedInputStream stream = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options(); 
        // This first pass fills only the outWidth and outHeight bounds; no pixels are decoded.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        stream.close();
        
        // halve the size until both sides fit within 1000 pixels
        int scale = 0;
        // Example: for 3000x2000, shift 1 gives 1500 wide, still over 1000, and shift 2 gives
        // 750x500, so scale is 2 and inSampleSize is 4.
        while(options.outWidth>>scale>1000 || options.outHeight>>scale>1000)
        {
        	scale++;
        }
        
        // The bounds pass used up the first stream, so a new one is opened for the full decode.
        stream = new BufferedInputStream(new FileInputStream(new File(path)));
        options.inSampleSize = (int)Math.pow(2.0D, scale);
        options.inJustDecodeBounds = false;
        try
        {
        	bitmap = BitmapFactory.decodeStream(stream, null, options);
        }
        finally
        {
        	stream.close();
        }
        
        return bitmap;
	}
	
	public static void reset()
	{
		allImages.clear();
		selectedPaths.clear();
		selectedCount = 0;
		CacheDirectory.clearCache();
	}
}
