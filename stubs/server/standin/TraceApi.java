/*
 * Part of the stand-in for the app's server, written for this project: the user's own traces
 * (recorded on the phone and uploaded, or imported from a device), listed, renamed and deleted;
 * each is served as a page (its share address) and a cover picture drawn from its points.
 */
package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TraceApi extends Area {

	// target_type as the app shows it: a device's trace, a trace the phone recorded
	static final int DEVICE = 1;
	static final int PHONE = 3;

	TraceApi(StandInServer server) {
		super(server);
	}

	@Override
	String dispatch(String path, StandInServer.Request request) throws StandInServer.Failure {
		if (path.equals("/api/trace/upload")) {
			return upload(request);
		} else if (path.equals("/api/trace/list")) {
			return list(request);
		} else if (path.equals("/api/trace/rename")) {
			return rename(request);
		} else if (path.equals("/api/trace/delete")) {
			return delete(request);
		} else if (path.equals("/api/trace/import")) {
			return importTrace(request);
		} else if (path.matches("/trace/\\d+/cover")) {
			return cover(path, request);
		} else if (path.matches("/trace/\\d+")) {
			return page(path, request);
		}
		return null;
	}

	/** Adds a trace of points ("lng,lat,time,speed,course;" entries) for owner; the other traces' ids stay. */
	static Store.Trace add(Store store, long ownerId, String points, long begin, long end, int targetType, long targetId) {
		Store.Trace trace = new Store.Trace();
		trace.id = store.newId();
		trace.ownerId = ownerId;
		trace.points = points;
		trace.beginTime = begin;
		trace.endTime = end;
		trace.createTime = System.currentTimeMillis() / 1000;
		trace.targetType = targetType;
		trace.targetId = targetId;
		trace.title = "轨迹 " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(begin * 1000));
		store.traces.put(trace.id, trace);
		return trace;
	}

	// 上传手机记录的轨迹: form field tracedata, "time,lng,lat,speed,direction,type;" a point → ParseUploadTrackResp
	private String upload(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		String data = form(request).get("tracedata");
		if (data == null || data.length() == 0) {
			throw new StandInServer.Failure(10005);
		}
		StringBuilder points = new StringBuilder();
		long begin = 0;
		long end = 0;
		try {
			for (String entry : data.split(";")) {
				if (entry.length() == 0) {
					continue;
				}
				String[] f = entry.split(",");
				long time = Long.parseLong(f[0]);
				if (begin == 0) {
					begin = time;
				}
				end = time;
				points.append(f[1]).append(',').append(f[2]).append(',').append(time).append(',')
						.append(f[3]).append(',').append(f[4]).append(';');
			}
		} catch (RuntimeException e) {
			throw new StandInServer.Failure(10004);
		}
		Store.Trace trace = add(store, user.id, points.toString(), begin, end, PHONE, user.id);
		return Json.object().put("errorcode", 0).put("trace_id", trace.id).toString();
	}

	// 导入设备轨迹: the device's fixes from begin to end become one of my traces (session is the
	// app's and not needed here) → ParseErrorMessageResp
	private String importTrace(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Device device = MineApi.traceable(store, user, StandInServer.required(request, "device"));
		List<Store.Fix> fixes;
		try {
			fixes = MineApi.fixes(store, device, Long.parseLong(StandInServer.required(request, "begin")),
					Long.parseLong(StandInServer.required(request, "end")), Integer.MAX_VALUE);
		} catch (NumberFormatException e) {
			throw new StandInServer.Failure(10004);
		}
		if (fixes.isEmpty()) {
			throw new StandInServer.Failure(20023);
		}
		StringBuilder points = new StringBuilder();
		for (Store.Fix fix : fixes) {
			points.append(fix.longitude).append(',').append(fix.latitude).append(',').append(fix.time).append(',')
					.append(fix.speed).append(',').append(fix.course).append(';');
		}
		Store.Fix first = fixes.get(0);
		Store.Fix last = fixes.get(fixes.size() - 1);
		Store.Trace trace = add(store, user.id, points.toString(), first.time, last.time, DEVICE, device.id);
		trace.title = device.name + " " + trace.title.substring("轨迹 ".length());
		return StandInServer.ok();
	}

	// 我的轨迹, newest first: cursor is how many the app holds (none: the first page), count the
	// page size → ParseMyTraceListResp
	private String list(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		int offset = request.get("cursor") == null ? 0 : number(request.get("cursor"));
		int count = number(StandInServer.required(request, "count"));
		List<Store.Trace> mine = new ArrayList<Store.Trace>();
		for (Store.Trace trace : store.traces.values()) {
			if (trace.ownerId == user.id) {
				mine.add(0, trace);
			}
		}
		List<Json> records = new ArrayList<Json>();
		for (int i = offset; i < mine.size() && i < offset + count; i++) {
			Store.Trace trace = mine.get(i);
			records.add(Json.object()
					.put("trace_id", trace.id)
					.put("title", trace.title)
					.put("begin_time", trace.beginTime)
					.put("end_time", trace.endTime)
					.put("create_time", trace.createTime)
					.put("cover_image", server.getUrl() + "/trace/" + trace.id + "/cover")
					.put("share_url", server.getUrl() + "/trace/" + trace.id)
					.put("target_id", trace.targetId)
					.put("target_type", trace.targetType)
					.put("token_key", String.valueOf(trace.id)));
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	// 重命名轨迹 → ParseErrorMessageResp
	private String rename(StandInServer.Request request) throws StandInServer.Failure {
		Store.Trace trace = own(request);
		String name = StandInServer.required(request, "name");
		trace.title = name;
		return StandInServer.ok();
	}

	// 删除轨迹 → ParseErrorMessageResp
	private String delete(StandInServer.Request request) throws StandInServer.Failure {
		Store.Trace trace = own(request);
		store.traces.remove(trace.id);
		return StandInServer.ok();
	}

	private Store.Trace own(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Trace trace = store.traces.get((long) number(StandInServer.required(request, "id")));
		if (trace == null || trace.ownerId != user.id) {
			throw new StandInServer.Failure(20004);
		}
		return trace;
	}

	// 轨迹封面: the points drawn as a line on a 300 x 200 picture
	private String cover(String path, StandInServer.Request request) throws StandInServer.Failure {
		Store.Trace trace = store.traces.get(Long.parseLong(path.split("/")[2]));
		if (trace == null) {
			return null;
		}
		List<double[]> points = points(trace);
		double minLng = 180, maxLng = -180, minLat = 90, maxLat = -90;
		for (double[] p : points) {
			minLng = Math.min(minLng, p[0]);
			maxLng = Math.max(maxLng, p[0]);
			minLat = Math.min(minLat, p[1]);
			maxLat = Math.max(maxLat, p[1]);
		}
		double spanLng = Math.max(maxLng - minLng, 1e-6);
		double spanLat = Math.max(maxLat - minLat, 1e-6);
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 300, 200);
		g.setColor(new java.awt.Color(0x1e, 0x90, 0xff));
		g.setStroke(new java.awt.BasicStroke(3));
		for (int i = 1; i < points.size(); i++) {
			double[] a = points.get(i - 1);
			double[] b = points.get(i);
			g.drawLine(x(a, minLng, spanLng), y(a, minLat, spanLat), x(b, minLng, spanLng), y(b, minLat, spanLat));
		}
		g.dispose();
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", png);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		request.replyBytes = png.toByteArray();
		request.replyType = "image/png";
		return "";
	}

	private static int x(double[] point, double minLng, double spanLng) {
		return 10 + (int) ((point[0] - minLng) / spanLng * 280);
	}

	private static int y(double[] point, double minLat, double spanLat) {
		return 190 - (int) ((point[1] - minLat) / spanLat * 180);
	}

	// 轨迹页面 (the share address): title, times and points
	private String page(String path, StandInServer.Request request) throws StandInServer.Failure {
		Store.Trace trace = store.traces.get(Long.parseLong(path.split("/")[2]));
		if (trace == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(escape(trace.title)).append("</title></head><body><h1>").append(escape(trace.title))
				.append("</h1><p>").append(trace.beginTime).append(" - ").append(trace.endTime).append("</p><ol>");
		for (double[] p : points(trace)) {
			html.append("<li>").append(p[0]).append(',').append(p[1]).append("</li>");
		}
		html.append("</ol><img src=\"/trace/").append(trace.id).append("/cover\"></body></html>");
		try {
			request.replyBytes = html.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		request.replyType = "text/html; charset=utf-8";
		return "";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// lng, lat of each "lng,lat,time,speed,course;" entry
	private static List<double[]> points(Store.Trace trace) {
		List<double[]> points = new ArrayList<double[]>();
		for (String entry : trace.points.split(";")) {
			String[] f = entry.split(",");
			if (f.length >= 2) {
				points.add(new double[] { Double.parseDouble(f[0]), Double.parseDouble(f[1]) });
			}
		}
		return points;
	}

	private static int number(String text) throws StandInServer.Failure {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new StandInServer.Failure(10004);
		}
	}

	/** The fields of a form-encoded POST body. */
	static Map<String, String> form(StandInServer.Request request) {
		Map<String, String> fields = new HashMap<String, String>();
		try {
			for (String pair : new String(request.body, "UTF-8").split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return fields;
	}
}
