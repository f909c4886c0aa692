package meldevio.vvgps.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts for code that holds only a Context. Call on the UI thread.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	/**
	 * A failure stays up longer than a plain notice.
	 */
	public static void showError(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
