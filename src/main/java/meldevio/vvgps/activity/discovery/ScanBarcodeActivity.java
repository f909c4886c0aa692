/*
 * Scans a barcode with the camera, sends the decoded text to the server to add a device, then
 * opens a success or failure screen. Camera startup needs both onResume and a created preview
 * surface: onResume opens the camera at once when hasSurface is already true, otherwise
 * surfaceCreated opens it, and onPause closes it again. handleDecode stores non-empty text in
 * scanData and posts message 2001 to ScanResultHandler on a background HandlerThread, which makes
 * the blocking request. That handler fills addDeviceResult and posts 2002 or 2003 to
 * NavigationHandler on the main thread, which starts the next activity and finishes this one.
 */
package meldevio.vvgps.activity.discovery;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import meldevio.vvgps.R;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.base.VVCommonBaseActivity;
import meldevio.vvgps.model.NetworkReply;
import meldevio.vvgps.thirdparty.logging.Logger;
import meldevio.vvgps.thirdparty.barcodewidget.CameraManager;
import meldevio.vvgps.thirdparty.barcodewidget.CaptureHandler;
import meldevio.vvgps.thirdparty.barcodewidget.InactivityTimer;
import meldevio.vvgps.thirdparty.barcodewidget.ViewfinderView;
import meldevio.vvgps.util.ChatDataStore;
import meldevio.vvgps.util.HttpRequester;
import meldevio.vvgps.util.ResponseParser;
import meldevio.vvgps.widget.ToastUtil;

