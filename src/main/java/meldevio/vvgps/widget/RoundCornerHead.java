package meldevio.vvgps.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import meldevio.vvgps.R;
import meldevio.vvgps.net.RequestManager;

/**
 * A user's head picture with rounded corners, loaded by URL through the app's Volley ImageLoader.
 * Head URLs are stored bare: setHeadUrl loads the 80x80 picture, setHeadBigUrl the 150x150 one.
 * The default image (the head placeholder unless another is given) shows while a picture loads,
 * when it fails and when there is no URL. The
 * frame set by setHeadBackGround is drawn behind the picture. Clicks arrive with this view, so
 * listeners see the head's own id.
 */
public class RoundCornerHead extends ImageView {

	private static final String SMALL_SUFFIX = "_80x80.jpg";
	private static final String BIG_SUFFIX = "_150x150.jpg";
	private static final float CORNER_RADIUS_DP = 5;

	private Context context;
	private int defaultResId;
	/** The full URL of the picture shown or being loaded; null when none. */
	private String currentUrl;
	private ImageLoader.ImageContainer container;

	public RoundCornerHead(Context context) {
		super(context);
		init(context);
	}

	public RoundCornerHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The picture fills the view inside the frame's padding, so the corner radius is in view
	 * pixels.
	 */
	public void init(Context context) {
		this.context = context;
		setScaleType(ScaleType.FIT_XY);
	}

	public void setContext(Context context) {
		init(context);
	}

	/**
	 * Loads the small picture with the default image kept from an earlier call, if any.
	 */
	public void setHeadUrl(String url) {
		loadHead(url, SMALL_SUFFIX);
	}

	public void setHeadUrl(String url, int defaultResId) {
		this.defaultResId = defaultResId;
		setHeadUrl(url);
	}

	public void setHeadImage(String url, int defaultResId) {
		setHeadUrl(url, defaultResId);
	}

	public void setHeadBigUrl(String url) {
		loadHead(url, BIG_SUFFIX);
	}

	public void setHeadBackGround(int drawableResId) {
		setBackgroundResource(drawableResId);
	}

	public void setClickListener(OnClickListener listener) {
		setOnClickListener(listener);
	}

	private void loadHead(String url, String suffix) {
		if (url == null || url.length() == 0) {
			cancelLoad();
			showDefault();
			return;
		}
		String fullUrl = url + suffix;
		if (fullUrl.equals(currentUrl)) {
			return;
		}
		cancelLoad();
		currentUrl = fullUrl;
		showDefault();
		// A cached picture is answered inside get(), before it returns.
		container = RequestManager.getInstance(context).getImageLoader()
				.get(fullUrl, new HeadImageListener(fullUrl));
	}

	private void cancelLoad() {
		if (container != null) {
			container.cancelRequest();
			container = null;
		}
		currentUrl = null;
	}

	private void showDefault() {
		setImageResource(defaultResId != 0 ? defaultResId : R.drawable.headpic_single);
	}

	private void showBitmap(Bitmap bitmap) {
		RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
		drawable.setCornerRadius(CORNER_RADIUS_DP * getResources().getDisplayMetrics().density);
		setImageDrawable(drawable);
	}

	/**
	 * Answers only for the URL it was made for; a head that moved on to another URL (a recycled
	 * list row) ignores it.
	 */
	private class HeadImageListener implements ImageLoader.ImageListener {
		private final String url;

		HeadImageListener(String url) {
			this.url = url;
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			if (url.equals(currentUrl) && response.getBitmap() != null) {
				showBitmap(response.getBitmap());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if (url.equals(currentUrl)) {
				// Tried again on the next call with this URL.
				currentUrl = null;
				container = null;
				showDefault();
			}
		}
	}
}
