/*
 * Part of the stand-in for the app's server, written for this project: the feed ("tianya") endpoints: themes, items, likes, comments, favourites.
 */
package standin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Themes ("subjects") are published with their first item and grow by the items their owner adds;
 * everything is kept in the Store. A theme seen by "friends" only (viewauth 2) reaches its owner and
 * the owner's friends. Likes and comments by others become feed messages for the item's owner,
 * counted in the login reply until the owner reads them. Uploaded pictures are served back at the
 * addresses the replies give, with any "_WxH.jpg" size asked for.
 */
class FeedApi extends Area {

	// themes farther than this (metres) from the asker are not "nearby"
	private static final double NEAR = 20000;
	private static final String PICTURES = "/feed/pic/";

	FeedApi(StandInServer server) {
		super(server);
	}

	@Override
	String dispatch(String path, StandInServer.Request request) throws StandInServer.Failure {
		if (path.equals("/api/feed/home")) {
			return home(request);
		} else if (path.equals("/api/feed/cover")) {
			return cover(request);
		} else if (path.equals("/api/feed/publish")) {
			return publish(request);
		} else if (path.equals("/api/feed/rewrite")) {
			return rewrite(request);
		} else if (path.equals("/api/feed/nearby")) {
			return nearby(request);
		} else if (path.equals("/api/feed/person")) {
			return person(request);
		} else if (path.equals("/api/feed/delete")) {
			return deleteSubject(request);
		} else if (path.equals("/api/feed/items")) {
			return items(request);
		} else if (path.equals("/api/feed/item")) {
			return item(request);
		} else if (path.equals("/api/feed/item/delete")) {
			return deleteItem(request);
		} else if (path.equals("/api/feed/comment")) {
			return comment(request);
		} else if (path.equals("/api/feed/like")) {
			return like(request);
		} else if (path.equals("/api/feed/unread")) {
			return unread(request);
		} else if (path.equals("/api/collect/add")) {
			return collect(request);
		} else if (path.equals("/api/collect/list")) {
			return collectList(request);
		} else if (path.equals("/api/collect/delete")) {
			return cancelCollect(request);
		} else if (path.startsWith(PICTURES)) {
			return picture(path, request);
		}
		return null;
	}

	// ---------------------------------------------------------------- themes

