/*
 * Holds the user's profile and app settings in a lazily created singleton and persists each value
 * under a key in the private SharedPreferences file "vfind_userInfo". Setters update a field and
 * commit the matching key synchronously. Most getters reread their key on every call and overwrite
 * the field, while getHeadUrl and getPhone reread only when their field is null or empty. setApp
 * must run before any method that reaches mApp, or those calls throw NullPointerException. The
 * extra value lives only in memory and is never stored.
 */
package meldevio.vvgps.util2;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.model.AlarmRecord;
import meldevio.vvgps.model.GeoPoint2;

public class UserInfo {
	private static UserInfo sInstance = null;
	/**
	 * String literal that getInstance locks on while creating the singleton.
	 */
	private static String SYNC_KEY = "instance";
	/**
	 * Static and shared across the process, this is the context for every SharedPreferences access
	 * and stays null until setApp is called.
	 */
	private static MainApp mApp = null;

	// Only the first valid location is persisted; -200 and 0 count as unset.
	public void saveCustomLocation(double longitude, double latitude) {
		if (-200.0 != longitude && -200.0 != latitude && 0.0 != longitude
				&& 0.0 != latitude && locationSaved) {
			this.customLongitude = longitude;
			this.customLatitude = latitude;
			SharedPreferences setting = mApp.getSharedPreferences(
					"vfind_userInfo", 0);
			Editor sharedata = setting.edit();
			// Coordinates are stored as strings, and getLocation parses them back with
			// Double.valueOf.
			sharedata.putString("custom_longitude",
					String.valueOf(this.customLongitude));
			sharedata.putString("custom_latitude",
					String.valueOf(this.customLatitude));
			// commit writes synchronously and blocks the calling thread until the file is written;
			// every setter here does the same.
			sharedata.commit();
			// Clearing the flag turns every later call on this instance into a no-op. After
			// (114.1, 22.5) is stored, a call with (113.9, 22.6) changes neither the fields nor
			// storage.
			locationSaved = false;
		}
	}

	public void setHidden(int hidden) {
		this.hidden = hidden;
		// Mode 0 is Context.MODE_PRIVATE, the same file name and mode that every accessor in the
		// class uses.
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putInt("custom_hidden", this.hidden);
		sharedata.commit();
	}

	public void setUserId(long userId) {
		this.userId = userId;
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putString("custom_id", String.valueOf(this.userId));
		sharedata.commit();
	}

	public void setRcToken(String rcToken) {
		this.rcToken = rcToken;
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putString("custom_rctoken", this.rcToken);
		sharedata.commit();
	}

	/**
	 * Writes any key into the same file, so a key such as custom_id written here is also what
	 * getUserId reads. getString reads such keys back with an empty-string default.
	 */
	public void saveValue(String key, String value) {
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putString(key, value);
		sharedata.commit();
	}

	public void setApp(MainApp app) {
		mApp = app;
	}

	/**
	 * An item.id of 0 is stored as given, but getRecentItem treats 0 as no recent item and returns
	 * null.
	 */
	public void saveRecentItem(AlarmRecord item) {
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putLong("recent_id", item.id);
		sharedata.putString("recent_name", item.name);
		sharedata.putInt("recent_type", item.type);
		sharedata.putString("recent_icon", item.image);
		sharedata.commit();
	}

	public String getRcToken() {
		this.rcToken = mApp.getSharedPreferences("vfind_userInfo", 0)
				.getString("custom_rctoken", "");
		return rcToken;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putString("custom_cookie", this.cookie);
		sharedata.commit();
	}

	public String getCookie() {
		this.cookie = mApp.getSharedPreferences("vfind_userInfo", 0)
				.getString("custom_cookie", "");
		return cookie;
	}

	public void setLoginUrl(String loginUrl) {
		// The lock makes concurrent setLoginUrl calls on the instance update the field and the
		// preference one at a time.
		synchronized (LOGIN_URL_LOCK) {
			this.loginUrl = loginUrl;
			SharedPreferences setting = mApp.getSharedPreferences(
					"vfind_userInfo", 0);
			Editor sharedata = setting.edit();
			sharedata.putString("custom_loginurl", this.loginUrl);
			sharedata.commit();
		}
	}

