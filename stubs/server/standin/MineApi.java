/*
 * Part of the stand-in for the app's server, written for this project: the "mine" tab's endpoints beyond the account (head picture, SIM top-up, importing a device's trace).
 */
package standin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

class MineApi extends Area {

	MineApi(StandInServer server) {
		super(server);
	}

	@Override
	String dispatch(String path, StandInServer.Request request) throws StandInServer.Failure {
		if (path.equals("/api/user/portrait")) {
			return uploadHead(request);
		} else if (path.startsWith("/head/")) {
			return head(path, request);
		} else if (path.equals("/api/sim/packages")) {
			return simPackages(request);
		} else if (path.equals("/api/sim/recharge")) {
			return simRecharge(request);
		} else if (path.equals("/api/device/recent")) {
			return traceDevices(request);
		} else if (path.equals("/api/device/trace")) {
			return deviceTrace(request);
		}
		return null;
	}

	// SIM卡充值套餐: id, name and price (yuan) of the packages the operator sells
	private static final Object[][] PACKAGES = {
		{ 1L, "20元话费", 19.90 }, { 2L, "50元话费", 49.50 }, { 3L, "100元话费", 98.00 },
	};

	// 上传头像: multipart part "headpic"; the head is served under a new address each time → ParseUploadHeadResp
	private String uploadHead(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		byte[] picture = part(request, "headpic");
		if (picture == null || picture.length == 0) {
			throw new StandInServer.Failure(10005);
		}
		String path = "/head/" + user.id + "_" + store.newId();
		store.pictures.put(path, picture);
		user.portrait = server.getUrl() + path;
		return Json.object().put("errorcode", 0).put("portrait", user.portrait).toString();
	}

	// 头像图片: the app asks for the bare address with "_80x80.jpg" or "_150x150.jpg" appended
	private String head(String path, StandInServer.Request request) throws StandInServer.Failure {
		String bare = path.replaceFirst("_(80x80|150x150)\\.jpg$", "");
		byte[] picture = store.pictures.get(bare);
		if (picture == null) {
			return null;
		}
		request.replyBytes = picture;
		request.replyType = "image/jpeg";
		return "";
	}

	// ---------------------------------------------------------------- SIM卡充值

	// the user's device whose SIM card is sim
	private Store.Device ownSim(Store.User user, String sim) throws StandInServer.Failure {
		for (Store.Device device : store.devices.values()) {
			if (DeviceApi.owns(user, device) && sim.equals(device.sim)) {
				return device;
			}
		}
		throw new StandInServer.Failure(20004);
	}

