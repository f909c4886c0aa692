package meldevio.vvgps.thirdparty.barcodewidget;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;

import java.util.Vector;

import meldevio.vvgps.activity.discovery.ScanBarcodeActivity;

/**
 * Runs the scan on the main thread: starts the preview, keeps asking the decode thread for one
 * frame at a time until a barcode is found, keeps the camera focused, and hands the result to
 * ScanBarcodeActivity.handleDecode. Made by the activity once the camera is open;
 * quitSynchronously ends it.
 */
public final class CaptureHandler extends Handler {

	// 消息
	static final int AUTO_FOCUS = 1;
	static final int RESTART_PREVIEW = 2;
	static final int DECODE = 3;
	static final int DECODE_SUCCEEDED = 4;
	static final int DECODE_FAILED = 5;
	static final int QUIT = 6;

	// Bundle key of the picture of the decoded frame
	static final String BARCODE_BITMAP = "barcode_bitmap";

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final ScanBarcodeActivity activity;
	private final DecodeThread decodeThread;
	private State state;

	/**
	 * decodeFormats and characterSet may be null: then the usual one- and two-dimensional
	 * formats are searched and the text's character set is guessed.
	 */
	public CaptureHandler(ScanBarcodeActivity activity, Vector decodeFormats, String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(this, decodeFormats, characterSet);
		decodeThread.start();
		state = State.SUCCESS;

		CameraManager.getInstance().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case AUTO_FOCUS:
			// Focus again only while scanning; after a result the camera may rest.
			if (state == State.PREVIEW) {
				CameraManager.getInstance().requestAutoFocus(this, AUTO_FOCUS);
			}
			break;
		case RESTART_PREVIEW:
			restartPreviewAndDecode();
			break;
		case DECODE_SUCCEEDED: {
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
			Result result = (Result) message.obj;
			activity.handleDecode(result, barcode);
			// The activity shows a toast for an empty text and expects the scan to go on.
			if (result.getText() == null || result.getText().length() == 0) {
				restartPreviewAndDecode();
			}
			break;
		}
		case DECODE_FAILED:
			// Nothing found in that frame: try the next one.
			state = State.PREVIEW;
			CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Stops the preview and waits for the decode thread to end, so no frame is decoded after the
	 * camera is closed.
	 */
	public void quitSynchronously() {
		state = State.DONE;
		CameraManager.getInstance().stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), QUIT);
		quit.sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			// The thread ends on its own once it reads QUIT.
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(AUTO_FOCUS);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			CameraManager.getInstance().requestAutoFocus(this, AUTO_FOCUS);
			activity.drawViewfinder();
		}
	}
}
