/*
 * Application entry that, on creation, hands itself to the DataManager and UserInfo singletons,
 * calls clearWatchFollow, installs the crash handler and stores this package's version name in
 * UserInfo, or "" if the package is not found. The Baidu map manager is created lazily and shared
 * process-wide, and onTerminate destroys it if it was ever made.
 */
package meldevio.vvgps.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;

import meldevio.vvgps.thirdparty.crashhandle.CrashHandler;
import meldevio.vvgps.util2.DataManager;
import meldevio.vvgps.util2.UserInfo;

public class MainApp extends Application {
	
	private static BMapManager mapMan;

	/**
	 * Creates and initialises the static manager on the first call only; every later call, from
	 * any activity, returns that same instance.
	 */
	public BMapManager getMapManager() {
		if (mapMan == null) {
			mapMan = new BMapManager(this);
			mapMan.init(null);
		}
		return mapMan;
	}

	/**
	 * 初始化极光推送
	 */
	public void initPush() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this); // 初始化 JPush
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DataManager.getInstance();
		DataManager.setApp(this);
		UserInfo.getInstance().setApp(this);
		UserInfo.getInstance().clearWatchFollow();

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					"meldevio.vvgps",
					164);

			UserInfo.getInstance().setVername(pi.versionName);

		} catch (PackageManager.NameNotFoundException e) {

			UserInfo.getInstance().setVername("");
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (mapMan != null) {
			mapMan.destroy();
		}

	}

}
