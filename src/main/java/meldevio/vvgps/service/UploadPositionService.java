/*
 * Keeps reporting the user's position while the service runs. GPS fixes from LocationManager and
 * network fixes from a Baidu client both feed the shared LocationUploader, and two 2-second timers
 * decide when to send. Sends run on a HandlerThread as PositionHandler messages that pass a report
 * type to uploader.sendReport. Type 1 is sent once from onCreate, type 2 after an upload check
 * passes (at most every 10 s), and type 3 as a periodic report (at most every 60 s). A UserInfo
 * hidden value of 1 suppresses types 2 and 3.
 */
package meldevio.vvgps.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import meldevio.vvgps.location.LocationUploader;
import meldevio.vvgps.thirdparty.log.Logger;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.util2.UserInfo;

// 上报自己的位置服务
public class UploadPositionService extends Service {

	private BaiduLocationListener baiduListener = null;
	private LocationClient locationClient = null;

	/**
	 * Package-private so GpsLocationListener can read the saved coordinates and pass the validity
	 * flag on.
	 */
	LocationUploader uploader = null;

	private HandlerThread workerThread = null;
	private PositionHandler handler = null;

	private Timer uploadTimer = null;
	private Timer checkTimer = null;

	private UploadTask uploadTask = null;
	private CheckTask checkTask = null;

	/**
	 * Non-null only while GPS updates are registered; GpsLocationListener reads it too.
	 */
	LocationManager locationManager = null;
	/**
	 * Set true by each accepted GPS fix and cleared by provider loss, status changes and GNSS
	 * stop; it is copied into the uploader after each accepted GPS or Baidu fix.
	 */
	boolean locationValid = false;

	/**
	 * Uptime stamps that rate-limit reportIfDue and uploadIfMoved; starting at 0 lets the first
	 * check pass once uptime exceeds the interval.
	 */
	private long lastReportTime = 0;
	private long lastUploadTime = 0;

	/**
	 * Base time for the one-hour Baidu recycle in restartBaiduLocation.
	 */
	private long lastBaiduStartTime = 0;

	/**
	 * Both listeners are built with this service and write back into its fields.
	 */
	private LocationListener gpsListener = new GpsLocationListener(this);

	private GnssStatus.Callback gpsStatusListener = new GpsStatusListener(this);

	// 发送处理消息
	private void sendHandlerMessage(int msg) {
		// Messages sent before startWorkerThread has created the handler are dropped silently.
		if (handler != null)
			handler.sendEmptyMessage(msg);
	}

	// 处理gps位置
	void handleLocation(Location location) {
		// Speed and bearing are cut to int before they reach the uploader.
		if (location != null) {
			locationValid = true;
			


			uploader.updateLocation(location.getLatitude(), location
					.getLongitude(), (int) location.getSpeed(), (int) location
					.getBearing());
		} else {
			locationValid = false;

		}
	}

	// 初始化百度定位
	private void initBaiduLocation() {
		// Creates and starts a client only when none exists, with GPS off and network first at 10
		// s, since GPS fixes come from LocationManager. A RuntimeException is logged as its stack
		// frames joined by tab-newline and is not rethrown.
		try {
			Logger.info("vvgps-baiduloc", "initBaiduLocationListener");

			if (baiduListener == null) {
				baiduListener = new BaiduLocationListener();
			}

			if (locationClient == null) {
				locationClient = new LocationClient(this
						.getApplicationContext());
				locationClient.registerLocationListener(baiduListener);

				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(false);
				option.setCoorType("");
				option.setScanSpan(10000);
				option.setPriority(LocationClientOption.NetWorkFirst);

				locationClient.setLocOption(option);
				locationClient.start();
			}
		} catch (RuntimeException e) {
			StackTraceElement[] elements = e.getStackTrace();
			StringBuilder sb = new StringBuilder();
			for (StackTraceElement  ele : elements) {
				sb.append(ele.toString());
				sb.append("\t\n");
			}
			Logger.error("", sb);
		}
	}

	// 停止百度监听
	private void stopBaiduLocation() {
		// Nulling the client makes the next initBaiduLocation build and start a fresh one.
		if (locationClient != null) {
			if (locationClient.isStarted()) {
				locationClient.stop();
				Logger.info("vvgps-baiduloc", "stopBaiduLocationListen");
			}

			locationClient = null;
		}
	}

