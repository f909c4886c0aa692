/*
 * Part of the stand-in for the app's server, written for this project: the device command and device settings endpoints (commands and their results, watch lists, fences, name, SIM, icon, followers).
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A command goes to a device its sender owns. An online device answers at once: the answer is
 * computed from the command and the device's state, and a settings command leaves its value in
 * the device's settings, which the watch lists read back. An offline device (the seed's, or one
 * shut down by command) takes no command; the types that keep commands while offline (GT700,
 * GT710) save them as offline commands.
 */
class CommandApi extends Area {

	// a command's code, the name the list shows, whether it needs the account's password
	private static final String[][] WATCH_COMMANDS = {
		{ "LISTEN", "监听", "false" },
		{ "ALARMCLOCK", "闹钟", "false" },
		{ "SILENCETIME", "免打扰时段", "false" },
		{ "NAMED_CONTACTS", "通讯录", "false" },
		{ "NAMED_SOS", "SOS号码", "false" },
		{ "FOLLOW", "蓝牙随行", "false" },
		{ "BELL,ON", "找手表", "false" },
		{ "STATUS", "查询状态", "false" },
		{ "RESET", "重启", "false" },
		{ "SHUTDOWN", "关机", "true" },
	};

	private static final String[][] WIRELESS_COMMANDS = {
		{ "STATUS", "查询状态", "false" },
		{ "PARAM", "查询参数", "false" },
		{ "MODE,2", "定时定位(每24小时)", "false" },
		{ "MODE,1,10", "追踪模式(10秒回传)", "false" },
		{ "ZC", "追车模式", "false" },
		{ "QUIT", "退出追车模式", "false" },
		{ "CENTER,A", "设置中心号码", "false" },
		{ "RESET", "重启", "false" },
		{ "SHUTDOWN", "关机", "true" },
	};

	private static final String[][] VEHICLE_COMMANDS = {
		{ "STATUS", "查询状态", "false" },
		{ "PARAM", "查询参数", "false" },
		{ "RELAY,1", "断油电", "true" },
		{ "RELAY,0", "恢复油电", "true" },
		{ "MODE,0", "省电模式", "false" },
		{ "MODE,1", "闹钟定位", "false" },
		{ "CENTER,A", "设置中心号码", "false" },
		{ "RESET", "重启", "false" },
	};

	// a new watch's alarm clocks: id,open,time,repeat (Monday first)
	private static final String CLOCKS = "1,0,07:00,1111100;2,0,12:00,1111111;3,0,21:00,1111111";
	// a new watch's silence setting: open,repeat,periods
	private static final String SILENCE = "0,1111100,08:00-11:30,14:00-17:00";
	// a watch's phone book has this many entries
	private static final int CONTACT_SLOTS = 5;

	CommandApi(StandInServer server) {
		super(server);
	}

	@Override
	String dispatch(String path, StandInServer.Request request) throws StandInServer.Failure {
		if (path.equals("/api/command/list")) {
			return commandList(request);
		} else if (path.equals("/api/command/send")) {
			return send(request);
		} else if (path.equals("/api/command/result")) {
			return result(request);
		} else if (path.equals("/api/command/history")) {
			return history(request);
		} else if (path.equals("/api/watch/monitornumbers")) {
			return monitorNumbers(request);
		} else if (path.equals("/api/watch/clocks")) {
			return clocks(request);
		} else if (path.equals("/api/watch/silencetime")) {
			return silenceTime(request);
		} else if (path.equals("/api/watch/contacts")) {
			return contacts(request);
		} else if (path.equals("/api/watch/sosnumbers")) {
			return sosNumbers(request);
		} else if (path.equals("/api/fence/get")) {
			return fence(request);
		} else if (path.equals("/api/fence/save")) {
			return saveFence(request);
		} else if (path.equals("/api/fence/switch")) {
			return switchFence(request);
		} else if (path.equals("/api/device/verify")) {
			return verify(request);
		} else if (path.equals("/api/device/name")) {
			return rename(request);
		} else if (path.equals("/api/device/sim")) {
			return sim(request);
		} else if (path.equals("/api/device/icon")) {
			return icon(request);
		} else if (path.equals("/api/device/followers")) {
			return followers(request);
		} else if (path.equals("/api/device/followers/delete")) {
			return deleteFollowers(request);
		} else if (path.equals("/api/follow/remark")) {
			return remark(request);
		}
		return null;
	}

