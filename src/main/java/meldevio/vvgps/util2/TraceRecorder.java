/*
 * Holds process-wide static state for one track recording: a temporary list of LocationInfo
 * points, a running/pause status, a point counter and a distance total. startRecording,
 * pauseRecording and resumeRecording set the status and send RecordMyTraceService a start intent
 * with a different extra each, while stopRecording stops that service. getRecordState combines two
 * sources: whether the system lists the service as running, and the status kept here. Points,
 * counters and status are separate, so clearing one leaves the others untouched.
 */
package meldevio.vvgps.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import meldevio.vvgps.model.LocationInfo;
import meldevio.vvgps.service.RecordMyTraceService;
import meldevio.vvgps.thirdparty.log.Logger;

/**
 * 轨迹记录点的临时缓存和记录状态
 * 
 */
public class TraceRecorder {

    // 放置一段轨迹的所有点，为临时存放
    private static ArrayList positions = new ArrayList();
    // 当前状态
    static private String status = "";
    // 已记录的定位点数量
    private static int pointCount = 0;
    // 已经计算的里程数量
    private static double totalDistance = 0.0f;

    public TraceRecorder() {
    }

    public static int getPositionCount() {
        return positions.size();
    }

    public static LocationInfo getPosition(int num) {
        // Elements are stored untyped and cast here; num must be between 0 and getPositionCount()
        // - 1.
        return (LocationInfo) positions.get(num);
    }

    // 增加里程
    public static void addDistance(double distance) {
        // Adds to the total with no unit conversion; the total grows until resetStats sets it back
        // to zero.
        totalDistance += distance;
    }

    // 开始记录
    public static void startRecording(Context context) {
        // The status is set before the service is asked to start, so getRecordState can report
        // "running" as soon as the system lists the service.
        setStatus(true);
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context, RecordMyTraceService.class);
        serviceIntent.putExtra("startrecordtrace", "true");
        context.startService(serviceIntent);
    }

    // 加入一个新的点
    public static void addPosition(LocationInfo aPoint) {
        Logger.debug("testrecord", "addPosition(),position is " + aPoint.latitude + "," + aPoint.longitude + ",time is "
                + aPoint.time);
        positions.add(aPoint);
    }

    // 设置当前运动状态
    private static void setStatus(boolean isRunning) {
        if (isRunning) {
            status = "running";
        } else {
            status = "pause";
        }
    }

    // 清空数据
    public static void clearPositions() {
        // Empties only the point list; pointCount and totalDistance stay unchanged until
        // resetStats.
        positions.clear();
    }

    // 暂停记录
    public static void pauseRecording(Context context) {
        // Pausing does not stop the service; it keeps running and only receives the pause extra,
        // so getRecordState reports "pause".
        setStatus(false);
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context, RecordMyTraceService.class);
        serviceIntent.putExtra("pauserecordtrace", "true");
        context.startService(serviceIntent);
    }

    // 增加定位的数量
    public static void addPointCount(int numToAdd) {
        pointCount += numToAdd;
    }

    // 重置点数和里程
    public static void resetStats() {
        // Resets both counters but keeps the buffered positions; call clearPositions to drop those
        // too.
        pointCount = 0;
        totalDistance = 0.0f;
    }

    // 继续记录
    public static void resumeRecording(Context context) {
        setStatus(true);
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context, RecordMyTraceService.class);
        serviceIntent.putExtra("resumerecordtrace", "true");
        context.startService(serviceIntent);
    }

    // 返回当前点数
    public static int getPointCount() {
        return pointCount;
    }

    // 停止记录
    public static void stopRecording(Context context) {
        setStatus(false);
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context, RecordMyTraceService.class);
        serviceIntent.putExtra("stoprecordtrace", "true");
        // Stops the service instead of sending it an extra, so from then on getRecordState returns
        // "stop" whatever the status says.
        context.stopService(serviceIntent);
    }

    // 返回结束时的总里程
    public static double getTotalDistance() {
        return totalDistance;
    }

    /**
     * 返回当前记录状态
     * 
     * @return String: stop/running/pause
     */
    public static String getRecordState(Context context) {
        // A running service with a stored status of "running" gives "running"; with any other
        // status, including the initial empty string, it gives "pause"; if the service is not
        // listed, the result is "stop".
        if (isServiceRunning(context)) {
            if (getStatus() == "running")
                return "running";
            else
                return "pause";
        } else {
            return "stop";
        }
    }

    /**
     * 获取当前记录状态
     * 
     * @return String: running/pause
     */
    private static String getStatus() {
        return status;
    }

    /**
     * 返回服务是否在运行
     * 
     * @param ctx
     * @return 记录服务在运行时为true
     */
    private static boolean isServiceRunning(Context ctx) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 500 running services are listed, and the match is on the fully qualified
        // class name.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(500);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals("meldevio.vvgps.service.RecordMyTraceService")) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