	// 重启百度监听
	private void restartBaiduLocation() {
		// Runs every 2 s from CheckTask. Suppose the client started at T: a check after T + 3600 s
		// stops and drops it and resets the base to now, and the check 2 s later rebuilds and
		// starts it through initBaiduLocation.
		initBaiduLocation();

		if (!locationClient.isStarted()) {
			locationClient.start();
			Logger.info("vvgps-baiduloc","baidu location is stop ,restart!");
		} else {
			if (SystemClock.elapsedRealtime() - lastBaiduStartTime >= 60l * 60l * 1000l) {
				stopBaiduLocation();
				Logger.info("vvgps-baiduloc","baidu location run over 1 hour , stop it!");
				lastBaiduStartTime = SystemClock.elapsedRealtime();
			}
		}
	}

	// 请求开始上传位置
	private void requestStartUpload() {
		// Called only from onCreate, after the worker thread exists.
		sendHandlerMessage(PositionHandler.REQUEST_START_UPLOAD);
	}

	// 停止上传位置的管理器
	private void shutdownUploader() {
		uploader.stop();
	}

	// 启动工作线程
	private void startWorkerThread() {
		// The handler is bound to the HandlerThread's looper, so every sendReport runs on that
		// worker thread.
		workerThread = new HandlerThread("sub_thread");
		workerThread.start();

		if (Looper.myLooper() == null) {
			Looper.prepare();

			handler = new PositionHandler(workerThread.getLooper());
			Looper.loop();
		} else
			handler = new PositionHandler(workerThread.getLooper());
	}

	// 停止工作线程
	private void stopWorkerThread() {
		if (workerThread != null) {
			// Quitting the looper discards any messages still queued, so reports pending at
			// shutdown are not sent.
			workerThread.getLooper().quit();
			workerThread = null;
		}
	}

	// 开始监控计时器
	public void startTimers() {
		// Both tasks share one lock object, so an upload check never overlaps a Baidu or report
		// check even though each Timer has its own thread. Uploads start at 5 s and checks at 10
		// s, then both repeat every 2 s.
		String lockStr = new String("lock");

		if (uploadTimer == null) {
			uploadTimer = new Timer();
			uploadTask = new UploadTask(lockStr);

			uploadTimer.schedule(uploadTask, 5000, 2000);
		}

		if (checkTimer == null) {
			checkTimer = new Timer();
			checkTask = new CheckTask(lockStr);

			checkTimer.schedule(checkTask, 10000, 2000);
		}
	}

	// 停止监控计时器
	public void stopTimers() {
		// Cancelled timers are nulled so that startTimers can create new ones.
		if (uploadTimer != null) {
			uploadTimer.cancel();
			uploadTimer = null;

			uploadTask = null;
		}

		if (checkTimer != null) {
			checkTimer.cancel();
			checkTimer = null;

			checkTask = null;
		}
	}

	// 初始化位置上传器
	public void initUploader() {
		// Needs uploader to be set first, which onCreate does just before calling this.
		uploader.setUserId(UserInfo.getInstance().getUserId());
		uploader.start();
	}

	// 上传位置上报
	public void reportIfDue() {
		// A report sent at uptime 120 s blocks further reports until 180 s; the two-second checks
		// in between do nothing.
		if (1 != UserInfo.getInstance().getHidden()	&& SystemClock.elapsedRealtime() - lastReportTime >= 60 * 1000) {
			sendHandlerMessage(PositionHandler.REPORT_POSITION);

			lastReportTime = SystemClock.elapsedRealtime();
		}
	}

	// 如果移动了就上传位置
	public void uploadIfMoved() {
		// Requires a valid custom position from the uploader and 10 s since the last upload; the
		// position is saved to UserInfo before the send is queued.
		if (1 != UserInfo.getInstance().getHidden()
				&& PhoneValidator.isValidLocation(uploader
						.getCustomLongitude(), uploader.getCustomLatitude())
				&& SystemClock.elapsedRealtime() - lastUploadTime >= 10 * 1000) {
			UserInfo.getInstance().saveCustomLocation(
					uploader.getCustomLongitude(), uploader.getCustomLatitude());

			lastUploadTime = SystemClock.elapsedRealtime();

			sendHandlerMessage(PositionHandler.UPLOAD_POSITION);
		}
	}

