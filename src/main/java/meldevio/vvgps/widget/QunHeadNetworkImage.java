package meldevio.vvgps.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import meldevio.vvgps.R;
import meldevio.vvgps.net.RequestManager;

/**
 * The square head of a device, friend or group in lists, grids and pop-ups. It shows one of a
 * built-in icon (devices), a head picture loaded by its bare URL through the app's Volley
 * ImageLoader (people and groups), or a drawable handed over (the user's own new head). Without
 * a picture to show (no URL, while it loads, or when it fails) it shows the head placeholder.
 * init/setup fixes the side length in dp. The style call gives the corner radius in dp and the
 * inset of the picture as a percentage of the side (0 or negative: none). Every setter shows the
 * current source again with the current style, so the order of the calls does not matter.
 */
public class QunHeadNetworkImage extends ImageView {

	private static final String SMALL_SUFFIX = "_80x80.jpg";
	private static final String BIG_SUFFIX = "_150x150.jpg";
	/** Heads above this side in dp load the bigger picture. */
	private static final int SMALL_SIDE_DP = 60;

	private Context context;
	private int sideDp;
	private int cornerRadiusDp;
	private int insetPercent;

	private String url;
	private int iconResId;
	private Drawable drawable;

	/** The full URL being loaded or shown; null when none. */
	private String loadingUrl;
	private ImageLoader.ImageContainer container;

	public QunHeadNetworkImage(Context context) {
		super(context);
		this.context = context;
		setScaleType(ScaleType.FIT_XY);
	}

	public QunHeadNetworkImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setScaleType(ScaleType.FIT_XY);
	}

	/**
	 * Sets the side length of the head in dp.
	 */
	public void init(Context context, int sideDp) {
		this.context = context;
		this.sideDp = sideDp;
		requestLayout();
		showHead();
	}

	public void setup(Context context, int sideDp) {
		init(context, sideDp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (sideDp > 0) {
			int side = toPixels(sideDp);
			int spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
			super.onMeasure(spec, spec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setHeadStyle(int cornerRadiusDp, int insetPercent) {
		this.cornerRadiusDp = cornerRadiusDp;
		this.insetPercent = insetPercent;
		showHead();
	}

	public void setStyle(int cornerRadiusDp, int insetPercent) {
		setHeadStyle(cornerRadiusDp, insetPercent);
	}

	public void setIconStyle(int cornerRadiusDp, int insetPercent) {
		setHeadStyle(cornerRadiusDp, insetPercent);
	}

	public void setSize(int cornerRadiusDp, int insetPercent) {
		setHeadStyle(cornerRadiusDp, insetPercent);
	}

	public void load(int cornerRadiusDp, int insetPercent) {
		setHeadStyle(cornerRadiusDp, insetPercent);
	}

	public void loadImage(int cornerRadiusDp, int insetPercent) {
		setHeadStyle(cornerRadiusDp, insetPercent);
	}

	/**
	 * A bare head URL; an empty one shows the head placeholder.
	 */
	public void setUrl(String url) {
		this.url = url;
		this.iconResId = 0;
		this.drawable = null;
		showHead();
	}

	public void setIcon(int drawableResId) {
		this.iconResId = drawableResId;
		this.url = null;
		this.drawable = null;
		showHead();
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		this.url = null;
		this.iconResId = 0;
		showHead();
	}

	private int toPixels(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	private void showHead() {
		int inset = 0;
		if (insetPercent > 0 && sideDp > 0) {
			inset = toPixels(sideDp) * insetPercent / 100;
		}
		setPadding(inset, inset, inset, inset);

		if (drawable != null) {
			cancelLoad();
			setImageDrawable(drawable);
		} else if (iconResId != 0) {
			cancelLoad();
			showIcon(iconResId);
		} else if (url != null && url.length() > 0) {
			loadUrl(url + (sideDp > SMALL_SIDE_DP ? BIG_SUFFIX : SMALL_SUFFIX));
		} else {
			cancelLoad();
			showIcon(R.drawable.headpic_single);
		}
	}

	private void showIcon(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		if (bitmap != null) {
			showBitmap(bitmap);
		} else {
			// Not a bitmap (an XML drawable): shown as it is, without rounding.
			setImageResource(resId);
		}
	}

	private void loadUrl(String fullUrl) {
		if (fullUrl.equals(loadingUrl) && container != null) {
			// Same picture: only the style changed, so the bitmap is rounded again.
			if (container.getBitmap() != null) {
				showBitmap(container.getBitmap());
			}
			return;
		}
		cancelLoad();
		loadingUrl = fullUrl;
		showIcon(R.drawable.headpic_single);
		// A cached picture is answered inside get(), before it returns.
		container = RequestManager.getInstance(context).getImageLoader()
				.get(fullUrl, new HeadImageListener(fullUrl));
	}

	private void cancelLoad() {
		if (container != null) {
			container.cancelRequest();
			container = null;
		}
		loadingUrl = null;
	}

	private void showBitmap(Bitmap bitmap) {
		RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
		rounded.setCornerRadius(toPixels(cornerRadiusDp));
		setImageDrawable(rounded);
	}

	/**
	 * Answers only for the URL it was made for, so a recycled row that moved on ignores it.
	 */
	private class HeadImageListener implements ImageLoader.ImageListener {
		private final String url;

		HeadImageListener(String url) {
			this.url = url;
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			if (url.equals(loadingUrl) && response.getBitmap() != null) {
				showBitmap(response.getBitmap());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if (url.equals(loadingUrl)) {
				// Tried again by the next call that shows this URL.
				container = null;
				loadingUrl = null;
				showIcon(R.drawable.headpic_single);
			}
		}
	}
}
