/*
 * Part of the stand-in for the app's server, written for this project: the user's own traces
 * (recorded on the phone and uploaded, or imported from a device), listed, renamed and deleted.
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
		Store.Trace trace = add(store, user.id, points.toString(), begin, end, 0, user.id);
		return Json.object().put("errorcode", 0).put("trace_id", trace.id).toString();
	}

	// 我的轨迹, newest first: cursor is how many the app holds, count the page size → ParseMyTraceListResp
	private String list(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		int offset = number(StandInServer.required(request, "cursor"));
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
