/*
 * Part of the stand-in for the app's server, written for this project: the friend, request, group and party endpoints.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends, friend and follow requests, groups ("qun") and the party code, all kept in the shared
 * Store: friendsOf (each side of a friendship with its remark and visibility), groups, requests.
 * A user's position is the one LocationUploader last reported (Store.User latitude/longitude).
 */
class SocialApi extends Area {

	// Store.Request types
	static final int FRIEND_REQUEST = 1;
	static final int FOLLOW_REQUEST = 2;
	// type of a group row in the contact list (a friend's is 3)
	private static final int GROUP_ROW = 4;
	// "visible for 2 hours"
	private static final long TWO_HOURS = 2 * 3600;

	SocialApi(StandInServer server) {
		super(server);
	}

	@Override
	String dispatch(String path, StandInServer.Request request) throws StandInServer.Failure {
		if (path.equals("/api/friend/contacts")) {
			return contacts(request);
		} else if (path.equals("/api/friend/list")) {
			return friendList(request);
		} else if (path.equals("/api/friend/detail")) {
			return detail(request);
		} else if (path.equals("/api/friend/add")) {
			return addFriend(request);
		} else if (path.equals("/api/request/list")) {
			return requestList(request);
		} else if (path.equals("/api/friend/accept")) {
			return answer(request, FRIEND_REQUEST, true);
		} else if (path.equals("/api/friend/reject")) {
			return answer(request, FRIEND_REQUEST, false);
		} else if (path.equals("/api/follow/accept")) {
			return answer(request, FOLLOW_REQUEST, true);
		} else if (path.equals("/api/follow/reject")) {
			return answer(request, FOLLOW_REQUEST, false);
		} else if (path.equals("/api/friend/delete")) {
			return deleteFriend(request);
		} else if (path.equals("/api/friend/remark")) {
			return remark(request);
		} else if (path.equals("/api/friend/visible")) {
			return visible(request);
		} else if (path.equals("/api/friend/track")) {
			return track(request);
		} else if (path.equals("/api/conversation/status")) {
			return conversationStatus(request);
		} else if (path.equals("/api/group/detail")) {
			return groupDetail(request);
		} else if (path.equals("/api/group/members")) {
			return groupMembers(request);
		} else if (path.equals("/api/group/positions")) {
			return groupPositions(request);
		} else if (path.equals("/api/group/create")) {
			return createGroup(request);
		} else if (path.equals("/api/group/addmembers")) {
			return addMembers(request);
		} else if (path.equals("/api/group/removemember")) {
			return removeMember(request);
		} else if (path.equals("/api/group/rename")) {
			return renameGroup(request);
		} else if (path.equals("/api/group/dismiss")) {
			return leaveGroup(request);
		} else if (path.equals("/api/party/find")) {
			return findParty(request);
		} else if (path.equals("/api/party/join")) {
			return joinParty(request);
		}
		return null;
	}

	// ---------------------------------------------------------------- rules

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Whether friendship still lets its friend see the user's position now. */
	static boolean visibleNow(Store.Friendship friendship) {
		return friendship.visible == 1 && (friendship.allowEndTime == 0 || friendship.allowEndTime > now());
	}

	/** What the user gave a friend, as the profile shows it: 0 hidden, 1 visible for ever, 2 for a while. */
	private static int visibleMode(Store.Friendship friendship) {
		if (!visibleNow(friendship)) {
			return 0;
		}
		return friendship.allowEndTime == 0 ? 1 : 2;
	}

	/** Whether viewer may see target's position: not while target is hidden, or hides from viewer. */
	boolean sees(Store.User viewer, Store.User target) {
		if (viewer == target) {
			return true;
		}
		if (target.hidden == 1) {
			return false;
		}
		Store.Friendship given = store.friendsOf(target.id).get(viewer.id);
		return given == null || visibleNow(given);
	}

	/** The name user shows for other: the remark user gave a friend, else other's own name. */
	private String nameFor(Store.User user, Store.User other) {
		Store.Friendship friendship = store.friendsOf(user.id).get(other.id);
		if (friendship != null && friendship.remark.length() > 0) {
			return friendship.remark;
		}
		return other.name;
	}

	private boolean areFriends(long a, long b) {
		return store.friendsOf(a).containsKey(b);
	}

