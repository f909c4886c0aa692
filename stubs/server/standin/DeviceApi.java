/*
 * Part of the stand-in for the app's server, written for this project: the device endpoints of the
 * home tab and the add/search/follow screens (index, detail, positions, playback, alarms).
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home index, own and followed devices, their positions and playback, adding a device by its
 * barcode, search and follow, and the alarms. Positions come from Store.positionAt; a device that
 * the seed marks offline stopped reporting at its offlineSince. The rules of the replies:
 * <ul>
 * <li>a device's state is 1 offline, 2 still (speed 0), 3 moving, as the app's icons take it;</li>
 * <li>an online tracker sends a heartbeat every 3 minutes, and a position every 30 s while it
 * moves and every 20 minutes while it stands still;</li>
 * <li>a hidden device shows no position to its followers (speed -1, the app's "hidden");</li>
 * <li>an own device moving faster than SPEED_LIMIT raises an overspeed alarm every full hour.</li>
 * </ul>
 */
class DeviceApi extends Area {

	static final int STATE_OFFLINE = 1;
	static final int STATE_STILL = 2;
	static final int STATE_MOVING = 3;

	// km/h above which an own device raises an overspeed alarm
	static final int SPEED_LIMIT = 30;
	// alarm_type of an overspeed alarm (0 and 1 are the fence alarms)
	static final int ALARM_OVERSPEED = 2;
	// an alarm's id is deviceId * ALARM_ID_BASE + its time (seconds)
	static final long ALARM_ID_BASE = 10000000000L;

	static final int HEARTBEAT = 180;
	static final int MOVING_REPORT = 30;
	static final int STILL_REPORT = 1200;
	// points of one playback page; the app asks again from the last one's time
	static final int PAGE = 1000;

	DeviceApi(StandInServer server) {
		super(server);
	}

	@Override
	String dispatch(String path, StandInServer.Request request) throws StandInServer.Failure {
		if (path.equals("/api/index")) {
			return index(request);
		} else if (path.equals("/api/device/add")) {
			return add(request);
		} else if (path.equals("/api/device/list")) {
			return list(request);
		} else if (path.equals("/api/device/edit")) {
			return edit(request);
		} else if (path.equals("/api/device/detail")) {
			return detail(request);
		} else if (path.equals("/api/device/hidden")) {
			return hidden(request);
		} else if (path.equals("/api/follow/delete")) {
			return deleteObject(request);
		} else if (path.equals("/api/device/status")) {
			return status(request);
		} else if (path.equals("/api/device/track")) {
			return track(request);
		} else if (path.equals("/api/device/history")) {
			return history(request);
		} else if (path.equals("/api/search")) {
			return search(request);
		} else if (path.equals("/api/follow/add")) {
			return follow(request);
		} else if (path.equals("/api/alarm/list")) {
			return alarms(request);
		} else if (path.equals("/api/alarm/detail")) {
			return alarmDetail(request);
		}
		return null;
	}

	// ---------------------------------------------------------------- rules

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static int state(Store.Device device) {
		if (device.offlineSince > 0) {
			return STATE_OFFLINE;
		}
		return device.speed > 0 ? STATE_MOVING : STATE_STILL;
	}

	// the time of the device's last report: now, or when it went offline
	static long lastReport(Store.Device device, long now) {
		return device.offlineSince > 0 ? Math.min(device.offlineSince, now) : now;
	}

	static long lastHeartbeat(Store.Device device, long now) {
		long last = lastReport(device, now);
		return last - last % HEARTBEAT;
	}

	// the time of the last position the device sent at or before t
	static long lastFixTime(Store.Device device, long t) {
		int every = device.speed > 0 ? MOVING_REPORT : STILL_REPORT;
		return t - t % every;
	}

	/**
	 * The battery as the device reports it, for the types that have one: GT700/GT710 "00" and the
	 * percent in 4 digits, GT03C "00" and a level 01-06. It runs down 3 % an hour and is charged
	 * at midnight (UTC).
	 */
	static String batteryStatus(Store.Device device, long t) {
		int percent = 100 - 3 * (int) (t % 86400 / 3600);
		if ("GT700".equals(device.type) || "GT710".equals(device.type)) {
			return String.format("00%04d", percent);
		} else if ("GT03C".equals(device.type)) {
			return String.format("00%02d", 1 + (percent - 1) / 20);
		}
		return "";
	}

	static boolean owns(Store.User user, Store.Device device) {
		return device.ownerId == user.id;
	}

