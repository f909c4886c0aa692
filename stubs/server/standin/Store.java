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
		public int hidden = 0;
		public int needVerify = 0;
		public int icon = 0;
		// offline since this time (seconds; 0: online): the seed's optional last field
		public long offlineSince = 0;
		// SIM card: balance (yuan), data left (MB) and when both were last updated (seconds)
		public double balance = 0;
		public long flowBalance = 0;
		public long balanceTime = 0;
		// 识别圈: 1 none, 2 closed, 3 open (CommandApi's fence endpoints keep it)
		public int fenceStatus = 1;
		// 关注者: user id → the remark that follower gave the device
		public final Map<Long, String> followers = new LinkedHashMap<Long, String>();
		// the settings the commands sent to the device left on it, by name (CommandApi)
		public final Map<String, String> settings = new HashMap<String, String>();
	}

	/** One side of a friendship: what user gave friendId (remark, visibility). */
	public static class Friendship {
		public long friendId;
		public String remark = "";
		// 1: friendId may see the user's position, 0: hidden from friendId
		public int visible = 1;
		// while visible is 1, until this time (seconds; 0: for ever)
		public long allowEndTime = 0;
	}

	/** A group ("qun"); code is the 4-digit party code when it was made by one. */
	public static class Group {
		public long id;
		public String name;
		public long adminId;
		public String code = "";
		public final List<Long> members = new ArrayList<Long>();
	}

	/** A friend request (type 1, toId a user) or a follow request (type 2, for deviceId, toId its owner). */
	public static class Request {
		public long id;
		public int type;
		public long fromId;
		public long toId;
		public long deviceId;
		public String verifyInfo = "";
		public long createTime;
		// 0 pending, 1 accepted, 2 rejected
		public int state = 0;
	}

	/** A recorded or imported trace: points are "lng,lat,time,speed,course;" entries. */
	public static class Trace {
		public long id;
		public long ownerId;
		public String title = "";
		public long beginTime;
		public long endTime;
		public long createTime;
		public String points = "";
		// what the trace was recorded by: a device (type 1, targetId its id) or the phone (type 3)
		public int targetType;
		public long targetId;
	}

	/** A named place of the reverse-geocoding table. */
	public static class Place {
		public String name;
		public String city;
		public String district;
		public double latitude;
		public double longitude;
	}

	/** A position of a device at a time (seconds). */
	public static class Fix {
		public long time;
		public double latitude;
		public double longitude;
		public int speed;
		public int course;
	}

	/** A command sent to a device; status as the app's CommandStatusText reads it (5: the device answered). */
	public static class Command {
		public long id;
		public long deviceId;
		public long userId;
		public String cmd;
		public int status;
		public String response = "";
		public long sendTime;
		public long responseTime;
	}

	/** A device's geofence: a circle of radius metres round lng,lat; alarmType 1 on entering, 0 on leaving. */
	public static class Fence {
		public long id;
		public long deviceId;
		public double longitude;
		public double latitude;
		public double radius;
		public int alarmType;
		public int open;
	}

	/** A theme of the feed ("tianya" subject); its items are the first post and what its owner added. */
	public static class Subject {
		public long id;
		public long ownerId;
		public String title = "";
		// where it was published, as the app names it ("深圳", "福田区"), and that place's point
		// from the place table (0,0 when the table has no such place)
		public String city = "";
		public String district = "";
		public double latitude;
		public double longitude;
		// 1 everyone, 2 the owner's friends
		public int viewAuth = 1;
		public long createTime;
		public int viewTimes;
		public boolean deleted;
		public final List<Long> itemIds = new ArrayList<Long>();
	}

	/** One post of a theme; position counts from 1 in the order they were added. */
	public static class SubjectItem {
		public long id;
		public long subjectId;
		public long ownerId;
		public int position;
		public String content = "";
		public String city = "";
		public long traceId;
		public long createTime;
		// addresses of its pictures
		public final List<String> pictures = new ArrayList<String>();
		public final List<Long> likers = new ArrayList<Long>();
		public final List<Comment> comments = new ArrayList<Comment>();
	}

	/** A comment on a feed item. */
	public static class Comment {
		public long id;
		public long userId;
		public String content = "";
	}

	/** A feed message for toUserId: type 1 someone liked, 2 commented on, an item of theirs. */
	public static class FeedMessage {
		public long toUserId;
		public long fromUserId;
		public long itemId;
		public int type;
		public String content = "";
		public long createTime;
		public boolean read;
	}

	/** A theme a user collected (type "2": a feed theme). */
	public static class Favourite {
		public long id;
		public long userId;
		public long subjectId;
		public int type;
		public long time;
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
	// user id → that user's friends
	public final Map<Long, Map<Long, Friendship>> friends = new HashMap<Long, Map<Long, Friendship>>();
	public final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();
	public final Map<Long, Request> requests = new LinkedHashMap<Long, Request>();
	public final Map<Long, Trace> traces = new LinkedHashMap<Long, Trace>();
	// uploaded pictures (head pictures ...): the path they are served under → their bytes
	public final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	// SIM top-up orders, unpaid until the payment service says otherwise
	public final Map<Long, SimOrder> simOrders = new LinkedHashMap<Long, SimOrder>();

	/** A SIM top-up order: a package for the SIM of a device, as the app's Alipay checkout gets it. */
	public static class SimOrder {
		public long id;
		public long userId;
		public long deviceId;
		public String sim;
		public long packageId;
		public double price;
		public boolean paid = false;
	}
	public final Map<Long, Command> commands = new LinkedHashMap<Long, Command>();
	// device id → its fence
	public final Map<Long, Fence> fences = new HashMap<Long, Fence>();
	// the feed: themes, their items, messages about them, favourites
	public final Map<Long, Subject> subjects = new LinkedHashMap<Long, Subject>();
	public final Map<Long, SubjectItem> subjectItems = new LinkedHashMap<Long, SubjectItem>();
	public final List<FeedMessage> feedMessages = new ArrayList<FeedMessage>();
	public final Map<Long, Favourite> favourites = new LinkedHashMap<Long, Favourite>();
	public final List<Place> places = new ArrayList<Place>();

	private long nextUserId = 100001;
	private long nextDeviceId = 1;
	// ids of groups, requests and traces, one counter for all
	private long nextId = 1;

	/** A new id for a group, request, trace or any other record. */
	public long newId() {
		return nextId++;
	}

	/** The friends of userId, made empty on first use. */
	public Map<Long, Friendship> friendsOf(long userId) {
		Map<Long, Friendship> list = friends.get(userId);
		if (list == null) {
			list = new LinkedHashMap<Long, Friendship>();
			friends.put(userId, list);
		}
		return list;
	}

	/**
	 * Where device is at time t (seconds). A still device (speed 0) stays at its seed position; a
	 * moving one goes round a 500 m circle through it at its speed, so positions and headings of
	 * any time can be computed.
	 */
	public Fix positionAt(Device device, long t) {
		Fix fix = new Fix();
		fix.time = t;
		fix.speed = device.speed;
		fix.latitude = device.latitude;
		fix.longitude = device.longitude;
		fix.course = device.course;
		if (device.speed > 0) {
			double radius = 500;
			double angle = (t * device.speed / 3.6 / radius) % (2 * Math.PI);
			fix.latitude += radius * (Math.sin(angle)) / 111000.0;
			fix.longitude += radius * (Math.cos(angle) - 1) / (111000.0 * Math.cos(Math.toRadians(device.latitude)));
			fix.course = (int) ((360 - Math.toDegrees(angle)) % 360);
		}
		return fix;
	}

	/** The device's fixes from begin to end (seconds), one every step seconds. */
	public List<Fix> track(Device device, long begin, long end, int step) {
		List<Fix> fixes = new ArrayList<Fix>();
		for (long t = begin; t <= end; t += step) {
			fixes.add(positionAt(device, t));
		}
		return fixes;
	}

	/**
	 * Reads the seed file: "device|imei|vv|type|sim|name|lat|lng|speed|course[|minutes offline]" and
	 * "release|version|file" and "place|name|city|district|lat|lng" lines; "#" starts a comment line.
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
				if (f[0].equals("device") && (f.length == 10 || f.length == 11)) {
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
					if (f.length == 11) {
						device.offlineSince = System.currentTimeMillis() / 1000 - 60L * Integer.parseInt(f[10]);
					}
					store.devices.put(device.id, device);
				} else if (f[0].equals("place") && f.length == 6) {
					Place place = new Place();
					place.name = f[1];
					place.city = f[2];
					place.district = f[3];
					place.latitude = Double.parseDouble(f[4]);
					place.longitude = Double.parseDouble(f[5]);
					store.places.add(place);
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
		// the IM token names its user ("<id>.<secret>"), as the IM kit reads it
		user.imToken = user.id + "." + newToken();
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