	// 天涯首页: the themes the asker may see, newest first; cursor is how many the app holds → ParseMySubjectHomePageResp
	private String home(StandInServer.Request request) throws StandInServer.Failure {
		long viewer = viewerId(request);
		List<Json> records = new ArrayList<Json>();
		for (Store.Subject subject : page(visibleSubjects(viewer, 0), request)) {
			records.add(themeRecord(subject));
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	// 某人的天涯: that user's themes the asker may see, newest first, with the user's name and pictures
	private String person(StandInServer.Request request) throws StandInServer.Failure {
		long viewer = viewerId(request);
		Store.User owner = store.users.get((long) number(StandInServer.required(request, "id")));
		if (owner == null) {
			throw new StandInServer.Failure(20004);
		}
		List<Json> records = new ArrayList<Json>();
		for (Store.Subject subject : page(visibleSubjects(viewer, owner.id), request)) {
			records.add(themeRecord(subject));
		}
		Json user = Json.object().put("name", owner.name).put("worldcover", owner.worldCover).put("portrait", owner.portrait);
		return Json.object().put("errorcode", 0).put("records", records).put("user", user).toString();
	}

	// 附近的天涯: the themes published within NEAR of lat,lng, newest first
	private String nearby(StandInServer.Request request) throws StandInServer.Failure {
		long viewer = viewerId(request);
		double latitude;
		double longitude;
		try {
			latitude = Double.parseDouble(StandInServer.required(request, "lat"));
			longitude = Double.parseDouble(StandInServer.required(request, "lng"));
		} catch (NumberFormatException e) {
			throw new StandInServer.Failure(10004);
		}
		List<Json> records = new ArrayList<Json>();
		for (Store.Subject subject : visibleSubjects(viewer, 0)) {
			boolean placed = subject.latitude != 0 || subject.longitude != 0;
			if (placed && GeoApi.distance(latitude, longitude, subject.latitude, subject.longitude) <= NEAR) {
				records.add(themeRecord(subject));
			}
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	// 发布天涯: multipart title, content, city, [district], viewauth, [traceid] and up to 4 "images" → ParseErrorMessageResp
	private String publish(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Map<String, String> fields = new HashMap<String, String>();
		List<byte[]> images = new ArrayList<byte[]>();
		parts(request, fields, images);
		String title = value(fields, "title");
		String city = value(fields, "city");
		if (title.length() == 0 || city.length() == 0) {
			throw new StandInServer.Failure(10005);
		}
		String viewAuth = fields.containsKey("viewauth") ? fields.get("viewauth") : "1";
		if (!viewAuth.equals("1") && !viewAuth.equals("2")) {
			throw new StandInServer.Failure(10004);
		}
		Store.Subject subject = new Store.Subject();
		subject.id = store.newId();
		subject.ownerId = user.id;
		subject.title = title;
		subject.city = city;
		subject.district = value(fields, "district");
		subject.viewAuth = Integer.parseInt(viewAuth);
		subject.createTime = System.currentTimeMillis() / 1000;
		Store.Place place = place(subject.city, subject.district);
		if (place != null) {
			subject.latitude = place.latitude;
			subject.longitude = place.longitude;
		}
		Store.SubjectItem item = newItem(user, subject, fields, images);
		store.subjects.put(subject.id, subject);
		add(subject, item);
		return StandInServer.ok();
	}

	// 续写: a new item of the asker's own theme, multipart as publish plus subjectid → ParseErrorMessageResp
	private String rewrite(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Map<String, String> fields = new HashMap<String, String>();
		List<byte[]> images = new ArrayList<byte[]>();
		parts(request, fields, images);
		Store.Subject subject = store.subjects.get((long) number(value(fields, "subjectid")));
		if (subject == null || subject.deleted) {
			throw new StandInServer.Failure(20029);
		}
		if (subject.ownerId != user.id) {
			throw new StandInServer.Failure(10007);
		}
		add(subject, newItem(user, subject, fields, images));
		return StandInServer.ok();
	}

	// 删除自己的天涯 → ParseErrorMessageResp
	private String deleteSubject(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Subject subject = store.subjects.get((long) number(StandInServer.required(request, "id")));
		if (subject == null || subject.deleted) {
			throw new StandInServer.Failure(20029);
		}
		if (subject.ownerId != user.id) {
			throw new StandInServer.Failure(10007);
		}
		subject.deleted = true;
		return StandInServer.ok();
	}

	// 上传天涯背景图: multipart part "image"; it becomes the user's cover → ParseUploadTianYaBackGroundResp
	private String cover(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		List<byte[]> images = new ArrayList<byte[]>();
		parts(request, new HashMap<String, String>(), images);
		if (images.isEmpty() || images.get(0).length == 0) {
			throw new StandInServer.Failure(10005);
		}
		user.worldCover = savePicture(images.get(0));
		return Json.object().put("errorcode", 0).put("worldcover", user.worldCover).toString();
	}

	// ---------------------------------------------------------------- items

	/**
	 * 天涯的条目 in position order, a page of count: direction 1 from the start (cursor -1), the newest
	 * (cursor 0, which counts as a view) or after the cursor items held from the start; direction 2 the
	 * ones before the cursor items held from the end → ParseTianYaSubjectItemListResp
	 */
	private String items(StandInServer.Request request) throws StandInServer.Failure {
		long viewer = viewerId(request);
		Store.Subject subject = visibleSubject(number(StandInServer.required(request, "id")), viewer);
		int cursor = number(StandInServer.required(request, "cursor"));
		int count = number(StandInServer.required(request, "count"));
		String direction = StandInServer.required(request, "direction");
		List<Store.SubjectItem> items = itemsOf(subject);
		int n = items.size();
		int from;
		if (direction.equals("1")) {
			if (cursor < 0) {
				from = 0;
			} else if (cursor == 0) {
				from = Math.max(0, n - count);
				subject.viewTimes++;
			} else {
				from = cursor;
			}
		} else if (direction.equals("2")) {
			from = Math.max(0, n - cursor - count);
			count = Math.max(0, n - cursor - from);
		} else {
			throw new StandInServer.Failure(10004);
		}
		List<Json> records = new ArrayList<Json>();
		for (int i = from; i < n && i < from + count; i++) {
			records.add(itemRecord(items.get(i), viewer));
		}
		Store.User owner = store.users.get(subject.ownerId);
		return Json.object().put("errorcode", 0).put("title", subject.title).put("userid", owner.id)
				.put("portrait", owner.portrait).put("records", records).toString();
	}

	// 条目详情, with its theme's title → ParseTianYaSubjectDetailResp
	private String item(StandInServer.Request request) throws StandInServer.Failure {
		long viewer = viewerId(request);
		Store.SubjectItem item = visibleItem(request, viewer);
		Store.Subject subject = store.subjects.get(item.subjectId);
		return Json.object().put("errorcode", 0).put("subjecttitle", subject.title)
				.put("record", itemRecord(item, viewer)).toString();
	}

	// 删除条目: only the theme's owner may → ParseErrorMessageResp
	private String deleteItem(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.SubjectItem item = visibleItem(request, user.id);
		if (item.ownerId != user.id) {
			throw new StandInServer.Failure(10007);
		}
		store.subjectItems.remove(item.id);
		return StandInServer.ok();
	}

	// 评论条目: a message for the item's owner when someone else comments → ParseErrorMessageResp
	private String comment(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.SubjectItem item = visibleItem(request, user.id);
		String content = StandInServer.required(request, "content").trim();
		if (content.length() == 0) {
			throw new StandInServer.Failure(10005);
		}
		Store.Comment comment = new Store.Comment();
		comment.id = store.newId();
		comment.userId = user.id;
		comment.content = content;
		item.comments.add(comment);
		tell(item, user, 2, content);
		return StandInServer.ok();
	}

	// 点赞 (like 1) 或取消 (like 0): liking twice, or unliking what is not liked, is refused → ParseErrorMessageResp
	private String like(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.SubjectItem item = visibleItem(request, user.id);
		String like = StandInServer.required(request, "like");
		boolean liked = item.likers.contains(user.id);
		if (like.equals("1") && !liked) {
			item.likers.add(user.id);
			tell(item, user, 1, "");
		} else if (like.equals("0") && liked) {
			item.likers.remove(user.id);
		} else {
			throw new StandInServer.Failure(10004);
		}
		return StandInServer.ok();
	}

	// 未读的天涯消息, newest first; reading them makes them read → ParseUnreadTianYaMsgResp
	private String unread(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		List<Json> records = new ArrayList<Json>();
		for (Store.FeedMessage message : unreadOf(store, user.id)) {
			Store.SubjectItem item = store.subjectItems.get(message.itemId);
			Store.User from = store.users.get(message.fromUserId);
			records.add(0, Json.object()
					.put("createtime", message.createTime)
					.put("content", message.content)
					.put("cmtcontent", item.content)
					.put("fromuser", from.name)
					.put("messagetype", message.type)
					.put("image", item.pictures.isEmpty() ? "" : item.pictures.get(0))
					.put("itemid", item.id)
					.put("portrait", from.portrait));
			message.read = true;
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	/** The unread feed messages of a user about items that still exist, oldest first. */
	static List<Store.FeedMessage> unreadOf(Store store, long userId) {
		List<Store.FeedMessage> unread = new ArrayList<Store.FeedMessage>();
		for (Store.FeedMessage message : store.feedMessages) {
			Store.SubjectItem item = store.subjectItems.get(message.itemId);
			if (message.toUserId == userId && !message.read && item != null && !store.subjects.get(item.subjectId).deleted) {
				unread.add(message);
			}
		}
		return unread;
	}

	/** For the login reply: the head picture of whoever sent the newest unread feed message, or "". */
	static String lastSenderPortrait(Store store, long userId) {
		List<Store.FeedMessage> unread = unreadOf(store, userId);
		return unread.isEmpty() ? "" : store.users.get(unread.get(unread.size() - 1).fromUserId).portrait;
	}

	// ---------------------------------------------------------------- favourites

	// 收藏天涯: a theme the asker may see, once → ParseErrorMessageResp
	private String collect(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Subject subject = visibleSubject(number(StandInServer.required(request, "id")), user.id);
		int type = number(StandInServer.required(request, "type"));
		for (Store.Favourite favourite : store.favourites.values()) {
			if (favourite.userId == user.id && favourite.subjectId == subject.id) {
				throw new StandInServer.Failure(10004);
			}
		}
		Store.Favourite favourite = new Store.Favourite();
		favourite.id = store.newId();
		favourite.userId = user.id;
		favourite.subjectId = subject.id;
		favourite.type = type;
		favourite.time = System.currentTimeMillis() / 1000;
		store.favourites.put(favourite.id, favourite);
		return StandInServer.ok();
	}

	// 我的收藏, newest first, paged like the feed; a theme deleted since has delete_flag "1" → ParseMyCollectListResp
	private String collectList(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		List<Store.Favourite> mine = new ArrayList<Store.Favourite>();
		for (Store.Favourite favourite : store.favourites.values()) {
			if (favourite.userId == user.id) {
				mine.add(0, favourite);
			}
		}
		List<Json> records = new ArrayList<Json>();
		for (Store.Favourite favourite : page(mine, request)) {
			Store.Subject subject = store.subjects.get(favourite.subjectId);
			Store.User owner = store.users.get(subject.ownerId);
			List<Store.SubjectItem> items = itemsOf(subject);
			records.add(Json.object()
					.put("content", items.isEmpty() ? "" : items.get(0).content)
					.put("id", subject.id)
					.put("title", subject.title)
					.put("time", subject.createTime)
					.put("favourite_id", favourite.id)
					.put("delete_flag", subject.deleted ? "1" : "0")
					.put("name", owner.name)
					.put("favourite_time", favourite.time)
					.put("type", favourite.type)
					.put("portrait", owner.portrait));
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	// 取消收藏, by the favourite's id → ParseErrorMessageResp
	private String cancelCollect(StandInServer.Request request) throws StandInServer.Failure {
		Store.User user = server.sessionUser(request);
		Store.Favourite favourite = store.favourites.get((long) number(StandInServer.required(request, "id")));
		if (favourite == null || favourite.userId != user.id) {
			throw new StandInServer.Failure(20029);
		}
		store.favourites.remove(favourite.id);
		return StandInServer.ok();
	}

	// 图片: the bytes uploaded, whatever "_WxH.jpg" size is asked for
	private String picture(String path, StandInServer.Request request) {
		String name = path.substring(PICTURES.length());
		int size = name.indexOf('_');
		byte[] bytes = store.pictures.get(PICTURES + (size < 0 ? name : name.substring(0, size)));
		if (bytes == null) {
			return null;
		}
		request.replyBytes = bytes;
		request.replyType = "image/jpeg";
		return "";
	}

	// ---------------------------------------------------------------- helpers

	// the session user's id, or 0 for a request without one
	private long viewerId(StandInServer.Request request) {
		Store.User user = request.token == null ? null : store.sessions.get(request.token);
		return user == null ? 0 : user.id;
	}

	private boolean visible(Store.Subject subject, long viewer) {
		if (subject.deleted) {
			return false;
		}
		return subject.viewAuth != 2 || subject.ownerId == viewer || store.friendsOf(subject.ownerId).containsKey(viewer);
	}

	// the themes viewer may see (of ownerId only, unless 0), newest first
	private List<Store.Subject> visibleSubjects(long viewer, long ownerId) {
		List<Store.Subject> subjects = new ArrayList<Store.Subject>();
		for (Store.Subject subject : store.subjects.values()) {
			if (visible(subject, viewer) && (ownerId == 0 || subject.ownerId == ownerId)) {
				subjects.add(0, subject);
			}
		}
		return subjects;
	}

	private Store.Subject visibleSubject(long id, long viewer) throws StandInServer.Failure {
		Store.Subject subject = store.subjects.get(id);
		if (subject == null || !visible(subject, viewer)) {
			throw new StandInServer.Failure(20029);
		}
		return subject;
	}

	// the item named by the request's "id", when its theme is one viewer may see
	private Store.SubjectItem visibleItem(StandInServer.Request request, long viewer) throws StandInServer.Failure {
		Store.SubjectItem item = store.subjectItems.get((long) number(StandInServer.required(request, "id")));
		if (item == null) {
			throw new StandInServer.Failure(20029);
		}
		visibleSubject(item.subjectId, viewer);
		return item;
	}

	// the theme's items that were not deleted, in position order
	private List<Store.SubjectItem> itemsOf(Store.Subject subject) {
		List<Store.SubjectItem> items = new ArrayList<Store.SubjectItem>();
		for (long id : subject.itemIds) {
			Store.SubjectItem item = store.subjectItems.get(id);
			if (item != null) {
				items.add(item);
			}
		}
		return items;
	}

	// the part of list from the request's cursor (how many the app holds, 0 when absent), count long
	private <T> List<T> page(List<T> list, StandInServer.Request request) throws StandInServer.Failure {
		String cursor = request.get("cursor");
		int from = cursor == null ? 0 : number(cursor);
		int count = number(StandInServer.required(request, "count"));
		if (from < 0 || count < 0) {
			throw new StandInServer.Failure(10004);
		}
		return new ArrayList<T>(list.subList(Math.min(from, list.size()), Math.min(from + count, list.size())));
	}

	// a new item for subject from the publish/rewrite fields: content, city, trace and pictures
	private Store.SubjectItem newItem(Store.User user, Store.Subject subject, Map<String, String> fields, List<byte[]> images)
			throws StandInServer.Failure {
		Store.SubjectItem item = new Store.SubjectItem();
		item.content = value(fields, "content");
		item.city = value(fields, "city");
		String district = value(fields, "district");
		if (district.length() > 0) {
			item.city += "-" + district;
		}
		if (fields.containsKey("traceid")) {
			Store.Trace trace = store.traces.get((long) number(fields.get("traceid")));
			if (trace == null || trace.ownerId != user.id) {
				throw new StandInServer.Failure(20029);
			}
			item.traceId = trace.id;
		}
		if (images.size() > 4) {
			throw new StandInServer.Failure(10006);
		}
		if (item.content.length() == 0 && item.traceId == 0 && images.isEmpty()) {
			throw new StandInServer.Failure(10005);
		}
		item.id = store.newId();
		item.ownerId = user.id;
		item.subjectId = subject.id;
		item.createTime = System.currentTimeMillis() / 1000;
		for (byte[] image : images) {
			item.pictures.add(savePicture(image));
		}
		return item;
	}

	// positions go on from the last one given, deleted items included, so each stays unique
	private void add(Store.Subject subject, Store.SubjectItem item) {
		subject.itemIds.add(item.id);
		item.position = subject.itemIds.size();
		store.subjectItems.put(item.id, item);
	}

	// a feed message for the item's owner about what from did, unless from is the owner
	private void tell(Store.SubjectItem item, Store.User from, int type, String content) {
		if (item.ownerId == from.id) {
			return;
		}
		Store.FeedMessage message = new Store.FeedMessage();
		message.toUserId = item.ownerId;
		message.fromUserId = from.id;
		message.itemId = item.id;
		message.type = type;
		message.content = content;
		message.createTime = System.currentTimeMillis() / 1000;
		store.feedMessages.add(message);
	}

	// the place of the table a theme's city and district name ("深圳", "福田" or "深圳市", "福田区"), or null
	private Store.Place place(String city, String district) {
		Store.Place inCity = null;
		for (Store.Place place : store.places) {
			if (place.city.startsWith(city) || city.startsWith(place.city)) {
				if (district.length() > 0 && (place.district.startsWith(district) || district.startsWith(place.district))) {
					return place;
				}
				if (inCity == null) {
					inCity = place;
				}
			}
		}
		return inCity;
	}

	// a theme as the feed lists it: its first item's text, pictures and trace, and the likes and
	// comments of all its items
	private Json themeRecord(Store.Subject subject) {
		Store.User owner = store.users.get(subject.ownerId);
		List<Store.SubjectItem> items = itemsOf(subject);
		Store.SubjectItem first = items.isEmpty() ? new Store.SubjectItem() : items.get(0);
		int likes = 0;
		int comments = 0;
		for (Store.SubjectItem item : items) {
			likes += item.likers.size();
			comments += item.comments.size();
		}
		Store.Trace trace = store.traces.get(first.traceId);
		return Json.object()
				.put("traceimage", trace == null ? "" : traceCover(trace))
				.put("praisenumber", likes)
				.put("userid", owner.id)
				.put("commentnumber", comments)
				.put("viewtimes", subject.viewTimes)
				.put("portrait", owner.portrait)
				.put("traceid", first.traceId)
				.put("id", subject.id)
				.put("content", first.content)
				.put("time", subject.createTime)
				.put("title", subject.title)
				.put("name", owner.name)
				.put("tracetitle", trace == null ? "" : trace.title)
				.put("share_url", server.getUrl() + "/feed/share/" + subject.id)
				.putStrings("images", first.pictures);
	}

	// an item as its theme's list and its detail give it; praised tells whether viewer liked it
	private Json itemRecord(Store.SubjectItem item, long viewer) {
		List<String> likers = new ArrayList<String>();
		for (long id : item.likers) {
			likers.add(store.users.get(id).name);
		}
		List<Json> comments = new ArrayList<Json>();
		for (Store.Comment comment : item.comments) {
			comments.add(Json.object().put("replytoname", "").put("content", comment.content).put("id", comment.id)
					.put("username", store.users.get(comment.userId).name).put("replytoid", 0)
					.put("userid", comment.userId).put("reply", false));
		}
		Store.Trace trace = store.traces.get(item.traceId);
		return Json.object()
				.put("traceimage", trace == null ? "" : traceCover(trace))
				.put("position", item.position)
				.putStrings("praiseusers", likers)
				.put("praisenumber", item.likers.size())
				.put("praised", item.likers.contains(viewer))
				.put("itemid", item.id)
				.put("commentnumber", item.comments.size())
				.put("traceid", item.traceId)
				.put("traceurl", trace == null ? "" : server.getUrl() + "/trace/" + trace.id)
				.put("city", item.city)
				.put("createtime", item.createTime)
				.put("content", item.content)
				.put("tracetitle", trace == null ? "" : trace.title)
				.putStrings("images", item.pictures)
				.put("comments", comments);
	}

	// the trace's picture, where TraceApi's list says it is
	private String traceCover(Store.Trace trace) {
		return server.getUrl() + "/trace/" + trace.id + "/cover";
	}

	// keeps an uploaded picture under a name no other server run gives, and returns its address
	private String savePicture(byte[] bytes) {
		String name = "p" + store.newId() + UUID.randomUUID().toString().substring(0, 8);
		store.pictures.put(PICTURES + name, bytes);
		return server.getUrl() + PICTURES + name;
	}

	private static String value(Map<String, String> fields, String name) {
		String value = fields.get(name);
		return value == null ? "" : value.trim();
	}

	private static int number(String text) throws StandInServer.Failure {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new StandInServer.Failure(10004);
		}
	}

	/** Splits a multipart/form-data body: text parts into fields (UTF-8), file parts into files in order. */
	static void parts(StandInServer.Request request, Map<String, String> fields, List<byte[]> files) throws StandInServer.Failure {
		String type = request.contentType;
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0 || request.body == null) {
			throw new StandInServer.Failure(10005);
		}
		String delimiter = "--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
		try {
			// ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body
			String body = new String(request.body, "ISO-8859-1");
			int start = body.indexOf(delimiter);
			while (start >= 0) {
				int headersStart = start + delimiter.length() + 2;
				int headersEnd = body.indexOf("\r\n\r\n", headersStart);
				int next = body.indexOf("\r\n" + delimiter, headersStart);
				if (headersEnd < 0 || next < 0) {
					break;
				}
				String headers = body.substring(headersStart, headersEnd);
				byte[] content = body.substring(headersEnd + 4, next).getBytes("ISO-8859-1");
				int name = headers.indexOf("name=\"");
				if (name >= 0) {
					if (headers.contains("filename=\"")) {
						files.add(content);
					} else {
						fields.put(headers.substring(name + 6, headers.indexOf('"', name + 6)), new String(content, "UTF-8"));
					}
				}
				start = next + 2;
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