	// 套餐: for the SIM card of one of the user's devices → ParseSimcardPackageResp
	private String simPackages(StandInServer.Request request) throws StandInServer.Failure {
		ownSim(server.sessionUser(request), StandInServer.required(request, "sim"));
		List<Json> records = new ArrayList<Json>();
		for (Object[] p : PACKAGES) {
			records.add(Json.object().put("package_id", (Long) p[0]).put("package_name", (String) p[1])
					.put("package_price", (Double) p[2]));
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	// 下单: an unpaid order, answered as the order text the Alipay checkout takes → ParseAlipayParamMeterResp
	private String simRecharge(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Device device = ownSim(user, StandInServer.required(request, "sim"));
		if (!String.valueOf(device.id).equals(StandInServer.required(request, "device"))) {
			throw new StandInServer.Failure(10004);
		}
		String packageId = StandInServer.required(request, "package");
		Object[] chosen = null;
		for (Object[] p : PACKAGES) {
			if (String.valueOf(p[0]).equals(packageId)) {
				chosen = p;
			}
		}
		if (chosen == null) {
			throw new StandInServer.Failure(10004);
		}
		Store.SimOrder order = new Store.SimOrder();
		order.id = store.newId();
		order.userId = user.id;
		order.deviceId = device.id;
		order.sim = device.sim;
		order.packageId = (Long) chosen[0];
		order.price = (Double) chosen[2];
		store.simOrders.put(order.id, order);
		String info = "out_trade_no=\"" + order.id + "\"&subject=\"" + chosen[1] + "\"&body=\"SIM " + order.sim
				+ "\"&total_fee=\"" + String.format("%.2f", order.price) + "\"";
		return Json.object().put("errorcode", 0).put("record", info).toString();
	}

	// ---------------------------------------------------------------- 导入设备轨迹

	// 可导入轨迹的设备: the user's own devices, then those the user follows → ParseRecentViewResp
	private String traceDevices(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		List<Json> records = new ArrayList<Json>();
		for (int own = 1; own >= 0; own--) {
			for (Store.Device device : store.devices.values()) {
				if (own == 1 ? DeviceApi.owns(user, device) : DeviceApi.follows(user, device)) {
					records.add(Json.object().put("id", device.id).put("icon", device.icon)
							.put("move_status", DeviceApi.state(device)).put("vv", device.vv).put("name", device.name)
							.put("type", device.type).put("fans_num", device.followers.size()));
				}
			}
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	/** The device's fixes after begin up to end (seconds), at most max of them, as the device sent them. */
	static List<Store.Fix> fixes(Store store, Store.Device device, long begin, long end, int max) {
		int every = device.speed > 0 ? DeviceApi.MOVING_REPORT : DeviceApi.STILL_REPORT;
		List<Store.Fix> fixes = new ArrayList<Store.Fix>();
		long last = Math.min(end, DeviceApi.lastReport(device, DeviceApi.now()));
		for (long t = DeviceApi.lastFixTime(device, begin) + every; t <= last && fixes.size() < max; t += every) {
			fixes.add(store.positionAt(device, t));
		}
		return fixes;
	}

	/** A device the user owns, or follows while it is not hidden. */
	static Store.Device traceable(Store store, Store.User user, String id) throws StandInServer.Failure {
		Store.Device device;
		try {
			device = store.devices.get(Long.parseLong(id));
		} catch (NumberFormatException e) {
			throw new StandInServer.Failure(10004);
		}
		if (device == null || !(DeviceApi.owns(user, device) || DeviceApi.follows(user, device))) {
			throw new StandInServer.Failure(20004);
		}
		if (!DeviceApi.owns(user, device) && device.hidden == 1) {
			throw new StandInServer.Failure(20010);
		}
		return device;
	}

	// 设备轨迹, a page of DeviceApi.PAGE points after begin; the app asks again from the last
	// point's time while pages are full → ParsePlayBackDataToList
	private String deviceTrace(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Device device = traceable(store, user, StandInServer.required(request, "device"));
		List<Store.Fix> fixes;
		try {
			fixes = fixes(store, device, Long.parseLong(StandInServer.required(request, "begin")),
					Long.parseLong(StandInServer.required(request, "end")), DeviceApi.PAGE);
		} catch (NumberFormatException e) {
			throw new StandInServer.Failure(10004);
		}
		if (fixes.isEmpty()) {
			return Json.object().put("errorcode", 20023).put("errormsg", "没有数据").put("record", "").toString();
		}
		StringBuilder points = new StringBuilder();
		for (Store.Fix fix : fixes) {
			points.append(fix.longitude).append(',').append(fix.latitude).append(',').append(fix.time).append(',')
					.append(fix.speed).append(',').append(fix.course).append(';');
		}
		return Json.object().put("errorcode", 0).put("record", points.toString()).toString();
	}

	/** The content of the part called name in a multipart/form-data body, or null. */
	static byte[] part(StandInServer.Request request, String name) {
		String type = request.contentType;
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0 || request.body == null) {
			return null;
		}
		String boundary = type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
		try {
			// ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body
			String body = new String(request.body, "ISO-8859-1");
			String delimiter = "--" + boundary;
			int start = body.indexOf(delimiter);
			while (start >= 0) {
				int headersStart = start + delimiter.length() + 2;
				int headersEnd = body.indexOf("\r\n\r\n", headersStart);
				int next = body.indexOf("\r\n" + delimiter, headersStart);
				if (headersEnd < 0 || next < 0) {
					return null;
				}
				String headers = body.substring(headersStart, headersEnd);
				if (headers.contains("name=\"" + name + "\"")) {
					return body.substring(headersEnd + 4, next).getBytes("ISO-8859-1");
				}
				start = next + 2;
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}
}
