/*
 * Reports true only when Android's external storage state is exactly MEDIA_MOUNTED.
 */
package meldevio.vvgps.util2;

import android.os.Environment;

public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        boolean mounted = state.equals(Environment.MEDIA_MOUNTED);
        return mounted;
    }

}