	// ---------------------------------------------------------------- 指令

	// 设备支持的指令, by its type → ParseCmdListResp
	private String commandList(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = own(request, "id");
		List<Json> records = new ArrayList<Json>();
		for (String[] command : commandsOf(device)) {
			records.add(Json.object().put("cmd", command[0]).put("display", command[1])
					.put("needpasswd", Boolean.parseBoolean(command[2])));
		}
		return Json.object().put("errorcode", 0).put("devicename", device.name).put("imei", device.imei)
				.put("records", records).toString();
	}

	// 下发指令: password (md5) checked where the command needs one → ParseIssuedCmdResp
	private String send(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Device device = own(request, "id");
		String cmd = StandInServer.required(request, "cmd");
		String param = request.get("param");
		String text = param == null ? cmd : cmd + (cmd.endsWith(",") ? "" : ",") + param;
		if (text.endsWith("#")) {
			text = text.substring(0, text.length() - 1);
		}
		String[] listed = listed(device, text);
		if (listed != null && Boolean.parseBoolean(listed[2])) {
			String password = request.get("password");
			if (password == null || password.length() == 0) {
				return message(20014, "下发指令需要密码");
			}
			if (!password.equals(user.password)) {
				return message(20015, "下发指令密码错误");
			}
		}

		Store.Command command = new Store.Command();
		command.id = store.newId();
		command.deviceId = device.id;
		command.userId = user.id;
		command.cmd = text;
		command.sendTime = DeviceApi.now();
		if (!online(device)) {
			boolean keeps = device.type.equals("GT700") || device.type.equals("GT710");
			command.status = keeps ? 10 : 1;
			store.commands.put(command.id, command);
			return message(20017, keeps ? "设备离线，指令已保存，设备上线后下发" : "设备离线，指令下发失败");
		}
		String answer = execute(device, text);
		if (answer == null) {
			throw new StandInServer.Failure(10004);
		}
		command.status = 5;
		command.response = answer;
		command.responseTime = command.sendTime;
		store.commands.put(command.id, command);
		return Json.object().put("errorcode", 0).put("cmdid", command.id).toString();
	}

	// 指令状态 → ParseIssuedCmdStatusResp
	private String result(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Command command = store.commands.get(number(StandInServer.required(request, "reqsn")));
		if (command == null || command.userId != user.id) {
			throw new StandInServer.Failure(20029);
		}
		Json record = Json.object().put("status", command.status).put("response", command.response);
		return Json.object().put("errorcode", 0).put("record", record).toString();
	}

