/*
 * Records the user's own track. A Baidu location client keeps the latest valid fix in
 * currentPoint, and a one-second timer counts elapsed seconds. The timer also appends that fix to
 * TraceRecorder at most about every ten seconds, adds the distance between the last two points,
 * and broadcasts time and position changes. Start, pause, resume and stop arrive as intent extras
 * to onStartCommand; pausing stops both the timer and the client, and stopping also ends the
 * service.
 */
package meldevio.vvgps.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.Timer;
import java.util.TimerTask;

import meldevio.vvgps.model.LocationInfo;
import meldevio.vvgps.util.PhoneValidator;
import meldevio.vvgps.util2.TraceRecorder;

// 记录轨迹服务
public class RecordMyTraceService extends Service {

	private TraceLocationListener traceListener = null;
	private LocationClient locationClient = null;

	private Timer traceTimer = null;
	private TraceTask traceTask = null;

	/**
	 * Changed in place by the location callback; the timer stores copies of it.
	 */
	private LocationInfo currentPoint = new LocationInfo();
	/**
	 * Epoch seconds of the last stored point; starting at 0 makes the first valid point be stored
	 * on the first tick that sees one.
	 */
	private long lastRecordTime = 0; 

	// 开启位置监听器
	private void startLocation() {
		// Listener and client are created once and reused, so a repeated call only restarts a
		// stopped client.
		if (traceListener == null) {
			traceListener = new TraceLocationListener();
		}

		if (locationClient == null) {
			locationClient = new LocationClient(this.getApplicationContext());
			locationClient.registerLocationListener(traceListener);

			LocationClientOption options = new LocationClientOption();
			options.setOpenGps(true);
			options.setCoorType("");
			options.setScanSpan(10000);	// 10秒定位一次

			options.setPriority(LocationClientOption.GpsFirst);
			locationClient.setLocOption(options);
		}

		if (!locationClient.isStarted()) {
			locationClient.start();
		}
	}

	/**
	 * Keeps the client and its listener so that startLocation can restart the same client.
	 */
	private void stopLocation() {
		if (locationClient != null) {
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
		}
	}

	// 开启计时器
	private void startTraceTimer() {
		// The null guard keeps repeated start or resume requests from stacking timers; the first
		// tick runs after 1 ms, then once per second.
		if (traceTimer == null) {
			traceTimer = new Timer();
			traceTask = new TraceTask();

			traceTimer.schedule(traceTask, 1l, 1000l);
		}
	}

	// 停止计时器
	private void stopTraceTimer() {
		// A cancelled Timer cannot be reused, so it is dropped and startTraceTimer builds a new
		// one.
		if (traceTimer != null) {
			traceTimer.cancel();
			traceTimer = null;

			traceTask = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// onCreate already starts recording, so a startrecordtrace extra on the first start
		// command finds both parts running and changes nothing.
		startLocation();
		startTraceTimer();
	}

	@Override
	public void onDestroy() {
		stopTraceTimer();
		stopLocation();

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no command and goes straight to super.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		// The four extras are checked in this fixed order, so an intent holding several runs each
		// of them in turn; start and resume do the same thing.
		if (intent.hasExtra("startrecordtrace")) {
			intent.removeExtra("startrecordtrace");

			startLocation();
			startTraceTimer();
		}

		if (intent.hasExtra("pauserecordtrace")) {
			intent.removeExtra("pauserecordtrace");

			stopTraceTimer();
			stopLocation();
		}

		if (intent.hasExtra("resumerecordtrace")) {
			intent.removeExtra("resumerecordtrace");

			startLocation();
			startTraceTimer();
		}

		if (intent.hasExtra("stoprecordtrace")) {
			intent.removeExtra("stoprecordtrace");

			stopTraceTimer();
			stopLocation();

			// Recording stops before stopSelf; the stop calls in onDestroy then find nothing left
			// to stop.
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	
	
	
	
	
	// 轨迹记录定位监听器
	private class TraceLocationListener implements BDLocationListener {

		/**
		 * Invalid fixes are dropped, so currentPoint keeps the last valid one; time is in seconds
		 * to match lastRecordTime, speed and direction are cut to int, and type is always 2.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 保存最后的有效定位
			if (PhoneValidator.isValidLocation(location.getLongitude(), location.getLatitude())) {
				currentPoint.time = System.currentTimeMillis() / 1000l;
				currentPoint.longitude = location.getLongitude();
				currentPoint.latitude = location.getLatitude();
				currentPoint.speed = (int)location.getSpeed();
				currentPoint.direction = (int)location.getDerect();
				currentPoint.type = 2;
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
			
		}
		
	}

	
	
	
	
	
	
	
	// 轨迹计时器
	private class TraceTask extends TimerTask {

		@Override
		public void run() {
			// 累积记录轨迹用的秒数
			TraceRecorder.addPointCount(1);

			Intent broadcastIntent = new Intent("meldevio.vvgps.drawtracereceiver.timechange");
			RecordMyTraceService.this.sendBroadcast(broadcastIntent);

			// 记录点
			if (PhoneValidator.isValidLocation(currentPoint.longitude, currentPoint.latitude)) {
				// A copy of currentPoint is stored because the listener keeps overwriting it. If a
				// point is stored at 100 s, the ticks at 101 to 110 give differences of at most
				// 10, which is not above 10, so the next store comes at 111 at the earliest.
				long tmpTime = System.currentTimeMillis() / 1000l;
				
				// 记录间隔设置为10秒
				if (tmpTime - lastRecordTime > 10) {
					// 累积位置点
					TraceRecorder.addPosition(new LocationInfo(currentPoint));

					// 累积轨迹长度
					if (TraceRecorder.getPositionCount() > 1) {
						// With two or more points, only the newest segment is measured and added,
						// so the total is the sum of consecutive segments.
						LocationInfo point1 = TraceRecorder.getPosition(TraceRecorder.getPositionCount() - 1);
						LocationInfo point0 = TraceRecorder.getPosition(TraceRecorder.getPositionCount() - 2);

						double distance = PhoneValidator.calculateDistance(point0.latitude, point0.longitude,
								point1.latitude, point1.longitude);
						TraceRecorder.addDistance(distance);
					}

					broadcastIntent = new Intent("meldevio.vvgps.drawtracereceiver.positionchange");
					RecordMyTraceService.this.sendBroadcast(broadcastIntent);
					
					lastRecordTime = tmpTime;
				}
			}
		}

	}

}
