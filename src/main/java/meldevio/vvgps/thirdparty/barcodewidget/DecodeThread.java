package meldevio.vvgps.thirdparty.barcodewidget;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, so the main thread never waits for ZXing. Its handler
 * exists once the thread has started its looper; getHandler waits for that.
 */
final class DecodeThread extends Thread {

	private final CaptureHandler captureHandler;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
			DecodeHintType.class);
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	@SuppressWarnings("unchecked")
	DecodeThread(CaptureHandler captureHandler, Vector decodeFormats, String characterSet) {
		this.captureHandler = captureHandler;

		Collection<BarcodeFormat> formats;
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			// 商品条码, 工业条码和二维码
			formats = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
					BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
					BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.QR_CODE,
					BarcodeFormat.DATA_MATRIX);
		} else {
			formats = (Collection<BarcodeFormat>) decodeFormats;
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
	}

	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException e) {
			// The handler is set before the latch opens, so it is there once await returns.
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(captureHandler, hints);
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