	// 指令记录, newest first, offset and count a page → ParseCommandRecordListResp
	private String history(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = own(request, "id");
		int offset = (int) number(StandInServer.required(request, "offset"));
		int count = (int) number(StandInServer.required(request, "count"));
		List<Store.Command> sent = new ArrayList<Store.Command>();
		for (Store.Command command : store.commands.values()) {
			if (command.deviceId == device.id) {
				sent.add(command);
			}
		}
		Collections.reverse(sent);
		List<Json> records = new ArrayList<Json>();
		for (int i = offset; i < sent.size() && i < offset + count; i++) {
			Store.Command command = sent.get(i);
			records.add(Json.object().put("id", command.id).put("cmd", command.cmd).put("status", command.status)
					.put("response", command.response).put("sendtime", command.sendTime)
					.put("responsetime", command.responseTime));
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	private static String[][] commandsOf(Store.Device device) {
		if (device.type.startsWith("W") || device.type.startsWith("VV")) {
			return WATCH_COMMANDS;
		} else if (device.type.equals("GT700") || device.type.equals("GT710")) {
			return WIRELESS_COMMANDS;
		}
		return VEHICLE_COMMANDS;
	}

	// the listed command text starts with (the longest such), or null
	private static String[] listed(Store.Device device, String text) {
		String[] found = null;
		for (String[] command : commandsOf(device)) {
			if ((text.equals(command[0]) || text.startsWith(command[0] + ","))
					&& (found == null || command[0].length() > found[0].length())) {
				found = command;
			}
		}
		return found;
	}

	// online until the seed or a SHUTDOWN command set its offlineSince (DeviceApi's rule)
	static boolean online(Store.Device device) {
		return device.offlineSince == 0;
	}

	/**
	 * What the device does with the command text ("CODE" or "CODE,params"): its answer, or null
	 * for parameters it cannot read. Settings commands leave their value in device.settings.
	 */
	private String execute(Store.Device device, String text) {
		String[] f = text.split(",", -1);
		String code = f[0];
		String rest = f.length > 1 ? text.substring(code.length() + 1) : "";
		if (code.equals("STATUS")) {
			Store.Fix fix = store.positionAt(device, DeviceApi.lastFixTime(device, DeviceApi.now()));
			return (fix.speed > 0 ? "运动" : "静止") + " 速度:" + fix.speed + "km/h 方向:" + fix.course + " 位置:"
					+ String.format("%.6f,%.6f", fix.latitude, fix.longitude) + " 油电:"
					+ ("1".equals(device.settings.get("relay")) ? "断开" : "接通");
		} else if (code.equals("PARAM")) {
			return "IMEI:" + device.imei + " SIM:" + device.sim + " 中心号码:" + setting(device, "center", "无")
					+ " 模式:" + setting(device, "mode", "默认");
		} else if (code.equals("MODE")) {
			device.settings.put("mode", text);
			return "模式已设置:" + text;
		} else if (code.equals("ZC")) {
			if (!digits(rest)) {
				return null;
			}
			device.settings.put("chase", rest);
			return "追车模式已开启," + rest + "分钟";
		} else if (code.equals("QUIT")) {
			device.settings.remove("chase");
			return "已退出追车模式";
		} else if (code.equals("CENTER")) {
			if (f.length != 3 || !f[1].equals("A") || !digits(f[2])) {
				return null;
			}
			device.settings.put("center", f[2]);
			return "中心号码已设置:" + f[2];
		} else if (code.equals("RELAY")) {
			device.settings.put("relay", rest);
			return rest.equals("1") ? "油电已断开" : "油电已恢复";
		} else if (code.equals("SHUTDOWN")) {
			device.offlineSince = DeviceApi.now();
			return "设备已关机";
		} else if (code.equals("LISTEN")) {
			return digits(rest) ? "正在回拨" + rest : null;
		} else if (code.equals("RESET")) {
			return "设备正在重启";
		} else if (code.equals("BELL")) {
			return "手表正在响铃";
		} else if (code.equals("BT")) {
			device.settings.put("bt", rest);
			return rest.equals("1") ? "手表蓝牙已开启" : "手表蓝牙已关闭";
		} else if (code.equals("ALARMCLOCK")) {
			return setClock(device, rest) ? "闹钟已设置:" + rest : null;
		} else if (code.equals("SILENCETIME")) {
			if (!rest.matches("[01],[01]{7}(,\\d\\d:\\d\\d-\\d\\d:\\d\\d)*")) {
				return null;
			}
			device.settings.put("silence", rest);
			return "免打扰时段已设置";
		} else if (code.equals("NAMED_CONTACTS")) {
			return setContacts(device, rest) ? "通讯录已更新" : null;
		} else if (code.equals("NAMED_SOS")) {
			return setSos(device, rest) ? "SOS号码已更新" : null;
		}
		return "OK";
	}

	private static String setting(Store.Device device, String name, String otherwise) {
		String value = device.settings.get(name);
		return value != null ? value : otherwise;
	}

	private static boolean digits(String text) {
		return text.matches("\\d+");
	}

	// ALARMCLOCK id,open,time,repeat: the clock of that id changed
	private static boolean setClock(Store.Device device, String clock) {
		if (!clock.matches("\\d+,[01],\\d\\d:\\d\\d,[01]{7}")) {
			return false;
		}
		String id = clock.substring(0, clock.indexOf(','));
		List<String> clocks = new ArrayList<String>();
		boolean found = false;
		for (String each : setting(device, "clocks", CLOCKS).split(";")) {
			if (each.substring(0, each.indexOf(',')).equals(id)) {
				clocks.add(clock);
				found = true;
			} else {
				clocks.add(each);
			}
		}
		if (!found) {
			return false;
		}
		device.settings.put("clocks", join(clocks, ";"));
		return true;
	}

	// NAMED_CONTACTS name:phone,name:phone,...: the phone book, one entry a slot
	private static boolean setContacts(Store.Device device, String list) {
		String[] entries = list.split(",", -1);
		if (entries.length > CONTACT_SLOTS) {
			return false;
		}
		for (String entry : entries) {
			if (entry.indexOf(':') < 0) {
				return false;
			}
		}
		device.settings.put("contacts", list);
		return true;
	}

	// NAMED_SOS n1,n2,n3: the three SOS slots in order, an empty one cleared
	private static boolean setSos(Store.Device device, String list) {
		String[] numbers = list.split(",", -1);
		if (numbers.length != 3) {
			return false;
		}
		for (String number : numbers) {
			if (number.length() > 0 && !digits(number)) {
				return false;
			}
		}
		device.settings.put("sos", list);
		return true;
	}

	private static List<String[]> contactsOf(Store.Device device) {
		List<String[]> contacts = new ArrayList<String[]>();
		String list = device.settings.get("contacts");
		if (list != null) {
			for (String entry : list.split(",", -1)) {
				int colon = entry.indexOf(':');
				contacts.add(new String[] { entry.substring(0, colon), entry.substring(colon + 1) });
			}
		}
		while (contacts.size() < CONTACT_SLOTS) {
			contacts.add(new String[] { "", "" });
		}
		return contacts;
	}

	// the three SOS slots ("" when empty)
	private static String[] sosOf(Store.Device device) {
		String[] slots = { "", "", "" };
		String list = device.settings.get("sos");
		if (list != null) {
			String[] numbers = list.split(",", -1);
			System.arraycopy(numbers, 0, slots, 0, Math.min(3, numbers.length));
		}
		return slots;
	}

	private static String join(List<String> parts, String separator) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0) {
				text.append(separator);
			}
			text.append(parts.get(i));
		}
		return text.toString();
	}

	private static String message(int code, String message) {
		return Json.object().put("errorcode", code).put("errormsg", message).toString();
	}

	// ---------------------------------------------------------------- 手表

	// 可回拨监听的号码: the owner, then the phone book and the SOS numbers that hold one → ParseNameAndPhoneListResp
	private String monitorNumbers(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = own(request, "id");
		Store.User owner = store.users.get(device.ownerId);
		List<String> phones = new ArrayList<String>();
		List<Json> records = new ArrayList<Json>();
		addNumber(records, phones, owner.name, owner.phone);
		for (String[] contact : contactsOf(device)) {
			addNumber(records, phones, contact[0], contact[1]);
		}
		String[] sos = sosOf(device);
		for (int i = 0; i < sos.length; i++) {
			addNumber(records, phones, "SOS" + (i + 1), sos[i]);
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	private static void addNumber(List<Json> records, List<String> phones, String name, String phone) {
		if (phone != null && phone.length() > 0 && !phones.contains(phone)) {
			phones.add(phone);
			records.add(Json.object().put("name", name).put("phone", phone));
		}
	}

	// 闹钟 → ParseSilenceRuleListResp
	private String clocks(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = own(request, "id");
		List<Json> records = new ArrayList<Json>();
		for (String clock : setting(device, "clocks", CLOCKS).split(";")) {
			String[] f = clock.split(",");
			records.add(Json.object().put("id", Long.parseLong(f[0])).put("open", f[1].equals("1"))
					.put("time", f[2]).put("repeat", f[3]));
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	// 免打扰时段 → ParseSilenceTimeListResp
	private String silenceTime(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = own(request, "id");
		String[] f = setting(device, "silence", SILENCE).split(",");
		List<Json> records = new ArrayList<Json>();
		for (int i = 2; i < f.length; i++) {
			String[] period = f[i].split("-");
			records.add(Json.object().put("begin_time", period[0]).put("end_time", period[1]));
		}
		return Json.object().put("errorcode", 0).put("open", f[0].equals("1")).put("repeat", f[1])
				.put("records", records).toString();
	}

	// 通讯录 → ParseContactsListResp
	private String contacts(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = own(request, "id");
		List<Json> records = new ArrayList<Json>();
		for (String[] contact : contactsOf(device)) {
			records.add(Json.object().put("name", contact[0]).put("phone", contact[1]));
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	// SOS号码, the three slots ("" when empty) → ParseNameAndPhoneListResp
	private String sosNumbers(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = own(request, "id");
		List<Json> records = new ArrayList<Json>();
		String[] sos = sosOf(device);
		for (int i = 0; i < sos.length; i++) {
			records.add(Json.object().put("name", "SOS" + (i + 1)).put("phone", sos[i]));
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	// ---------------------------------------------------------------- 识别圈

	// 设备的识别圈; an empty record when there is none → ParseElecFenceQueryResp
	private String fence(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = own(request, "device");
		Store.Fence fence = store.fences.get(device.id);
		Json record = Json.object();
		if (fence != null) {
			record.put("efence_id", fence.id).put("is_open", fence.open).put("alarm_type", fence.alarmType)
					.put("shape_param", fence.longitude + "," + fence.latitude + "," + fence.radius);
		}
		return Json.object().put("errorcode", 0).put("record", record).toString();
	}

	// 保存识别圈 (zone "lng,lat,radius", radius 100-5000 m); a new one starts closed → ParseElecFenceEditResp
	private String saveFence(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = own(request, "device");
		String[] zone = StandInServer.required(request, "zone").split(",");
		String alarmType = StandInServer.required(request, "alarmtype");
		double longitude;
		double latitude;
		double radius;
		try {
			longitude = Double.parseDouble(zone[0]);
			latitude = Double.parseDouble(zone[1]);
			radius = Double.parseDouble(zone[2]);
		} catch (RuntimeException e) {
			throw new StandInServer.Failure(20021);
		}
		if (zone.length != 3 || (!alarmType.equals("0") && !alarmType.equals("1"))) {
			throw new StandInServer.Failure(20021);
		}
		if (radius < 100 || radius > 5000) {
			throw new StandInServer.Failure(10006);
		}
		Store.Fence fence = store.fences.get(device.id);
		if (fence == null) {
			fence = new Store.Fence();
			fence.id = store.newId();
			fence.deviceId = device.id;
			store.fences.put(device.id, fence);
		}
		fence.longitude = longitude;
		fence.latitude = latitude;
		fence.radius = radius;
		fence.alarmType = Integer.parseInt(alarmType);
		device.fenceStatus = fence.open == 1 ? 3 : 2;
		return Json.object().put("errorcode", 0).put("efence_id", fence.id).toString();
	}

	// 开关识别圈: open becomes closed and closed open → ParseElecFenceOpenResp
	private String switchFence(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		long id = number(StandInServer.required(request, "id"));
		for (Store.Fence fence : store.fences.values()) {
			if (fence.id == id) {
				Store.Device device = store.devices.get(fence.deviceId);
				if (device.ownerId != user.id) {
					throw new StandInServer.Failure(20010);
				}
				fence.open = 1 - fence.open;
				device.fenceStatus = fence.open == 1 ? 3 : 2;
				return StandInServer.ok();
			}
		}
		throw new StandInServer.Failure(20020);
	}

	// ---------------------------------------------------------------- 设备设置

	// 关注需要验证 (0/1) → parseSetVerifyConfigResp
	private String verify(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = ownByRef(request);
		device.needVerify = flag(StandInServer.required(request, "verify"));
		return StandInServer.ok();
	}

	// 修改设备名称 → ParseEditDeviceNameResp
	private String rename(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = own(request, "id");
		device.name = StandInServer.required(request, "name");
		return StandInServer.ok();
	}

	// 修改SIM卡号 → ParseEditDeviceSimResp
	private String sim(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = own(request, "id");
		String sim = StandInServer.required(request, "sim");
		if (!digits(sim)) {
			throw new StandInServer.Failure(10004);
		}
		device.sim = sim;
		return StandInServer.ok();
	}

	// 修改设备图标: the person icons 11-17 and the vehicle icons 21-32 → ParseEditDeviceIconResp
	private String icon(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = own(request, "id");
		int icon = (int) number(StandInServer.required(request, "icon"));
		if (!(icon >= 11 && icon <= 17) && !(icon >= 21 && icon <= 32)) {
			throw new StandInServer.Failure(10004);
		}
		device.icon = icon;
		return StandInServer.ok();
	}

	// 设备的关注者 → ParseAttentionListResp
	private String followers(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = ownByRef(request);
		List<Json> records = new ArrayList<Json>();
		for (Long id : device.followers.keySet()) {
			Store.User follower = store.users.get(id);
			records.add(Json.object().put("customer_id", follower.id).put("customer_name", follower.name)
					.put("portrait", follower.portrait));
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	// 删除关注者 (ids comma separated; each must follow the device) → ParseDeleteAttentionResp
	private String deleteFollowers(StandInServer.Request request) throws StandInServer.Failure {
		Store.Device device = ownByRef(request);
		List<Long> ids = new ArrayList<Long>();
		for (String id : StandInServer.required(request, "ids").split(",")) {
			long follower = number(id);
			if (!device.followers.containsKey(follower)) {
				throw new StandInServer.Failure(20029);
			}
			ids.add(follower);
		}
		for (Long id : ids) {
			device.followers.remove(id);
		}
		return StandInServer.ok();
	}

	// 关注设备的备注, the follower's own → ParseEditAttentionMarkResp
	private String remark(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Device device = store.devices.get(number(StandInServer.required(request, "id")));
		if (device == null) {
			throw new StandInServer.Failure(20012);
		}
		if (!device.followers.containsKey(user.id)) {
			throw new StandInServer.Failure(20029);
		}
		device.followers.put(user.id, StandInServer.required(request, "remark"));
		return StandInServer.ok();
	}

	// ---------------------------------------------------------------- 共用

	// the device named by the id parameter, owned by the session's user
	private Store.Device own(StandInServer.Request request, String parameter) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		return owned(user, store.devices.get(number(StandInServer.required(request, parameter))));
	}

	// the device named by the device parameter, as its VV number or as "v" + its id
	private Store.Device ownByRef(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		String ref = StandInServer.required(request, "device");
		Store.Device found = null;
		for (Store.Device device : store.devices.values()) {
			if (ref.equals(device.vv) || ref.equals("v" + device.id)) {
				found = device;
			}
		}
		return owned(user, found);
	}

	private static Store.Device owned(Store.User user, Store.Device device) throws StandInServer.Failure {
		if (device == null) {
			throw new StandInServer.Failure(20012);
		}
		if (device.ownerId != user.id) {
			throw new StandInServer.Failure(20010);
		}
		return device;
	}

	private static int flag(String value) throws StandInServer.Failure {
		if (!value.equals("0") && !value.equals("1")) {
			throw new StandInServer.Failure(10004);
		}
		return Integer.parseInt(value);
	}

	private static long number(String text) throws StandInServer.Failure {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			throw new StandInServer.Failure(10004);
		}
	}
}
