package meldevio.vvgps.util2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Bitmaps made from views and pictures, for map markers and heads.
 */
public class ViewBitmapUtil {

	/** Corner radius of a converted head, as a part of its side. */
	private static final float HEAD_CORNER_RATIO = 0.1f;

	/**
	 * Draws a view that is not attached to any window (an inflated marker label) at its own
	 * wanted size.
	 */
	public static Bitmap viewToBitmap(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Bitmap createBitmap(View view) {
		return viewToBitmap(view);
	}

	/**
	 * Turns a picked head picture into the shown head: its centre square with rounded corners.
	 * The picture itself is left unchanged.
	 */
	public static Bitmap convertBitmap(Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - side) / 2;
		int top = (bitmap.getHeight() - side) / 2;

		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF bounds = new RectF(0, 0, side, side);
		float radius = side * HEAD_CORNER_RATIO;
		canvas.drawRoundRect(bounds, radius, radius, paint);
		// Only the rounded square drawn above keeps the picture's pixels.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side),
				new Rect(0, 0, side, side), paint);
		return output;
	}
}