	private void befriend(long a, long b) {
		if (!areFriends(a, b)) {
			Store.Friendship friendship = new Store.Friendship();
			friendship.friendId = b;
			store.friendsOf(a).put(b, friendship);
		}
	}

	private static long number(String text) throws StandInServer.Failure {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			throw new StandInServer.Failure(10004);
		}
	}

	// "5,7" → the users 5 and 7; an unknown id is refused
	private List<Store.User> users(String ids) throws StandInServer.Failure {
		List<Store.User> list = new ArrayList<Store.User>();
		for (String id : ids.split(",")) {
			if (id.trim().length() == 0) {
				continue;
			}
			Store.User user = store.users.get(number(id));
			if (user == null) {
				throw new StandInServer.Failure(20004);
			}
			if (!list.contains(user)) {
				list.add(user);
			}
		}
		return list;
	}

	private Store.User user(StandInServer.Request request, String name) throws StandInServer.Failure {
		Store.User user = store.users.get(number(StandInServer.required(request, name)));
		if (user == null) {
			throw new StandInServer.Failure(20004);
		}
		return user;
	}

	private Store.Group group(StandInServer.Request request) throws StandInServer.Failure {
		Store.Group group = store.groups.get(number(StandInServer.required(request, "id")));
		if (group == null) {
			throw new StandInServer.Failure(20043);
		}
		return group;
	}

	// a group that user belongs to; others may not look into it
	private Store.Group memberGroup(StandInServer.Request request, Store.User user) throws StandInServer.Failure {
		Store.Group group = group(request);
		if (!group.members.contains(user.id)) {
			throw new StandInServer.Failure(10007);
		}
		return group;
	}

	// ---------------------------------------------------------------- friends

	// 通讯录: the user, the friends and the groups → ParseFriendAndGroupListResp
	private String contacts(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		List<Json> records = new ArrayList<Json>();
		records.add(Json.object().put("id", me.id).put("name", me.name).put("type", 3).put("visible", 1)
				.put("portrait", me.portrait));
		for (Store.Friendship friendship : store.friendsOf(me.id).values()) {
			Store.User friend = store.users.get(friendship.friendId);
			records.add(Json.object().put("id", friend.id).put("name", nameFor(me, friend)).put("type", 3)
					.put("visible", visibleNow(friendship) ? 1 : 0).put("portrait", friend.portrait));
		}
		for (Store.Group group : store.groups.values()) {
			if (group.members.contains(me.id)) {
				records.add(Json.object().put("id", group.id).put("name", group.name).put("type", GROUP_ROW)
						.put("portrait", ""));
			}
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	// 好友列表 (friends only) → ParseFriendListResp
	private String friendList(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		List<Json> records = new ArrayList<Json>();
		for (Store.Friendship friendship : store.friendsOf(me.id).values()) {
			Store.User friend = store.users.get(friendship.friendId);
			records.add(Json.object().put("friend_id", friend.id).put("friend_name", nameFor(me, friend))
					.put("allow_end_time", friendship.allowEndTime).put("visible", visibleNow(friendship) ? 1 : 0)
					.put("portrait", friend.portrait));
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	// 用户详情: a friend, a stranger or the user → ParseUserDetail
	private String detail(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.User other = user(request, "id");
		Store.Friendship friendship = store.friendsOf(me.id).get(other.id);
		Json record = Json.object()
				.put("is_friend", friendship != null)
				// every friend request waits for the other side's answer
				.put("add_verify", 1)
				.put("visible", friendship != null ? visibleMode(friendship) : 0)
				.put("friend_remark", friendship != null ? friendship.remark : "")
				.put("friend_id", other.id)
				.put("friend_name", other.name)
				.put("portrait", other.portrait)
				.putStrings("images", pictures(me, other));
		return Json.object().put("errorcode", 0).put("record", record).toString();
	}

	// the pictures of other's feed posts that me may see, newest first, three at most
	private List<String> pictures(Store.User me, Store.User other) {
		List<String> pictures = new ArrayList<String>();
		for (Store.SubjectItem item : store.subjectItems.values()) {
			Store.Subject subject = store.subjects.get(item.subjectId);
			if (item.ownerId != other.id || subject == null || subject.deleted
					|| (subject.viewAuth == 2 && me != other && !areFriends(other.id, me.id))) {
				continue;
			}
			for (String picture : item.pictures) {
				pictures.add(0, picture);
			}
		}
		return pictures.size() > 3 ? pictures.subList(0, 3) : pictures;
	}

	// 加好友请求, with the verify text; a second request replaces the pending one → ParseAddFriendResp
	private String addFriend(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.User other = user(request, "id");
		String message = request.get("message") != null ? request.get("message") : "";
		if (other == me) {
			throw new StandInServer.Failure(20044);
		}
		if (areFriends(me.id, other.id)) {
			return StandInServer.ok();
		}
		for (Store.Request pending : store.requests.values()) {
			if (pending.type == FRIEND_REQUEST && pending.state == 0 && pending.fromId == me.id && pending.toId == other.id) {
				pending.verifyInfo = message;
				pending.createTime = now();
				return StandInServer.ok();
			}
		}
		Store.Request friendRequest = new Store.Request();
		friendRequest.id = store.newId();
		friendRequest.type = FRIEND_REQUEST;
		friendRequest.fromId = me.id;
		friendRequest.toId = other.id;
		friendRequest.verifyInfo = message;
		friendRequest.createTime = now();
		store.requests.put(friendRequest.id, friendRequest);
		return StandInServer.ok();
	}

	// 新的请求: pending friend requests to the user (request_type 2) and follow requests for the
	// user's devices (request_type 1), newest first → parseAllRequestResp
	private String requestList(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		List<Json> records = new ArrayList<Json>();
		for (Store.Request pending : store.requests.values()) {
			if (pending.state != 0 || pending.toId != me.id) {
				continue;
			}
			Store.User from = store.users.get(pending.fromId);
			Json record = Json.object()
					.put("request_id", pending.id)
					.put("request_type", pending.type == FRIEND_REQUEST ? 2 : 1)
					.put("verify_info", pending.verifyInfo)
					.put("customer_name", from.name)
					.put("portrait", from.portrait)
					.put("customer_id", from.id);
			Store.Device device = store.devices.get(pending.deviceId);
			if (pending.type == FOLLOW_REQUEST && device != null) {
				record.put("device_name", device.name);
			}
			records.add(0, record.put("create_time", pending.createTime));
		}
		return Json.object().put("errorcode", 0).put("records", records).toString();
	}

	// 接受/拒绝 a pending request to the user: a friend request makes both friends, a follow
	// request adds the requester to the device's followers → ParseAcceptFriendResp ...
	private String answer(StandInServer.Request request, int type, boolean accept) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.Request pending = store.requests.get(number(StandInServer.required(request, "id")));
		if (pending == null || pending.type != type || pending.toId != me.id || pending.state != 0) {
			throw new StandInServer.Failure(20029);
		}
		pending.state = accept ? 1 : 2;
		if (accept && type == FRIEND_REQUEST) {
			befriend(me.id, pending.fromId);
			befriend(pending.fromId, me.id);
		} else if (accept) {
			Store.Device device = store.devices.get(pending.deviceId);
			if (device == null || device.ownerId != me.id) {
				throw new StandInServer.Failure(20010);
			}
			device.followers.put(pending.fromId, "");
		}
		return StandInServer.ok();
	}

	// 删除好友: both sides → ParseDelFriendResp
	private String deleteFriend(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.User other = user(request, "id");
		if (!areFriends(me.id, other.id)) {
			throw new StandInServer.Failure(20042);
		}
		store.friendsOf(me.id).remove(other.id);
		store.friendsOf(other.id).remove(me.id);
		return StandInServer.ok();
	}

	// 好友备注 → ParseSetFriendRemarkResp
	private String remark(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.User other = user(request, "id");
		String remark = StandInServer.required(request, "remark");
		Store.Friendship friendship = store.friendsOf(me.id).get(other.id);
		if (friendship == null) {
			throw new StandInServer.Failure(20042);
		}
		friendship.remark = remark;
		return StandInServer.ok();
	}

	// 对好友可见: visible 0 hides the user's position from the friends named, 1 shows it for
	// ever, 2 for two hours → ParseSetFriendVisibleResp. The contact list sends every id it
	// shows, groups too: the ids that are no friend of the user are passed over, and a request
	// that names no friend at all is refused.
	private String visible(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		String mode = StandInServer.required(request, "visible");
		if (!mode.equals("0") && !mode.equals("1") && !mode.equals("2")) {
			throw new StandInServer.Failure(10004);
		}
		List<Store.Friendship> friendships = new ArrayList<Store.Friendship>();
		for (String id : StandInServer.required(request, "ids").split(",")) {
			Store.Friendship friendship = id.trim().length() > 0 ? store.friendsOf(me.id).get(number(id)) : null;
			if (friendship != null) {
				friendships.add(friendship);
			}
		}
		if (friendships.isEmpty()) {
			throw new StandInServer.Failure(20042);
		}
		for (Store.Friendship friendship : friendships) {
			friendship.visible = mode.equals("0") ? 0 : 1;
			friendship.allowEndTime = mode.equals("2") ? now() + TWO_HOURS : 0;
		}
		return StandInServer.ok();
	}

	// 好友的实时位置: the last position the friend reported; speed -9 when it never reported one
	// → ParseQueryTrackVVFriendResp
	private String track(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.User friend = user(request, "id");
		if (friend != me && !areFriends(me.id, friend.id)) {
			throw new StandInServer.Failure(20042);
		}
		if (!sees(me, friend)) {
			throw new StandInServer.Failure(20051);
		}
		boolean located = friend.positionTime != 0;
		Json record = Json.object()
				.put("server_time", now())
				.put("gps_time", friend.positionTime)
				.put("heart_time", friend.positionTime)
				.put("system_time", friend.positionTime)
				.put("lng", friend.longitude)
				.put("lat", friend.latitude)
				.put("course", friend.bearing)
				.put("speed", located ? friend.speed : -9);
		return Json.object().put("errorcode", 0).put("record", record).toString();
	}

	// 会话的名称和头像: the friends and groups the message centre has conversations with →
	// ParseConversationHeadResp
	private String conversationStatus(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		List<Json> friends = new ArrayList<Json>();
		List<Json> groups = new ArrayList<Json>();
		String friendIds = request.get("friendids");
		String groupIds = request.get("qunids");
		if (friendIds != null) {
			for (String id : friendIds.split(",")) {
				Store.User other = id.length() > 0 ? store.users.get(number(id)) : null;
				if (other != null) {
					friends.add(Json.object().put("friend_id", other.id).put("friend_name", nameFor(me, other))
							.put("portrait", other.portrait));
				}
			}
		}
		if (groupIds != null) {
			for (String id : groupIds.split(",")) {
				Store.Group group = id.length() > 0 ? store.groups.get(number(id)) : null;
				if (group != null) {
					groups.add(Json.object().put("qun_id", group.id).put("qun_name", group.name).put("portrait", ""));
				}
			}
		}
		return Json.object().put("errorcode", 0).put("friends", friends).put("quns", groups).toString();
	}

	// ---------------------------------------------------------------- groups

	// 群详情: name and members → ParseFriendQunDetailResp
	private String groupDetail(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.Group group = memberGroup(request, me);
		List<Json> members = new ArrayList<Json>();
		for (long id : group.members) {
			Store.User member = store.users.get(id);
			members.add(Json.object().put("userid", member.id).put("usrename", nameFor(me, member))
					.put("portrait", member.portrait));
		}
		return Json.object().put("errorcode", 0).put("qunname", group.name).put("members", members).toString();
	}

	// 群成员及其位置 (the admin first): the settings grid and the group map read it →
	// ParseFriendQunMemberList, ParseFriendQunInfoAndGpsResp
	private String groupMembers(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.Group group = memberGroup(request, me);
		List<Json> records = new ArrayList<Json>();
		for (long id : group.members) {
			Store.User member = store.users.get(id);
			Json record = Json.object()
					.put("admin", member.id == group.adminId ? 1 : 0)
					.put("customer_id", member.id)
					.put("customer_name", nameFor(me, member))
					.put("portrait", member.portrait);
			position(me, member, record);
			records.add(record);
		}
		return Json.object().put("errorcode", 0).put("server_time", now()).put("records", records).toString();
	}

	// 群成员位置, every 10 s → ParseMonitorFriendResp
	private String groupPositions(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.Group group = memberGroup(request, me);
		List<Json> records = new ArrayList<Json>();
		for (long id : group.members) {
			Store.User member = store.users.get(id);
			records.add(position(me, member, Json.object().put("customer_id", member.id)));
		}
		return Json.object().put("errorcode", 0).put("server_time", now()).put("records", records).toString();
	}

	// a member's position as me may see it: speed -9 (and no point) while it hides, -1 before it
	// ever reported one
	private Json position(Store.User me, Store.User member, Json record) {
		if (!sees(me, member)) {
			return record.put("speed", -9).put("lat", 0.0).put("lng", 0.0);
		}
		if (member.positionTime == 0) {
			return record.put("speed", -1).put("lat", 0.0).put("lng", 0.0);
		}
		return record.put("speed", member.speed).put("lat", member.latitude).put("lng", member.longitude);
	}

	private Store.Group newGroup(String name, Store.User admin) {
		Store.Group group = new Store.Group();
		group.id = store.newId();
		group.name = name;
		group.adminId = admin.id;
		group.members.add(admin.id);
		store.groups.put(group.id, group);
		return group;
	}

	// 建群 with friends of the user, who becomes its admin → ParseCreateFriendQunResp
	private String createGroup(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		String name = StandInServer.required(request, "name");
		List<Store.User> members = users(StandInServer.required(request, "members"));
		for (Store.User member : members) {
			if (!areFriends(me.id, member.id)) {
				throw new StandInServer.Failure(20042);
			}
		}
		Store.Group group = newGroup(name, me);
		for (Store.User member : members) {
			if (!group.members.contains(member.id)) {
				group.members.add(member.id);
			}
		}
		return Json.object().put("errorcode", 0).put("friendqunid", group.id).toString();
	}

	// 添加成员: a member adds friends → ParseAddQunMemberResp
	private String addMembers(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.Group group = memberGroup(request, me);
		List<Store.User> members = users(StandInServer.required(request, "members"));
		for (Store.User member : members) {
			if (!areFriends(me.id, member.id)) {
				throw new StandInServer.Failure(20042);
			}
		}
		for (Store.User member : members) {
			if (!group.members.contains(member.id)) {
				group.members.add(member.id);
			}
		}
		return StandInServer.ok();
	}

	// 移出成员: only the admin, and not himself → ParseDelQunMemberResp
	private String removeMember(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.Group group = memberGroup(request, me);
		Store.User member = user(request, "member");
		if (group.adminId != me.id || member == me) {
			throw new StandInServer.Failure(10007);
		}
		if (!group.members.remove(member.id)) {
			throw new StandInServer.Failure(20029);
		}
		return StandInServer.ok();
	}

	// 修改群名 → ParseEditQunNameResp
	private String renameGroup(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.Group group = memberGroup(request, me);
		group.name = StandInServer.required(request, "name");
		return StandInServer.ok();
	}

	// 退出群: a member leaves; when the admin leaves the group is dismissed → ParseDelQunResp
	private String leaveGroup(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.Group group = memberGroup(request, me);
		if (group.adminId == me.id) {
			store.groups.remove(group.id);
		} else {
			group.members.remove(me.id);
		}
		return StandInServer.ok();
	}

	// ---------------------------------------------------------------- the party

	// 面对面建群: the group of a 4-digit code, made for the first one who enters it (its admin),
	// with its members → ParseFindQunByCodeResp
	private String findParty(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		String code = StandInServer.required(request, "code");
		if (!code.matches("[0-9]{4}")) {
			throw new StandInServer.Failure(10004);
		}
		Store.Group group = null;
		for (Store.Group each : store.groups.values()) {
			if (code.equals(each.code)) {
				group = each;
			}
		}
		if (group == null) {
			group = newGroup("聚会" + code, me);
			group.code = code;
		}
		List<Json> records = new ArrayList<Json>();
		for (long id : group.members) {
			Store.User member = store.users.get(id);
			records.add(Json.object().put("id", member.id).put("name", nameFor(me, member)).put("portrait", member.portrait));
		}
		return Json.object().put("errorcode", 0).put("qun_id", group.id).put("qun_name", group.name)
				.put("records", records).toString();
	}

	// 加入聚会的群 → ParseJoinQunResp
	private String joinParty(StandInServer.Request request) throws StandInServer.Failure {
		Store.User me = server.sessionUser(request);
		Store.Group group = group(request);
		if (!group.members.contains(me.id)) {
			group.members.add(me.id);
		}
		return Json.object().put("errorcode", 0).put("qun_id", group.id).put("qun_name", group.name).toString();
	}
}