	public String getVername() {
		this.vername = mApp.getSharedPreferences("vfind_userInfo", 0)
				.getString("custom_vername", "");
		return vername;
	}

	public void setVername(String vername) {
		this.vername = vername;
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putString("custom_vername", this.vername);
		sharedata.commit();
	}

	public long getUserId() {
		// The default is an empty string, so Long.valueOf throws NumberFormatException when
		// custom_id was never stored; setUserId or saveValue must have stored a number first.
		this.userId = Long.valueOf(mApp.getSharedPreferences("vfind_userInfo",
				0).getString("custom_id", ""));
		return this.userId;
	}

	public void setUsername(String username) {
		this.username = username;
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putString("custom_username", this.username);
		sharedata.commit();
	}

	public String getUsername() {
		this.username = mApp.getSharedPreferences("vfind_userInfo", 0)
				.getString("custom_username", "");
		return username;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putString("custom_nickname", this.nickname);
		sharedata.commit();
	}

	public String getNickname() {
		this.nickname = mApp.getSharedPreferences("vfind_userInfo", 0)
				.getString("custom_nickname", "");
		return nickname;
	}

	public void setPassword(String password) {
		this.password = password;
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putString("custom_password", this.password);
		sharedata.commit();
	}

	public String getPassword() {
		this.password = mApp.getSharedPreferences("vfind_userInfo", 0)
				.getString("custom_password", "");
		return password;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putString("custom_headurl", this.headUrl);
		sharedata.commit();
	}

	public String getHeadUrl() {
		// Storage is read only while the cached field is null or empty, so a value set by
		// setHeadUrl is then served from memory.
		if ((this.headUrl == null) || (this.headUrl.equals(""))) {
			this.headUrl = mApp.getSharedPreferences("vfind_userInfo", 0)
					.getString("custom_headurl", "");
		}
		return headUrl;
	}

	public void setWorldCover(String worldCover) {
		this.worldCover = worldCover;
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putString("world_cover", this.worldCover);
		sharedata.commit();
	}

	public String getWorldCover() {
		if ((this.worldCover == null) || (this.worldCover.endsWith(""))) {
			this.worldCover = mApp.getSharedPreferences("vfind_userInfo", 0)
					.getString("world_cover", "");
		}
		return worldCover;
	}

	public void setUnreadTianyahead(String unreadTianyahead) {
		this.unreadTianyahead = unreadTianyahead;
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putString("unreadtianyahead", this.unreadTianyahead);
		sharedata.commit();
	}

	public String getUnreadTianyahead() {
		if ((this.unreadTianyahead == null)
				|| (this.unreadTianyahead.endsWith(""))) {
			this.unreadTianyahead = mApp.getSharedPreferences("vfind_userInfo",
					0).getString("unreadtianyahead", "");
		}
		return this.unreadTianyahead;
	}

	public void setPhone(String phone) {
		this.phone = phone;
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putString("custom_phone", phone);
		sharedata.commit();
	}