public class ScanBarcodeActivity extends VVCommonBaseActivity implements
		Drawable.Callback, SurfaceHolder.Callback {

	/**
	 * Exists only while the camera driver is open: initCamera creates it and onPause discards it,
	 * so getCaptureHandler returns null while the camera is closed.
	 */
	private CaptureHandler captureHandler;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether to open
	 * the camera now or wait for the surface callback.
	 */
	private boolean hasSurface;
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on every onResume: only RINGER_MODE_NORMAL leaves it true.
	 */
	private boolean playBeep;
	private boolean vibrateOnScan;

	private ViewfinderView viewfinderView;

	/**
	 * Holds the decoded text; the worker thread passes its getData() to requestWithCookie.
	 */
	private ChatDataStore scanData = new ChatDataStore();
	private ResponseParser deviceAdder = new ResponseParser();
	private HttpRequester addDeviceService = null;
	/**
	 * Written on the worker thread, then sent as the "result" extra by NavigationHandler; it is
	 * the only place the outcome passes between the two handlers.
	 */
	private NetworkReply addDeviceResult = new NetworkReply();
	/**
	 * Written on the main thread in handleDecode and read on the worker thread as the imei stored
	 * in addDeviceResult.
	 */
	private String barcodeValue = "";

	private HandlerThread handlerThread = null;
	private ScanResultHandler resultHandler = null;
	private NavigationHandler navigationHandler = null;

	/**
	 * If opening the driver throws IOException or RuntimeException the method returns quietly and
	 * no CaptureHandler is created, so no decoding starts. The null check stops an existing
	 * handler from being replaced when both onResume and surfaceCreated reach this method.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException e) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null)
			captureHandler = new CaptureHandler(this, decodeFormats,
					characterSet);
	}

	private void initViews() {
		// Runs in onCreate, ahead of the CameraManager.getInstance calls made from onResume,
		// surfaceCreated and onPause.
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	/**
	 * Runs on every onResume but builds the player only while none exists and beeping is on. If
	 * loading the raw resource throws IOException the player is dropped, and playBeepAndVibrate
	 * then skips the sound.
	 */
	private void initBeep() {
		if (playBeep && mediaPlayer == null) {
			// Makes the hardware volume keys adjust the music stream that the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(completionListener);
			AssetFileDescriptor assetFileDescriptor = getResources()
					.openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(
						assetFileDescriptor.getFileDescriptor(),
						assetFileDescriptor.getStartOffset(),
						assetFileDescriptor.getLength());
				assetFileDescriptor.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null)
			mediaPlayer.start();
		if (vibrateOnScan) {
			Vibrator vibrator = (Vibrator) getSystemService("vibrator");
			vibrator.vibrate(200L);
		}
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * An empty result only shows a toast. Non-empty text is handed to the worker thread so the
	 * network call never blocks the main thread.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultStr = rawResult.getText();
		if (resultStr.equals("")) {
			ToastUtil.show(this, "Scan failed!");
		} else {
			barcodeValue = resultStr;
			scanData.setData(resultStr);
			// 2001: send the scanned code to the server on the worker thread
			resultHandler
					.sendEmptyMessage(2001);
		}
	}

	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public MainApp getMainApp() {
		return (MainApp) getApplication();
	}

	/**
	 * Built as a field initializer, so it already exists when initBeep attaches it.
	 */
	private final MediaPlayer.OnCompletionListener completionListener = new ScanBarcodeCompletionListener(
			this);

	@Override
	public void invalidateDrawable(Drawable who) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanbarcode);
		// initViews needs the inflated layout, and startHandlers must run before any decode posts
		// to resultHandler.
		initViews();
		initService();
		startHandlers();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		// Quitting the looper drops any 2001 still queued; a request already running still
		// completes and can post to navigationHandler.
		handlerThread.quit();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Decoding stops before the driver closes; nulling the handler makes initCamera build a
		// fresh one on the next resume.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface kept from an earlier resume lets the camera open now; otherwise this activity
		// registers for surface callbacks and surfaceCreated opens the camera.
		if (hasSurface)
			initCamera(surfaceHolder);
		else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(3);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService("audio");
		// Any ringer mode other than normal, such as silent or vibrate, turns the beep off for
		// this resume.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
			playBeep = false;
		initBeep();
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard prevents a second initCamera if the callback fires while hasSurface is already
		// true.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera itself is closed in onPause, not here.
		hasSurface = false;
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
	}

	/**
	 * resultHandler runs on the new thread's looper, while navigationHandler, built without a
	 * looper, binds to the calling thread's looper, which is the main thread when onCreate calls
	 * this method.
	 */
	public void startHandlers() {
		handlerThread = new HandlerThread("sub_thread");
		handlerThread.start();
		navigationHandler = new NavigationHandler();
		resultHandler = new ScanResultHandler(handlerThread.getLooper());
	}

	public void initService() {
		addDeviceService = new HttpRequester();
	}

	class ScanResultHandler extends Handler {

		public ScanResultHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2001:
				// Clearing queued 2001 messages collapses quick repeat decodes into one request,
				// which uses whatever scanData holds at that moment.
				resultHandler.removeMessages(2001);
				String resultJson = addDeviceService.requestWithCookie(
						scanData.getData(), getMainApp(),
						ScanBarcodeActivity.this);
				// A null reply and the literal reply "IllegalArgumentException" each get a fixed
				// error code and go to 2003; a successful parse goes to 2002; a failed parse logs
				// the barcode and also goes to 2003, with the imei set.
				if (resultJson == null) {
					addDeviceResult.errorCode = 30001;
					navigationHandler
							.sendEmptyMessage(2003);
				} else if (resultJson.equals("IllegalArgumentException")) {
					addDeviceResult.errorCode = 30014;
					navigationHandler
							.sendEmptyMessage(2003);
				} else if (deviceAdder
						.ParseAddDeviceResp(resultJson, addDeviceResult)) {
					addDeviceResult.imei = barcodeValue;
					navigationHandler
							.sendEmptyMessage(2002);
				} else {
					Logger.log("vvgps", "扫码添加设别失败，条码值为<"
							+ barcodeValue + ">");
					addDeviceResult.imei = barcodeValue;
					navigationHandler
							.sendEmptyMessage(2003);
				}
				break;

			default:
				break;
			}
		}
	}

	// 2002 opens the device info screen, 2003 the failure screen
	class NavigationHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Both cases pass the same addDeviceResult object and finish this activity after
			// starting the next one.
			Intent navigation = new Intent();
			switch (msg.what) {
			case 2002:
				navigationHandler.removeMessages(2002);
				navigation.putExtra("result", addDeviceResult);
				navigation.setClass(ScanBarcodeActivity.this,
						SetDeviceInfoActivity.class);
				startActivity(navigation);
				finish();
				break;

			case 2003:
				navigationHandler.removeMessages(2003);
				navigation.putExtra("result", addDeviceResult);
				navigation.setClass(ScanBarcodeActivity.this,
						AddDeviceFailActivity.class);
				startActivity(navigation);
				finish();
				break;

			default:
				break;
			}
		}
	}
}
