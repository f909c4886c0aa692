package meldevio.vvgps.thirdparty.barcodewidget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The one camera of the scan screen: opens it on a preview surface, hands single preview frames
 * and auto-focus results to a handler, and knows the framing rectangle, the part of the screen
 * (and of the preview frame) that is searched for a barcode.
 *
 * init(Context) must run once before getInstance(). On a portrait screen the preview is turned by
 * 90 degrees, and each frame is turned the same way before it is decoded.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

	// 取景框的边长限制 (像素)
	private static final int MIN_FRAME_SIDE = 240;
	private static final int MAX_FRAME_SIDE = 720;
	// 自动对焦的间隔
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private boolean portrait;
	private Point screenResolution;
	private Point cameraResolution;
	private Rect framingRect;
	private Rect framingRectInPreview;

	// 单帧预览的接收者
	private Handler previewHandler;
	private int previewMessage;
	// 对焦结果的接收者
	private Handler autoFocusHandler;
	private int autoFocusMessage;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager getInstance() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Opens the camera and shows its preview on the holder's surface. Throws IOException when no
	 * camera can be opened or the surface cannot take the preview; a camera in use elsewhere
	 * throws RuntimeException.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			configure();
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewHandler = null;
			autoFocusHandler = null;
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to handler as message, with the frame's bytes as obj and its
	 * width and height as arg1 and arg2 (already turned on a portrait screen).
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera theCamera) {
					deliverPreviewFrame(data);
				}
			});
		}
	}

	private void deliverPreviewFrame(byte[] data) {
		Handler handler = previewHandler;
		previewHandler = null;
		if (handler == null || data == null) {
			return;
		}
		int width = cameraResolution.x;
		int height = cameraResolution.y;
		if (portrait) {
			data = rotateClockwise(data, width, height);
			width = cameraResolution.y;
			height = cameraResolution.x;
		}
		handler.obtainMessage(previewMessage, width, height, data).sendToTarget();
	}

	/**
	 * After the camera has focused (or failed to), message goes to handler a little later, so
	 * the caller can ask again and keep the picture sharp.
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusHandler = handler;
			autoFocusMessage = message;
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera theCamera) {
						Handler target = autoFocusHandler;
						autoFocusHandler = null;
						if (target != null) {
							target.sendMessageDelayed(target.obtainMessage(autoFocusMessage),
									AUTO_FOCUS_INTERVAL_MS);
						}
					}
				});
			} catch (RuntimeException e) {
				// A camera without auto focus keeps its fixed focus.
				autoFocusHandler = null;
			}
		}
	}

	/**
	 * The square in the middle of the screen, 5/8 of the shorter side, where the viewfinder
	 * shows the frame. Null before the camera is opened.
	 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			if (screenResolution == null) {
				return null;
			}
			int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
			side = Math.max(MIN_FRAME_SIDE, Math.min(MAX_FRAME_SIDE, side));
			int left = (screenResolution.x - side) / 2;
			int top = (screenResolution.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * The framing rectangle in the coordinates of a (turned) preview frame.
	 */
	Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect rect = getFramingRect();
			if (rect == null || cameraResolution == null) {
				return null;
			}
			int previewWidth = portrait ? cameraResolution.y : cameraResolution.x;
			int previewHeight = portrait ? cameraResolution.x : cameraResolution.y;
			Rect scaled = new Rect(rect);
			scaled.left = rect.left * previewWidth / screenResolution.x;
			scaled.right = rect.right * previewWidth / screenResolution.x;
			scaled.top = rect.top * previewHeight / screenResolution.y;
			scaled.bottom = rect.bottom * previewHeight / screenResolution.y;
			framingRectInPreview = scaled;
		}
		return framingRectInPreview;
	}

	/**
	 * The part of a preview frame inside the framing rectangle, as ZXing's luminance source (the
	 * Y plane of the NV21 frame).
	 */
	PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}

	/**
	 * Picks the preview size closest to the screen (sides matched the camera's way round) and
	 * turns the preview on a portrait screen.
	 */
	private void configure() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
		portrait = screenResolution.x < screenResolution.y;

		Camera.Parameters parameters = camera.getParameters();
		int wantedWidth = Math.max(screenResolution.x, screenResolution.y);
		int wantedHeight = Math.min(screenResolution.x, screenResolution.y);
		Camera.Size best = null;
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes != null) {
			long bestDiff = Long.MAX_VALUE;
			for (Camera.Size size : sizes) {
				long diff = Math.abs(size.width - wantedWidth) + Math.abs(size.height - wantedHeight);
				if (diff < bestDiff) {
					bestDiff = diff;
					best = size;
				}
			}
		}
		if (best != null) {
			parameters.setPreviewSize(best.width, best.height);
			camera.setParameters(parameters);
		}
		Camera.Size previewSize = camera.getParameters().getPreviewSize();
		cameraResolution = new Point(previewSize.width, previewSize.height);

		if (portrait) {
			camera.setDisplayOrientation(90);
		}
		framingRect = null;
		framingRectInPreview = null;
	}

	/**
	 * Turns the Y plane of a width x height frame by 90 degrees clockwise; the result is
	 * height x width.
	 */
	private static byte[] rotateClockwise(byte[] data, int width, int height) {
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - 1 - y] = data[y * width + x];
			}
		}
		return rotated;
	}
}