	static boolean follows(Store.User user, Store.Device device) {
		return device.ownerId != 0 && device.followers.containsKey(user.id);
	}

	// a device by its id in digits
	private Store.Device device(String id) throws StandInServer.Failure {
		Store.Device device = store.devices.get(number(id));
		if (device == null) {
			throw new StandInServer.Failure(20012);
		}
		return device;
	}

	// a device named as "v" + its id (the home list, search) or by its vv number (the settings)
	private Store.Device deviceByRef(String ref) throws StandInServer.Failure {
		if (ref.matches("[vV][0-9]+")) {
			return device(ref.substring(1));
		}
		for (Store.Device device : store.devices.values()) {
			if (device.vv.equals(ref)) {
				return device;
			}
		}
		throw new StandInServer.Failure(20012);
	}

	private Store.Device own(Store.User user, Store.Device device) throws StandInServer.Failure {
		if (!owns(user, device)) {
			throw new StandInServer.Failure(20010);
		}
		return device;
	}

	// a device the user owns or follows
	private Store.Device seen(Store.User user, String id) throws StandInServer.Failure {
		Store.Device device = device(id);
		if (!owns(user, device) && !follows(user, device)) {
			throw new StandInServer.Failure(20010);
		}
		return device;
	}

	private static long number(String text) throws StandInServer.Failure {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			throw new StandInServer.Failure(10004);
		}
	}

	// the name user gave the device: its own name for the owner, the follower's remark if any
	static String nameFor(Store.User user, Store.Device device) {
		String remark = device.followers.get(user.id);
		return owns(user, device) || remark == null || remark.length() == 0 ? device.name : remark;
	}

	// friend lets user see its position now
	private boolean visibleTo(Store.User user, Store.User friend, long now) {
		Store.Friendship side = store.friendsOf(friend.id).get(user.id);
		return side != null && side.visible == 1 && (side.allowEndTime == 0 || side.allowEndTime > now)
				&& friend.hidden == 0 && friend.positionTime > 0;
	}

	// ---------------------------------------------------------------- 首页

	// 首页: targets (self, own and followed devices, friends, groups; the recent one first), the
	// positions of the devices and friends, and the count of requests waiting → ParseIndexInfoResp
	private String index(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		long now = now();
		String recent = request.get("type") + ":" + request.get("id");
		List<Json> targets = new ArrayList<Json>();
		List<String> keys = new ArrayList<String>();
		List<Json> locations = new ArrayList<Json>();

		keys.add("3:" + user.id);
		targets.add(target(user.id, user.name, user.portrait, 3));
		if (user.positionTime > 0) {
			locations.add(location(user.id, user.name, user.portrait, 3, 2, user.latitude, user.longitude,
					user.speed, user.bearing, 1));
		}
		// own devices (type 1) first, then the followed ones (type 2)
		for (int pass = 1; pass <= 2; pass++) for (Store.Device device : store.devices.values()) {
			int type = owns(user, device) ? 1 : follows(user, device) ? 2 : 0;
			if (type != pass) {
				continue;
			}
			String name = nameFor(user, device);
			String icon = String.valueOf(device.icon);
			keys.add(type + ":" + device.id);
			targets.add(target(device.id, name, icon, type).put("move", state(device)));
			Store.Fix fix = store.positionAt(device, lastFixTime(device, lastReport(device, now)));
			int visible = type == 2 && device.hidden == 1 ? 0 : 1;
			locations.add(location(device.id, name, icon, type, state(device), fix.latitude, fix.longitude,
					device.offlineSince > 0 ? 0 : fix.speed, fix.course, visible));
		}
		for (Map.Entry<Long, Store.Friendship> entry : store.friendsOf(user.id).entrySet()) {
			Store.User friend = store.users.get(entry.getKey());
			if (friend == null) {
				continue;
			}
			String remark = entry.getValue().remark;
			String name = remark != null && remark.length() > 0 ? remark : friend.name;
			keys.add("3:" + friend.id);
			targets.add(target(friend.id, name, friend.portrait, 3));
			locations.add(location(friend.id, name, friend.portrait, 3, 2, friend.latitude, friend.longitude,
					friend.speed, friend.bearing, visibleTo(user, friend, now) ? 1 : 0));
		}
		for (Store.Group group : store.groups.values()) {
			if (group.adminId == user.id || group.members.contains(user.id)) {
				keys.add("4:" + group.id);
				targets.add(target(group.id, group.name, "", 4));
			}
		}
		int first = keys.indexOf(recent);
		if (first > 0) {
			targets.add(0, targets.remove(first));
		}

		int waiting = 0;
		for (Store.Request waitingRequest : store.requests.values()) {
			if (waitingRequest.toId == user.id && waitingRequest.state == 0) {
				waiting++;
			}
		}
		return Json.object().put("errorcode", 0).put("messagecount", waiting).put("locations", locations)
				.put("targets", targets).toString();
	}

	private static Json target(long id, String name, String portrait, int type) {
		return Json.object().put("id", id).put("name", name).put("portrait", portrait).put("target_type", type);
	}

	// a position the user may not see is sent as 0,0
	private static Json location(long id, String name, String portrait, int type, int move, double lat, double lng,
			int speed, int course, int visible) {
		if (visible == 0) {
			lat = 0;
			lng = 0;
		}
		return Json.object().put("id", id).put("name", name).put("portrait", portrait).put("target_type", type)
				.put("move", move).put("lat", lat).put("lng", lng).put("speed", speed).put("course", course)
				.put("location_status", visible);
	}

	// ---------------------------------------------------------------- 我的设备

	// 扫码添加设备: the barcode is the device's IMEI; a free device becomes the user's → ParseAddDeviceResp
	private String add(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		String barcode = StandInServer.required(request, "barcode");
		for (Store.Device device : store.devices.values()) {
			if (device.imei.equals(barcode)) {
				if (device.ownerId != 0) {
					throw new StandInServer.Failure(20025);
				}
				device.ownerId = user.id;
				device.followers.remove(user.id);
				Json record = Json.object().put("device_id", device.id).put("device_name", device.name)
						.put("device_icon", device.icon).put("device_type", device.type).put("sim_card", device.sim);
				return Json.object().put("errorcode", 0).put("record", record).toString();
			}
		}
		throw new StandInServer.Failure(20005);
	}

	// 我的设备列表, also read as the SIM cards to recharge → ParseRecentViewResp, ParseDeviceRechargeInfoResp
	private String list(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		List<Json> records = new ArrayList<Json>();
		for (Store.Device device : store.devices.values()) {
			if (owns(user, device)) {
				records.add(Json.object().put("id", device.id).put("icon", device.icon).put("move_status", state(device))
						.put("vv", device.vv).put("name", device.name).put("type", device.type)
						.put("fans_num", device.followers.size())
						.put("device_id", device.id).put("device_name", device.name).put("sim_card", device.sim)
						.put("balance", device.balance).put("flow_balance", device.flowBalance)
						.put("update_time", device.balanceTime));
			}
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	// 添加后编辑名称, SIM卡号和图标 → ParseEditDeviceInfoResp
	private String edit(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Device device = own(user, device(StandInServer.required(request, "id")));
		String name = StandInServer.required(request, "name");
		String sim = StandInServer.required(request, "sim");
		int icon = (int) number(StandInServer.required(request, "icon"));
		device.name = name;
		device.sim = sim;
		device.icon = icon;
		return StandInServer.ok();
	}

	// 设备详情 → ParseMyDeviceDetailResp, ParseQueryDeviceDetailResp
	private String detail(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Device device = seen(user, StandInServer.required(request, "id"));
		Json record = Json.object().put("device_id", device.id).put("vv", device.vv)
				.put("device_name", nameFor(user, device)).put("device_type", device.type)
				.put("device_icon", device.icon).put("imei", device.imei).put("sim_card", device.sim)
				.put("hidden", device.hidden).put("need_verify", device.needVerify)
				.put("efence_status", device.fenceStatus).put("fans_num", device.followers.size());
		return Json.object().put("errorcode", 0).put("record", record).toString();
	}

	// 设备隐身 0/1; device is "v" + id (home list) or the vv number (settings) → ParseMyDeviceHiddenResp
	private String hidden(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Device device = own(user, deviceByRef(StandInServer.required(request, "device")));
		String hidden = StandInServer.required(request, "hidden");
		if (!hidden.equals("0") && !hidden.equals("1")) {
			throw new StandInServer.Failure(10004);
		}
		device.hidden = Integer.parseInt(hidden);
		return StandInServer.ok();
	}

	// 删除首页的一项: 1 own device (it is free again), 2 a followed device, 3 a friend (both
	// sides), 4 a group (its admin dismisses it) → ParseDeleteMyObjectResp
	private String deleteObject(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		long id = number(StandInServer.required(request, "id"));
		String type = StandInServer.required(request, "type");
		if (type.equals("1")) {
			Store.Device device = own(user, device(String.valueOf(id)));
			device.ownerId = 0;
			device.hidden = 0;
			device.needVerify = 0;
			device.followers.clear();
		} else if (type.equals("2")) {
			Store.Device device = device(String.valueOf(id));
			if (device.followers.remove(user.id) == null) {
				throw new StandInServer.Failure(20029);
			}
		} else if (type.equals("3")) {
			if (store.friendsOf(user.id).remove(id) == null) {
				throw new StandInServer.Failure(20042);
			}
			store.friendsOf(id).remove(user.id);
		} else if (type.equals("4")) {
			Store.Group group = store.groups.get(id);
			if (group == null || (group.adminId != user.id && !group.members.contains(user.id))) {
				throw new StandInServer.Failure(20043);
			}
			if (group.adminId == user.id) {
				store.groups.remove(id);
			} else {
				group.members.remove(user.id);
			}
		} else {
			throw new StandInServer.Failure(10004);
		}
		return StandInServer.ok();
	}

	// ---------------------------------------------------------------- 跟踪, 回放

	// the device's last point; a hidden device shows its followers no position (speed -1)
	private Json lastPoint(Store.User user, Store.Device device, long now) {
		long heart = lastHeartbeat(device, now);
		long fixTime = lastFixTime(device, lastReport(device, now));
		Store.Fix fix = store.positionAt(device, fixTime);
		Json record = Json.object().put("server_time", now).put("heart_time", heart).put("gps_time", fixTime)
				.put("system_time", fixTime).put("device_status", batteryStatus(device, heart));
		if (!owns(user, device) && device.hidden == 1) {
			return record.put("lat", 0.0).put("lng", 0.0).put("speed", -1).put("course", 0);
		}
		return record.put("lat", fix.latitude).put("lng", fix.longitude)
				.put("speed", device.offlineSince > 0 ? 0 : fix.speed).put("course", fix.course);
	}

	// 设备最新状态, with what the tracking screen shows of the device → AddTrackInitDataToList
	private String status(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Device device = seen(user, StandInServer.required(request, "id"));
		Json record = lastPoint(user, device, now()).put("device_type", device.type)
				.put("ismydevice", owns(user, device)).put("device_name", nameFor(user, device))
				.put("device_icon", device.icon).put("sim_card", device.sim);
		return Json.object().put("errorcode", 0).put("record", record).toString();
	}

	// 跟踪: the device's last point → addDeviceGpsDataToList
	private String track(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Device device = seen(user, StandInServer.required(request, "id"));
		return Json.object().put("errorcode", 0).put("record", lastPoint(user, device, now())).toString();
	}

	/**
	 * 历史回放: the points the device sent after begin up to end (seconds), at most PAGE of them, as
	 * "lng,lat,time,speed,course;" entries; 20023 when there are none → ParsePlayBackDataToList
	 */
	private String history(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Device device = seen(user, StandInServer.required(request, "id"));
		long begin = number(StandInServer.required(request, "begin"));
		long end = Math.min(number(StandInServer.required(request, "end")), lastReport(device, now()));
		if (!owns(user, device) && device.hidden == 1) {
			throw new StandInServer.Failure(20010);
		}
		int every = device.speed > 0 ? MOVING_REPORT : STILL_REPORT;
		long first = lastFixTime(device, begin) + every;
		StringBuilder points = new StringBuilder();
		int count = 0;
		for (long t = first; t <= end && count < PAGE; t += every, count++) {
			Store.Fix fix = store.positionAt(device, t);
			points.append(fix.longitude).append(',').append(fix.latitude).append(',').append(t).append(',')
					.append(fix.speed).append(',').append(fix.course).append(';');
		}
		if (count == 0) {
			return Json.object().put("errorcode", 20023).put("errormsg", "没有数据").put("record", "").toString();
		}
		return Json.object().put("errorcode", 0).put("record", points.toString()).toString();
	}

	// ---------------------------------------------------------------- 搜索, 关注

	// 搜索: devices that have an owner, by id, "v" + id, vv number, IMEI or a part of the name;
	// users by id, phone or a part of the name → parseObjectSearchResp
	private String search(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		String keyword = StandInServer.required(request, "keyword").trim();
		List<Json> records = new ArrayList<Json>();
		for (Store.Device device : store.devices.values()) {
			String id = String.valueOf(device.id);
			if (device.ownerId != 0 && (keyword.equals(id) || keyword.equalsIgnoreCase("v" + id)
					|| keyword.equals(device.vv) || keyword.equals(device.imei) || device.name.contains(keyword))) {
				records.add(Json.object().put("id", device.id).put("name", device.name).put("icon", device.icon)
						.put("add_verify", device.needVerify).put("focused", follows(user, device))
						.put("owner_id", device.ownerId).put("target_type", 1));
			}
		}
		for (Store.User other : store.users.values()) {
			if (other != user && (keyword.equals(String.valueOf(other.id)) || keyword.equals(other.phone)
					|| other.name.contains(keyword))) {
				records.add(Json.object().put("id", other.id).put("name", other.name).put("portrait", other.portrait)
						.put("add_verify", 1).put("is_friend", store.friendsOf(user.id).containsKey(other.id) ? 1 : 0)
						.put("target_type", 2));
			}
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	/**
	 * 关注设备 ("v" + id): at once when the device asks for nothing (need_verify 0); a request to
	 * its owner with the token as the verify text when it asks for one (1); otherwise only the
	 * owner's friends may follow → ParseFocusDeviceResp
	 */
	private String follow(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Device device = deviceByRef(StandInServer.required(request, "id"));
		if (device.ownerId == 0) {
			throw new StandInServer.Failure(20005);
		}
		if (owns(user, device)) {
			throw new StandInServer.Failure(20028);
		}
		if (follows(user, device)) {
			return StandInServer.ok();
		}
		if (device.needVerify == 1) {
			for (Store.Request waiting : store.requests.values()) {
				if (waiting.type == 2 && waiting.state == 0 && waiting.fromId == user.id
						&& waiting.deviceId == device.id) {
					waiting.verifyInfo = text(request.get("token"));
					return StandInServer.ok();
				}
			}
			Store.Request follow = new Store.Request();
			follow.id = store.newId();
			follow.type = 2;
			follow.fromId = user.id;
			follow.toId = device.ownerId;
			follow.deviceId = device.id;
			follow.verifyInfo = text(request.get("token"));
			follow.createTime = now();
			store.requests.put(follow.id, follow);
		} else if (device.needVerify == 0 || store.friendsOf(device.ownerId).containsKey(user.id)) {
			device.followers.put(user.id, "");
		} else {
			throw new StandInServer.Failure(20026);
		}
		return StandInServer.ok();
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	// ---------------------------------------------------------------- 报警

	// the overspeed alarms of the user's devices: one every full hour of the last day that the
	// device drove above the limit, newest first
	private List<Json> alarmsOf(Store.User user, long now) {
		List<Json> alarms = new ArrayList<Json>();
		for (long hour = now - now % 3600; hour > now - 86400; hour -= 3600) {
			for (Store.Device device : store.devices.values()) {
				if (owns(user, device) && device.speed > SPEED_LIMIT
						&& (device.offlineSince == 0 || hour <= device.offlineSince)) {
					alarms.add(alarm(device, hour));
				}
			}
		}
		return alarms;
	}

	private Json alarm(Store.Device device, long time) {
		Store.Fix fix = store.positionAt(device, time);
		return Json.object().put("id", device.id * ALARM_ID_BASE + time).put("gps_time", time)
				.put("device_name", device.name).put("alarm_type", ALARM_OVERSPEED)
				.put("lng", fix.longitude).put("lat", fix.latitude);
	}

	// 报警列表 of the session's user, offset and count the page → ParseAlarmListResp
	private String alarms(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		if (!String.valueOf(user.id).equals(StandInServer.required(request, "userid"))) {
			throw new StandInServer.Failure(10007);
		}
		long offset = number(StandInServer.required(request, "offset"));
		long count = number(StandInServer.required(request, "count"));
		List<Json> all = alarmsOf(user, now());
		List<Json> page = new ArrayList<Json>();
		for (long i = offset; i < all.size() && i < offset + count; i++) {
			page.add(all.get((int) i));
		}
		return Json.object().put("errorcode", 0).put("records", page).toString();
	}

	// 报警详情 → parseAlarmDetail
	private String alarmDetail(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		long id = number(StandInServer.required(request, "id"));
		Store.Device device = store.devices.get(id / ALARM_ID_BASE);
		long time = id % ALARM_ID_BASE;
		long now = now();
		if (id < 0 || device == null || !owns(user, device) || device.speed <= SPEED_LIMIT || time % 3600 != 0
				|| time > now || time <= now - 86400 || (device.offlineSince > 0 && time > device.offlineSince)) {
			throw new StandInServer.Failure(20022);
		}
		return Json.object().put("errorcode", 0).put("record", alarm(device, time)).toString();
	}
}
