package meldevio.vvgps.thirdparty.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image view of the PhotoView library under the name the layouts and the image pager
 * use; taps on the photo go to a PhotoViewAttacher.OnPhotoTapListener.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