	// 启动Gps
	public void startGps() {
		// Registers only once, while locationManager is null, for GNSS status callbacks and for
		// GPS fixes at most every 10 s or 5 m.
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// 设置位置监听器
			locationManager.registerGnssStatusCallback(gpsStatusListener);

			// 发送查询
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 10000, 5, gpsListener);
		}
	}

	// 停止Gps
	public void stopGps() {
		// Nulling the manager lets a later startGps register again.
		if (locationManager != null) {
			locationManager.removeUpdates(gpsListener);

			locationManager = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info("vvgps-baiduloc","定位线程启动 - UploadPositionService.onCreate()!");

		uploader = LocationUploader.getInstance();

		// Order matters: the uploader must exist before initUploader, and the worker thread must
		// exist before requestStartUpload, because a message sent without a handler is dropped.
		initUploader();
		startWorkerThread();
		requestStartUpload();

		initBaiduLocation();

		startGps();
		startTimers();

		lastBaiduStartTime = SystemClock.elapsedRealtime();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("vvgps-baiduloc","");

		// Timers stop first so no new sends are queued, then the location sources and the
		// uploader, and the worker thread last.
		stopTimers();

		stopGps();

		stopBaiduLocation();

		shutdownUploader();
		stopWorkerThread();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		// An uploadnotify extra runs both checks at once, still under their own rate limits.
		if (intent.hasExtra("uploadnotify")) {
			intent.removeExtra("uploadnotify");
			reportIfDue();
			uploadIfMoved();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	// 定时上传任务
	private class UploadTask extends TimerTask {
		private String lock;

		public UploadTask(String thelock) {
			lock = thelock;
		}

		@Override
		public void run() {
			synchronized (lock) {
				uploadIfMoved();
			}
		}

	}

	// 定时检查任务
	private class CheckTask extends TimerTask {

		private String lock;

		public CheckTask(String thelock) {
			lock = thelock;
		}

		@Override
		public void run() {
			// The Baidu restart check runs before the periodic report.
			synchronized (lock) {
				restartBaiduLocation();

				reportIfDue();
			}
		}

	}

	
	// 百度定位监听器
	private class BaiduLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();

			// Only valid fixes whose formatted coordinates differ from the uploader's stored Baidu
			// ones are forwarded, with speed cut to int and direction always 0; the GPS-derived
			// validity flag is then copied over.
			if (PhoneValidator.isValidLocation(longitude, latitude)) {
				DecimalFormat dformat = new DecimalFormat("", new DecimalFormatSymbols(Locale.US));
				double latitude0 = Double.valueOf(dformat.format(latitude));
				double longitude0 = Double.valueOf(dformat.format(longitude));

				if (latitude0 != uploader.getBaiduLatitude()
						|| longitude0 != uploader.getBaiduLongitude()) {
					uploader.updateBaiduLocation(latitude0, longitude0,
							(int) location.getSpeed(), 0);

					uploader.setLocationValid(locationValid);
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
			
		}

		

	}

	
	
	
	
	
	
	
	
	
	// 位置上报处理handler
	class PositionHandler extends Handler {

		public static final int REQUEST_START_UPLOAD = 4101;// 请求开始上传
		public static final int UPLOAD_POSITION = 4102;// 位置移动后上传
		public static final int REPORT_POSITION = 4103;// 位置上报

		public PositionHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Each case sends one report and swallows any exception, then removes queued messages with
		 * the same code, so requests that piled up during this send are dropped rather than sent
		 * again.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_START_UPLOAD:
				try {
					uploader.sendReport((byte) 1);
				} catch (Exception e) {
					StringBuilder sb = new StringBuilder();
					
					StackTraceElement[] elements = e.getStackTrace();
					for (StackTraceElement ele : elements) {
						sb.append(ele.toString());
						sb.append("\n");
					}
							
					
				}

				handler.removeMessages(REQUEST_START_UPLOAD);
				break;
			case UPLOAD_POSITION:
				try {
					uploader.sendReport((byte) 2);
				} catch (Exception e) {
					StringBuilder sb = new StringBuilder();
					
					StackTraceElement[] elements = e.getStackTrace();
					for (StackTraceElement ele : elements) {
						sb.append(ele.toString());
						sb.append("\n");
					}
							
					
				}

				handler.removeMessages(UPLOAD_POSITION);
				break;
			case REPORT_POSITION:
				try {
					uploader.sendReport((byte) 3);
				} catch (Exception e) {
					StringBuilder sb = new StringBuilder();
					
					StackTraceElement[] elements = e.getStackTrace();
					for (StackTraceElement ele : elements) {
						sb.append(ele.toString());
						sb.append("\n");
					}
							
					
				}

				handler.removeMessages(REPORT_POSITION);
				break;
			default:
				break;
			}
		}

	}

}