	public String getPhone() {
		if ((this.phone == null) || (this.phone.equals(""))) {
			this.phone = mApp.getSharedPreferences("vfind_userInfo", 0)
					.getString("custom_phone", "");
		}
		return phone;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getString(String key) {
		return mApp.getSharedPreferences("vfind_userInfo", 0).getString(key, "");
	}

	/**
	 * Flips the cached field, not the stored value, and any nonzero value becomes 0. A fresh
	 * instance starts at 0, so without a prior getHidden or setHidden the first toggle writes 1
	 * whatever was stored.
	 */
	public void toggleHidden() {
		if (this.hidden == 0)
			this.hidden = 1;
		else
			this.hidden = 0;
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putInt("custom_hidden", this.hidden);
		sharedata.commit();
	}

	public int getHidden() {
		this.hidden = mApp.getSharedPreferences("vfind_userInfo", 0).getInt(
				"custom_hidden", 0);
		return hidden;
	}

	public void clearWatchFollow() {//stop
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putBoolean("watch_follow", false);
		sharedata.commit();
	}

	public void enableWatchFollow() {//start
		SharedPreferences setting = mApp.getSharedPreferences("vfind_userInfo",
				0);
		Editor sharedata = setting.edit();
		sharedata.putBoolean("watch_follow", true);
		sharedata.commit();
	}

	/**
	 * The default false makes a cleared flag and a never-set flag read the same.
	 */
	public boolean isWatchFollow() {
		this.watchFollow = mApp.getSharedPreferences("vfind_userInfo", 0)
				.getBoolean("watch_follow", false);
		return watchFollow;
	}

	public String getExtra() {
		return this.extra;
	}

	/**
	 * Tries the cached coordinates, then the stored strings, and finally a fixed default point. A
	 * new GeoPoint2 is built on each call, so callers can change it without touching the cache.
	 */
	public GeoPoint2 getLocation() {
		GeoPoint2 point;
		// -200 lies outside both the longitude and latitude ranges, so it marks the cache as
		// unset.
		if ((-200.0 != this.customLongitude)
				&& (-200.0 != this.customLatitude)) {
			point = new GeoPoint2();
			point.longitude = customLongitude;
			point.latitude = customLatitude;
			return point;
		} else {
			String longitude = mApp.getSharedPreferences("vfind_userInfo", 0)
					.getString("custom_longitude", "");
			String latitude = mApp.getSharedPreferences("vfind_userInfo", 0)
					.getString("custom_latitude", "");
			// Both strings must be present; if either is missing, the fixed default point is
			// returned instead.
			if ((!longitude.equals("")) && (!latitude.equals(""))) {
				this.customLongitude = Double.valueOf(longitude).doubleValue();
				this.customLatitude = Double.valueOf(latitude).doubleValue();
				point = new GeoPoint2();
				point.longitude = customLongitude;
				point.latitude = customLatitude;
				return point;
			} else {
				point = new GeoPoint2();
				point.longitude = 114.067489D;
				point.latitude = 22.547422D;
				return point;
			}
		}
	}

	/**
	 * Returns null when recent_id is missing or 0. Otherwise the name, type and icon are read with
	 * empty-string or 0 defaults.
	 */
	public AlarmRecord getRecentItem() {
		AlarmRecord item = new AlarmRecord();
		item.id = mApp.getSharedPreferences("vfind_userInfo", 0).getLong(
				"recent_id", 0L);

		if (0L == item.id) {
			item = null;
		} else {
			item.name = mApp.getSharedPreferences("vfind_userInfo", 0).getString(
					"recent_name", "");
			item.type = mApp.getSharedPreferences("vfind_userInfo", 0).getInt(
					"recent_type", 0);
			item.image = mApp.getSharedPreferences("vfind_userInfo", 0).getString(
					"recent_icon", "");
		}
		return item;
	}

	private String rcToken = "";
	private String cookie = "";
	private String loginUrl = "";
	private String vername = null;
	private long userId = 0L;
	private String username = "";
	private String nickname = "";
	private String password = "";
	private String headUrl = "";
	private String phone = "";
	private String worldCover = "";
	private String unreadTianyahead = "";
	/**
	 * Starts true and is set to false by the first successful saveCustomLocation; nothing in this
	 * class sets it back.
	 */
	private Boolean locationSaved = Boolean.valueOf(true);
	/**
	 * -200 marks the location as not yet cached, and getLocation then falls back to storage.
	 */
	private double customLongitude = -200.0D;
	private double customLatitude = -200.0D;
	private int hidden = 0;
	private boolean watchFollow = false;
	private String extra = "";
	private String COOKIE_LOCK = new String("CookieLock");
	private String LOGIN_URL_LOCK = new String("loginurl");

	private UserInfo() {
	}

	/**
	 * The lock makes concurrent first calls share one instance, and sInstance is never replaced
	 * once created.
	 */
	public static UserInfo getInstance() {
		synchronized (SYNC_KEY) {
			if (sInstance == null) {
				sInstance = new UserInfo();
			}
		}
		return sInstance;
	}
}
