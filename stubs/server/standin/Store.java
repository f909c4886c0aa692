/*
 * Part of the stand-in for the app's server, written for this project: the in-memory data
 * (accounts, sessions, SMS codes, devices, app releases). Devices and releases come from the seed
 * file; everything else is made by requests.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Not thread-safe by itself: the server calls it from one request at a time.
 */
public class Store {

	/** An account. password is kept as the app sends it (md5 hex). */
	public static class User {
		public long id;
		public String username;
		public String phone;
		public String password;
		public String name;
		public String portrait = "";
		public String worldCover = "";
		public int hidden = 0;
		public String imToken;
		// 最后上报的位置
		public double latitude;
		public double longitude;
		public int speed;
		public int bearing;
		public long positionTime;
	}

	/** A tracker device. ownerId is 0 until a user adds it. */
	public static class Device {
		public long id;
		public String imei;
		public String vv;
		public String type;
		public String sim;
		public String name;
		public double latitude;
		public double longitude;
		public int speed;
		public int course;
		public long ownerId = 0;
	}

	/** A published app package. */
	public static class Release {
		public String version;
		public String file;
	}

	/** An SMS code sent for one purpose ("register", "reset") to one phone. */
	public static class SmsCode {
		public String code;
		public boolean used = false;
	}

	public final Map<Long, User> users = new LinkedHashMap<Long, User>();
	public final Map<String, User> sessions = new HashMap<String, User>();
	public final Map<String, SmsCode> codes = new HashMap<String, SmsCode>();
	public final Map<Long, Device> devices = new LinkedHashMap<Long, Device>();
	public final List<Release> releases = new ArrayList<Release>();

	private long nextUserId = 100001;
	private long nextDeviceId = 1;

	/**
	 * Reads the seed file: "device|imei|vv|type|sim|name|lat|lng|speed|course" and
	 * "release|version|file" lines; "#" starts a comment line.
	 */
	public static Store load(File seed) throws IOException {
		Store store = new Store();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(seed), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|");
				if (f[0].equals("device") && f.length == 10) {
					Device device = new Device();
					device.id = store.nextDeviceId++;
					device.imei = f[1];
					device.vv = f[2];
					device.type = f[3];
					device.sim = f[4];
					device.name = f[5];
					device.latitude = Double.parseDouble(f[6]);
					device.longitude = Double.parseDouble(f[7]);
					device.speed = Integer.parseInt(f[8]);
					device.course = Integer.parseInt(f[9]);
					store.devices.put(device.id, device);
				} else if (f[0].equals("release") && f.length == 3) {
					Release release = new Release();
					release.version = f[1];
					release.file = f[2];
					store.releases.add(release);
				} else {
					throw new IOException("bad seed line in " + seed + ": " + line);
				}
			}
		} finally {
			reader.close();
		}
		return store;
	}

	public User userByName(String username) {
		for (User user : users.values()) {
			if (user.username.equals(username)) {
				return user;
			}
		}
		return null;
	}

	// 手机号已被某个账号使用
	public User userByPhone(String phone) {
		for (User user : users.values()) {
			if (phone.equals(user.phone)) {
				return user;
			}
		}
		return null;
	}

	public User addUser(String phone, String password) {
		User user = new User();
		user.id = nextUserId++;
		user.username = phone;
		user.phone = phone;
		user.password = password;
		user.name = phone;
		user.imToken = newToken();
		users.put(user.id, user);
		return user;
	}

	// 新会话, returns its token
	public String openSession(User user) {
		String token = newToken();
		sessions.put(token, user);
		return token;
	}

	public void putCode(String purpose, String phone, String code) {
		SmsCode smsCode = new SmsCode();
		smsCode.code = code;
		codes.put(purpose + ":" + phone, smsCode);
	}

	public SmsCode getCode(String purpose, String phone) {
		return codes.get(purpose + ":" + phone);
	}

	/** The newest release (the seed lists them oldest first), or null. */
	public Release latestRelease() {
		return releases.isEmpty() ? null : releases.get(releases.size() - 1);
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
